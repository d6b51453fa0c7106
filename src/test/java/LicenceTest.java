/*
 * Starts the MIDlet in the emulator with demo and licence properties, waits for each licence form
 * by its title, and presses form commands by calling the controller's commandAction directly. The
 * tests run in name order: the second starts with the same Demo-Sessions value as the first and
 * expects the licence form at once, so it relies on the first test's session having been counted.
 * No SMS can be sent here, so every OK on a licence form leads to "Sending failed".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The licence wrapper: a timed demo counted against Demo-Sessions, then the licence forms, whose
 * SMS the emulator cannot send.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LicenceTest {

    /**
     * Polls for up to 10 seconds until the displayed screen is a Form whose title equals the given
     * one, then returns that Form, so callers can read its items.
     */
    private static Form form(final MIDlet midlet, final String title) throws Exception {
        Emulator.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Emulator.current(midlet) instanceof Form
                        && title.equals(((Form) Emulator.current(midlet)).getTitle());
            }
        }, 10000);
        return (Form) Emulator.current(midlet);
    }

    /**
     * Looks up a Command field by name on the controller kept in the MIDlet's gameLoop field and
     * passes it to commandAction with the current screen, as if the user had chosen it.
     */
    private static void command(MIDlet midlet, String which) throws Exception {
        MidletController controller = (MidletController) Emulator.get(midlet, "gameLoop");
        controller.commandAction((Command) Emulator.get(controller, which), Emulator.current(midlet));
    }

    @Test
    public void a_demoRunsForItsTimeThenTheFormsBuyNothing() throws Exception {
        // Demo-Timeout 2 keeps the demo to about two seconds, which the elapsed-time check below
        // confirms; "%2B44%205555" percent-decodes to "+44 5555".
        MIDlet midlet = Emulator.start("Demo-Sessions", "1", "Demo-Timeout", "2", "Short-Number", "%2B44%205555");
        long start = System.currentTimeMillis();
        Emulator.sceneOf(SplashScreen.class);
        assertTrue(Emulator.current(midlet) instanceof GameView2);

        Form info = form(midlet, "Demo over");
        // Since Demo-Timeout is "2" and at least 2000 ms must pass, the demo runs for the full
        // timeout before the form appears.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        String body = ((StringItem) info.get(0)).getText();
        // \n in the file is a line break; <Short-Number> is the percent-decoded property.
        assertTrue(body, body.startsWith("The demo has ended.\nTo keep playing"));
        assertTrue(body, body.contains("one SMS to +44 5555."));
        // The game is paused behind the forms.
        assertTrue((Boolean) Emulator.get(Emulator.canvas(), "hidden"));

        // OK tries to send the licence SMS, which fails here.
        command(midlet, "okCommand");
        Form failed = form(midlet, "Sending failed");
        assertEquals("The SMS could not be sent.\nOK tries again, Cancel closes the game.",
                ((StringItem) failed.get(0)).getText());
        // OK on the failure form retries; the wait ends once a different screen replaces this Form
        // instance, and the next line then waits for a fresh "Sending failed" form.
        command(midlet, "okCommand");
        Emulator.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Emulator.current(midlet) != failed;
            }
        }, 5000);
        form(midlet, "Sending failed");
        // Cancel ends the licence flow; the wait passes once the controller's state field reads 1.
        command(midlet, "cancelCommand");
        Emulator.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return (Integer) Emulator.get(Emulator.get(midlet, "gameLoop"), "state") == 1;
            }
        }, 5000);
    }

    @Test
    public void b_startsPastDemoSessionsShowTheFormAtOnce() throws Exception {
        // Clears the static screen field left by the previous test, so that the null check at the
        // end reflects this start only.
        Emulator.set(GameMidlet.class, "screen", null);
        MIDlet midlet = Emulator.start("Demo-Sessions", "1", "Demo-Timeout", "2", "Short-Number", "%G1");
        Form info = form(midlet, "Demo over");
        // A malformed percent escape leaves the placeholder as it is.
        assertTrue(((StringItem) info.get(0)).getText().contains("one SMS to <Short-Number>."));
        // With the demo already used up, the game's demo never starts, and no screen is stored on
        // the MIDlet.
        assertTrue(!((MidletController) Emulator.get(midlet, "gameLoop")).demoRunning);
        assertNull(Emulator.get(midlet, "screen"));
    }
}

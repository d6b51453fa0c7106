/*
 * Drives a single MIDlet, started once before all tests, through its splash, main menu and each
 * menu entry, using key presses and taps. Private fields are read and set through Emulator.get and
 * Emulator.set. The tests run in name order and share state: each one starts from the menu or
 * screen that the previous one left. The music track and record stores carry over from test to
 * test. The z test runs last because it quits the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The splash, the main menu and every scene it opens, with keys and with touch, during the demo.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    /**
     * Shared by every test; created in start and quit only by z_exitGoesBackOrQuits.
     */
    private static MIDlet midlet;

    @BeforeClass
    public static void start() throws Exception {
        // A 600-second demo timeout keeps the "Demo over" form from interrupting the whole run.
        midlet = Emulator.start("Demo-Timeout", "600");
        Emulator.sceneOf(SplashScreen.class);
        // The first tap on the left half turns sound on and shows the logo; fire skips it.
        Emulator.tap(10, 100);
        // Put back to key mode after the tap, so the key presses that follow act as keys.
        GameView2.touchMode = false;
        assertTrue(GameView2.musicPlayer.isEnabled());
        Emulator.key(Emulator.FIRE);
        Emulator.sceneOf(SevenSlotMenuScreen.class);
    }

    /**
     * Returns the first element of the player's playingIndex array; -1 means that no track is
     * playing, as the options and pause tests show.
     */
    private static int playing() throws Exception {
        return ((int[]) Emulator.get(GameView2.musicPlayer, "playingIndex"))[0];
    }

    @Test
    public void a_splashLeadsToTheMenuWithItsMusic() throws Exception {
        assertEquals(TrackConfig.menuIndex, playing());
        // At the menu no record store has been loaded yet.
        assertTrue(StoreRegistry.stores[0] == null);
        // A fire held from the splash and released on the menu opens nothing.
        Emulator.canvas().keyReleased(Emulator.FIRE);
        assertTrue(Emulator.scene() instanceof SevenSlotMenuScreen);
    }

    @Test
    public void b_menuWheelTurnsWithKeysAndTouch() throws Exception {
        SevenSlotMenuScreen menu = Emulator.sceneOf(SevenSlotMenuScreen.class);
        // The wheel has seven slots and wraps around: from 0, UP gives 6, and DOWN twice goes 6 →
        // 0 → 1.
        Emulator.set(menu, "selected", 0);
        Emulator.key(Emulator.UP);
        assertEquals(6, Emulator.get(menu, "selected"));
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.DOWN);
        assertEquals(1, Emulator.get(menu, "selected"));
        // From slot 1, a tap in the first hit area gives 0; from 0, a tap in the third area gives
        // 1, which leaves slot 1 for the next test.
        Rect[] areas = (Rect[]) Emulator.get(menu, "hitAreas");
        Emulator.tap(areas[0].x + 1, areas[0].y + 1);
        assertEquals(0, Emulator.get(menu, "selected"));
        Emulator.tap(areas[2].x + 1, areas[2].y + 1);
        assertEquals(1, Emulator.get(menu, "selected"));
        GameView2.touchMode = false;
    }

    @Test
    public void c_highScoresListTenRowsAndGoBack() throws Exception {
        // Opens menu slot 1; leaving with fire returns to the menu with the same slot still
        // selected.
        Emulator.open(1);
        HighScoreScreen scores = Emulator.sceneOf(HighScoreScreen.class);
        assertEquals("1\n2\n3\n4\n5\n6\n7\n8\n9\n10", Emulator.get(scores, "ranksText"));
        assertEquals(10, ((String) Emulator.get(scores, "scoresText")).split("\n").length);
        // Ten score rows are listed, and the last one ends in a zero score.
        assertTrue(((String) Emulator.get(scores, "scoresText")).endsWith(" 0"));
        Emulator.key(Emulator.FIRE);
        assertEquals(1, Emulator.get(Emulator.sceneOf(SevenSlotMenuScreen.class), "selected"));
    }

    @Test
    public void d_goalsShowEachRankWithLeftAndRight() throws Exception {
        Emulator.open(2);
        LevelScreen goals = Emulator.sceneOf(LevelScreen.class);
        // Rank 0 shows its hints and the title ROOKIE; RIGHT moves to rank 1, whose left hint is
        // "?", and LEFT brings back rank 0's text.
        assertEquals("HIT 15 MORE TARGETS", Emulator.get(goals, "hintLeft"));
        assertEquals("CLEAR A LEVEL", Emulator.get(goals, "hintMiddle"));
        assertEquals("ROOKIE", Emulator.get(goals, "levelTitle"));
        Emulator.key(Emulator.RIGHT);
        assertEquals(1, Emulator.get(goals, "level"));
        assertEquals("?", Emulator.get(goals, "hintLeft"));
        Emulator.key(Emulator.LEFT);
        assertEquals("HIT 15 MORE TARGETS", Emulator.get(goals, "hintLeft"));
        Emulator.key(Emulator.FIRE);
        assertEquals(2, Emulator.get(Emulator.sceneOf(SevenSlotMenuScreen.class), "selected"));
    }

    @Test
    public void e_helpScrollsWhileDownIsHeld() throws Exception {
        Emulator.open(3);
        final MenuScreen help = Emulator.sceneOf(MenuScreen.class);
        assertTrue(Emulator.text(Emulator.get(MenuScreen.class, "textPanel")).startsWith("TARGETS POP UP"));
        // Asking for a text index that does not exist gives null rather than throwing.
        assertNull(Assets.texts[0].getText(999));
        // The key is pressed and not released, so scrolling continues on its own; the wait ends
        // once scrollOffset is above 0, and the release comes before fire closes the screen.
        Emulator.canvas().keyPressed(Emulator.DOWN);
        Emulator.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return (Integer) Emulator.get(help, "scrollOffset") > 0;
            }
        }, 5000);
        Emulator.canvas().keyReleased(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        assertEquals(3, Emulator.get(Emulator.sceneOf(SevenSlotMenuScreen.class), "selected"));
    }

    @Test
    public void f_optionsToggleTheMusic() throws Exception {
        Emulator.open(4);
        Emulator.sceneOf(OptionsMenu.class);
        // The first option toggles music: turning it off stops playback (-1), and turning it back
        // on restarts the menu track.
        Emulator.key(Emulator.FIRE);
        assertFalse(GameView2.musicPlayer.isEnabled());
        assertEquals(-1, playing());
        Emulator.key(Emulator.FIRE);
        assertTrue(GameView2.musicPlayer.isEnabled());
        assertEquals(TrackConfig.menuIndex, playing());
    }

    /**
     * Loads the store, checks it, then unloads it, so that a check leaves no store open.
     */
    private static boolean exists(int store) {
        StoreRegistry.loadStore(store);
        boolean exists = StoreRegistry.stores[store].exists();
        StoreRegistry.unloadStore(store);
        return exists;
    }

    @Test
    public void g_resetAsksFirstThenClearsTheStores() throws Exception {
        // Creates a record in stores 1 to 3, so the reset has something to clear.
        for (int store = 1; store <= 3; store++) {
            StoreRegistry.loadStore(store);
            StoreRegistry.stores[store].createRecord();
            StoreRegistry.unloadStore(store);
        }
        OptionsMenu options = Emulator.sceneOf(OptionsMenu.class);
        // The options screen is still open from the previous test; DOWN moves to the reset item.
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        Emulator.sceneOf(ConfirmScreen.class);
        // The confirm screen starts on "no".
        Emulator.key(Emulator.FIRE);
        options = Emulator.sceneOf(OptionsMenu.class);
        // Answering "no" keeps all three stores.
        assertTrue(exists(1) && exists(2) && exists(3));
        Emulator.key(Emulator.FIRE);
        Emulator.sceneOf(ConfirmScreen.class);
        // DOWN moves the confirm screen to "yes", and the reset then deletes all three stores.
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        options = Emulator.sceneOf(OptionsMenu.class);
        assertFalse(exists(1) || exists(2) || exists(3));
        // The next options item leads back to the menu, with slot 4 still selected.
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        assertEquals(4, Emulator.get(Emulator.sceneOf(SevenSlotMenuScreen.class), "selected"));
    }

    @Test
    public void h_aboutShowsNameAndVersion() throws Exception {
        Emulator.open(5);
        Emulator.sceneOf(AboutScreen.class);
        // infoText is static on AboutScreen, so it is read from the class.
        assertEquals("TARGET GAME, 1.0.0", Emulator.text(Emulator.get(AboutScreen.class, "infoText")));
        Emulator.key(Emulator.FIRE);
        assertEquals(5, Emulator.get(Emulator.sceneOf(SevenSlotMenuScreen.class), "selected"));
    }

    /**
     * The timeout stops the run if pausing or resuming the MIDlet hangs.
     */
    @Test(timeout = 20000)
    public void i_hostPauseStopsTheMusicAndResumeRestartsIt() throws Exception {
        // Pauses the MIDlet through the emulator bridge, as the host would, which stops the music.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        assertEquals(-1, playing());
        Emulator.resume(midlet);
        assertEquals(TrackConfig.menuIndex, playing());
        // A player that cannot start leaves the resumed menu silent.
        Object types = Emulator.get(GameView2.musicPlayer, "mimeIndexes");
        Emulator.set(GameView2.musicPlayer, "mimeIndexes", new byte[] {9});
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        Emulator.resume(midlet);
        assertEquals(-1, playing());
        Emulator.set(GameView2.musicPlayer, "mimeIndexes", types);
    }

    @Test
    public void z_exitGoesBackOrQuits() throws Exception {
        // Slot 6 opens StartMenu; the first fire goes back to the menu, while UP then fire quits,
        // which clears the MIDlet's context and stops the music.
        Emulator.open(6);
        Emulator.sceneOf(StartMenu.class);
        Emulator.key(Emulator.FIRE);
        Emulator.sceneOf(SevenSlotMenuScreen.class);
        Emulator.key(Emulator.FIRE);
        Emulator.sceneOf(StartMenu.class);
        assertNotNull(MIDletBridge.getMIDletContext(midlet));
        Emulator.key(Emulator.UP);
        Emulator.key(Emulator.FIRE);
        assertNull(MIDletBridge.getMIDletContext(midlet));
        assertEquals(-1, playing());
    }
}

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Starts the MIDlet in this JVM the way MicroEmulator's Headless does, from the JAD the build
 * wrote (some properties overridden), and drives it through GameView2.
 */
final class Emulator {

    private static RecordStoreManager stores;

    /** Starts MCF_LicenseMidlet with the built JAD; each pair in overrides replaces a property. */
    static MIDlet start(String... overrides) throws Exception {
        List<String> lines = Files.readAllLines(new File("target/game.jad").toPath());
        for (int i = 0; i < overrides.length; i += 2) {
            for (int j = 0; j < lines.size(); j++) {
                if (lines.get(j).startsWith(overrides[i] + ":")) {
                    lines.set(j, overrides[i] + ": " + overrides[i + 1]);
                }
            }
        }
        File jad = File.createTempFile("test", ".jad", new File("target"));
        try (FileWriter out = new FileWriter(jad)) {
            for (String line : lines) {
                out.write(line + "\n");
            }
        }
        Common common = (Common) get(new Headless(), "emulator");
        List<String> args = new ArrayList<String>();
        String[] words = {"--rms", "memory", "--propertiesjad", jad.getPath(), "--appclassloader", "system",
                "MCF_LicenseMidlet"};
        for (String word : words) {
            args.add(word);
        }
        common.initParams(args, new DeviceEntry("Default device", null,
                "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        // A second start in this JVM keeps the record stores of the first, as a phone does.
        if (stores == null) {
            stores = common.getRecordStoreManager();
        } else {
            common.setRecordStoreManager(stores);
        }
        common.initMIDlet(false);
        return MIDletBridge.getCurrentMIDlet();
    }

    static Displayable current(MIDlet midlet) {
        return Display.getDisplay(midlet).getCurrent();
    }

    static GameView2 canvas() throws Exception {
        return (GameView2) get(GameMidlet.class, "screen");
    }

    static GameView scene() throws Exception {
        return (GameView) get(GameView2.class, "scene");
    }

    /** Waits up to ten seconds for the scene to be of the given class. */
    static <T> T sceneOf(final Class<T> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return type.isInstance(scene());
            }
        }, 10000);
        return type.cast(scene());
    }

    static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; scene is " + scene());
            }
            Thread.sleep(20);
        }
    }

    /**
     * Resumes the paused MIDlet through the host, as MicroEmulator's window does when it is
     * restored, then waits for the display events that the resume queued.
     */
    static void resume(MIDlet midlet) throws Exception {
        MIDletBridge.getMIDletAccess(midlet).startApp();
        final Display display = Display.getDisplay(midlet);
        final CountDownLatch done = new CountDownLatch(1);
        // Runs behind the events queued so far, then behind those that they queue.
        display.callSerially(new Runnable() {
            public void run() {
                display.callSerially(new Runnable() {
                    public void run() {
                        done.countDown();
                    }
                });
            }
        });
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("display events did not run");
        }
    }

    /** Presses and releases a key on the canvas, and paints the result. */
    static void key(int keyCode) throws Exception {
        canvas().keyPressed(keyCode);
        canvas().keyReleased(keyCode);
        paint();
    }

    static void tap(int x, int y) throws Exception {
        canvas().pointerPressed(x, y);
        canvas().pointerReleased(x, y);
        paint();
    }

    /** Paints the canvas on a screen-sized image, as the display does. */
    static void paint() throws Exception {
        Image screen = Image.createImage(176, 220);
        canvas().paint(screen.getGraphics());
    }

    /** Turns the main menu wheel down to the entry and fires it. */
    static void open(int entry) throws Exception {
        SevenSlotMenuScreen menu = sceneOf(SevenSlotMenuScreen.class);
        while ((Integer) get(menu, "selected") != entry) {
            key(DOWN);
        }
        key(FIRE);
    }

    /** Text a TextBlock holds, its lines joined by line breaks. */
    static String text(Object block) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Object line : (java.util.Vector<?>) get(block, "lines")) {
            text.append(text.length() > 0 ? "\n" : "").append(line);
        }
        return text.toString();
    }

    static final int FIRE = 53, UP = 50, DOWN = 56, LEFT = 52, RIGHT = 54, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static Object get(Object owner, String name) throws Exception {
        return field(owner, name).get(owner instanceof Class ? null : owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner instanceof Class ? null : owner, value);
    }

    static Object call(Object owner, String name) throws Exception {
        Method method = owner.getClass().getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(owner);
    }

    private static Field field(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null) {
                    throw e;
                }
            }
        }
    }
}

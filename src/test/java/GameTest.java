/*
 * The tests run in name order against one MIDlet started once for the class, so each test picks up
 * the scene and game that the one before it left. Helpers read and set private fields through
 * Emulator's reflection, wait for the game to be in play with a target on the board, and steer the
 * cursor with keys. Tests a to i play, hit, miss, pause, quit, lose, win and check goals through
 * GameScreen, the result and story scenes, stores 2 and 3 and the high score list. Test j checks
 * ParticlePool alone.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The game from the main menu: play, hits and misses, pause and resume, continue or restart,
 * game over with its results and high scores, completion with its story, and the goals it raises.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    /**
     * Kept for test c, which pauses and resumes the app through the host.
     */
    private static MIDlet midlet;

    @BeforeClass
    public static void start() throws Exception {
        midlet = Emulator.start("Demo-Timeout", "600");
        Emulator.sceneOf(SplashScreen.class);
        // The splash takes a left soft key and then fire before the main menu shows; sceneOf waits
        // up to ten seconds for it.
        Emulator.key(Emulator.LEFT_SOFT);
        Emulator.key(Emulator.FIRE);
        Emulator.sceneOf(SevenSlotMenuScreen.class);
    }

    private static int number(Object owner, String name) throws Exception {
        // The cast unboxes an Integer, so this helper only fits int fields.
        return (Integer) Emulator.get(owner, name);
    }

    /** Waits for the game to be in play and a target to be on the board, and returns its cell. */
    private static int target(final GameScreen game) throws Exception {
        Emulator.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // State 1 is PLAY; while a banner shows, fire ignores hits, so the wait also
                // covers the banner time.
                if (number(game, "state") != 1) {
                    return false;
                }
                for (int kind : (int[]) Emulator.get(game, "kinds")) {
                    if (kind >= 0) {
                        return true;
                    }
                }
                return false;
            }
        }, 10000);
        // The board is read again after the wait and the first cell holding a target is returned.
        int[] kinds = (int[]) Emulator.get(game, "kinds");
        int cell = 0;
        while (kinds[cell] < 0) {
            cell++;
        }
        return cell;
    }

    /** Moves the cursor to a target with the keys and fires. */
    private static void hitWithKeys(GameScreen game) throws Exception {
        int cell = target(game);
        // The board is 4 columns wide, so cursor / 4 is the row and cursor % 4 the column. Rows
        // are matched first, then columns. For example, from cursor 0 to cell 9, two DOWN presses
        // reach row 2 and one RIGHT reaches column 1.
        while (number(game, "cursor") / 4 < cell / 4) {
            Emulator.key(Emulator.DOWN);
        }
        while (number(game, "cursor") / 4 > cell / 4) {
            Emulator.key(Emulator.UP);
        }
        while (number(game, "cursor") % 4 < cell % 4) {
            Emulator.key(Emulator.RIGHT);
        }
        while (number(game, "cursor") % 4 > cell % 4) {
            Emulator.key(Emulator.LEFT);
        }
        Emulator.key(Emulator.FIRE);
    }

    private static GameScreen play() throws Exception {
        // Menu entry 0 is Play.
        Emulator.open(0);
        // The 176x220 screen is portrait, so the loading scene comes first.
        Emulator.sceneOf(GameScene.class);
        return Emulator.sceneOf(GameScreen.class);
    }

    private static void pause() throws Exception {
        // GameScreen treats either soft key as pause: it saves the game to store 3 and opens the
        // pause menu.
        Emulator.key(Emulator.RIGHT_SOFT);
        Emulator.sceneOf(FourSlotMenuScreen.class);
    }

    @Test
    public void a_playStartsANewGameWithItsStageMusic() throws Exception {
        GameScreen game = play();
        // A new game starts at stage 0 with 50 lives, which is five whole lives in tenths.
        assertEquals(0, number(game, "stage"));
        assertEquals(50, number(game, "lives"));
        assertEquals(0, number(game, "score"));
        assertEquals(TrackConfig.game1Index, ((int[]) Emulator.get(GameView2.musicPlayer, "playingIndex"))[0]);
    }

    @Test
    public void b_hitsWithKeysAndTouchScoreAndChainACombo() throws Exception {
        // This test goes on with the game that test a started. The key hit makes combo 1 and the
        // tap makes combo 2. The first hit alone gains (10 + 5 * 1) * 1 = 15, so the score is
        // above 0.
        GameScreen game = (GameScreen) Emulator.scene();
        hitWithKeys(game);
        int score = number(game, "score");
        assertTrue(score > 0);
        int cell = target(game);
        // Adding 5 pixels keeps the tap inside the cell, so (x - boardX) / cellWidth gives the
        // target's column again.
        int x = number(game, "boardX") + cell % 4 * number(game, "cellWidth") + 5;
        int y = number(game, "boardY") + cell / 4 * number(game, "cellHeight") + 5;
        Emulator.tap(x, y);
        GameView2.touchMode = false;
        assertTrue(number(game, "score") > score);
        assertEquals(2, number(game, "combo"));
        assertEquals(2, number(game, "kills"));
    }

    @Test
    public void c_aTargetLeftUnhitCostsALife() throws Exception {
        final GameScreen game = (GameScreen) Emulator.scene();
        // Pausing the app makes the host hide the canvas, and update does nothing while hidden is
        // set.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        assertTrue((Boolean) Emulator.get(game, "hidden"));
        Emulator.resume(midlet);
        assertFalse((Boolean) Emulator.get(game, "hidden"));
        target(game);
        // At level 1 a target stays max(1000, 2600 - 150) = 2450 ms. When it runs out, the player
        // loses LIFE (10 tenths), so lives fall from 50 to 40 and the combo resets.
        Emulator.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return number(game, "lives") < 50;
            }
        }, 10000);
        assertEquals(40, number(game, "lives"));
        assertEquals(0, number(game, "combo"));
    }

    @Test
    public void d_enoughHitsClearALevel() throws Exception {
        GameScreen game = (GameScreen) Emulator.scene();
        // At stage 0 and level 0 a level needs 6 + 0 + 0 = 6 hits, so the sixth hit clears it.
        // Because 1 % 3 is not 0, the level rises to 1 and the CLEARED banner (state 2) shows.
        Emulator.set(game, "levelHits", 5);
        hitWithKeys(game);
        assertEquals(1, number(game, "level"));
        assertEquals(0, number(game, "levelHits"));
        assertEquals(2, number(game, "state"));
    }

    @Test
    public void e_pauseStoresTheGameAndResumeRestoresIt() throws Exception {
        GameScreen game = (GameScreen) Emulator.scene();
        int score = number(game, "score"), lives = number(game, "lives");
        // Fire on the pause menu's first entry reopens the game, and show() restores it from store
        // 3.
        pause();
        StoreRegistry.loadStore(3);
        assertTrue(StoreRegistry.stores[3].exists());
        StoreRegistry.unloadStore(3);
        Emulator.key(Emulator.FIRE);
        game = Emulator.sceneOf(GameScreen.class);
        assertEquals(score, number(game, "score"));
        assertEquals(1, number(game, "level"));
        assertEquals(lives, number(game, "lives"));
    }

    /** Quits the game from the pause menu and chooses Play, which offers the saved game. */
    private static void quitAndPlay() throws Exception {
        pause();
        // UP then FIRE on the pause menu leaves the game; the saved game in store 3 stays.
        Emulator.key(Emulator.UP);
        Emulator.key(Emulator.FIRE);
        Emulator.open(0);
        Emulator.sceneOf(TitleScene.class);
    }

    @Test
    public void f_afterQuittingPlayOffersContinueOrNewGame() throws Exception {
        int score = number(Emulator.scene(), "score");
        quitAndPlay();
        // A release with no press on this scene confirms nothing.
        Emulator.canvas().keyReleased(Emulator.FIRE);
        assertTrue(Emulator.scene() instanceof TitleScene);
        // The first choice continues the stored game, so the score comes back. The second round
        // moves DOWN to a new game, which starts at 0.
        Emulator.key(Emulator.FIRE);
        Emulator.sceneOf(GameScene.class);
        assertEquals(score, number(Emulator.sceneOf(GameScreen.class), "score"));

        quitAndPlay();
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        Emulator.sceneOf(GameScene.class);
        assertEquals(0, number(Emulator.sceneOf(GameScreen.class), "score"));
    }

    @Test
    public void g_gameOverScoresRaisesGoalsAndShowsHighScores() throws Exception {
        final GameScreen game = (GameScreen) Emulator.scene();
        // With 10 lives left, the next missed target drops lives to 0 and raises the LOST banner.
        // After its 1500 ms, end(false) deletes store 3, stores progress and opens ResultScreen.
        Emulator.set(game, "level", 1);
        Emulator.set(game, "score", 300);
        Emulator.set(game, "lives", 10);
        ResultScreen result = Emulator.sceneOf(ResultScreen.class);
        // 1 level x 10 + 0 lives + stage 1 x 100
        assertEquals(110, number(result, "score"));
        StoreRegistry.loadStore(3);
        assertFalse(StoreRegistry.stores[3].exists());
        StoreRegistry.unloadStore(3);
        // The list is stored: read back into a fresh record, it holds the new score.
        SaveState stored = new SaveState();
        assertTrue(new RecordStoreSlot("localScore.conf", stored).load());
        assertEquals(110, ((ItemData) stored.items.elementAt(0)).score);

        // A fire held since the game and released here does not skip the results.
        Emulator.canvas().keyReleased(Emulator.FIRE);
        assertTrue(Emulator.scene() instanceof ResultScreen);
        Emulator.key(Emulator.FIRE);
        HighScoreScreen scores = Emulator.sceneOf(HighScoreScreen.class);
        assertTrue(((String) Emulator.get(scores, "scoresText")).startsWith(" "));
        assertTrue(((String) Emulator.get(scores, "scoresText")).split("\n")[0].endsWith("110"));
        Emulator.key(Emulator.FIRE);

        // Rank 0: clearing a level and 300 points in one game meet goals 2 and 3.
        Emulator.open(2);
        LevelScreen goals = Emulator.sceneOf(LevelScreen.class);
        assertEquals(0, number(goals, "goalA"));
        assertEquals(1, number(goals, "goalB"));
        assertEquals(1, number(goals, "goalC"));
        assertTrue(number(goals, "bricks") >= 3);
        Emulator.key(Emulator.FIRE);
    }

    @Test
    public void h_clearingTheLastStageTellsTheStoryThenResults() throws Exception {
        // A reset first: the results must not bring the deleted list back.
        Emulator.open(4);
        Emulator.sceneOf(OptionsMenu.class);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        Emulator.sceneOf(ConfirmScreen.class);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        Emulator.sceneOf(OptionsMenu.class);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        GameScreen game = play();
        // At stage 2 and level 8 a level needs 6 + 2 * (8 % 3) + 2 * 2 = 14 hits. The hit after 13
        // makes level 9, and since 9 % 3 == 0 at the last stage, the WON banner shows and
        // end(true) opens StageScreen.
        Emulator.set(game, "stage", 2);
        Emulator.set(game, "level", 8);
        Emulator.set(game, "levelHits", 13);
        hitWithKeys(game);
        StageScreen story = Emulator.sceneOf(StageScreen.class);
        // The fire of the last hit, released here, does not turn the page.
        Emulator.canvas().keyReleased(Emulator.FIRE);
        assertTrue(Emulator.text(Emulator.get(StageScreen.class, "textPanel")).startsWith("WELL DONE"));
        Emulator.key(Emulator.FIRE);
        assertTrue(Emulator.text(Emulator.get(StageScreen.class, "textPanel")).startsWith("THE BOARD"));
        Emulator.key(Emulator.FIRE);
        ResultScreen result = Emulator.sceneOf(ResultScreen.class);
        // 9 levels x 10 + 5 lives + stage 3 x 100
        assertEquals(395, number(result, "score"));
        SaveState stored = new SaveState();
        assertTrue(new RecordStoreSlot("localScore.conf", stored).load());
        assertEquals(1, stored.items.size());
        Emulator.key(Emulator.FIRE);
        Emulator.sceneOf(TitleScene.class);
    }

    @Test
    public void i_goalsRiseOnlyWhileTheyEqualTheRank() throws Exception {
        // storeProgress loads store 2 into this same handler, so the values are saved first or the
        // load would overwrite them. The new GameScreen has all counters at 0, so only these
        // values count.
        SaveData2 progress = StoreRegistry.achievementHandler;
        progress.level = 1;
        progress.coins = 2;
        progress.lives = 1;
        progress.timeLeft = 200;
        progress.combo = 5;
        progress.stars = 15;
        StoreRegistry.loadStore(2);
        StoreRegistry.stores[2].save();
        StoreRegistry.unloadStore(2);
        Method end = GameScreen.class.getDeclaredMethod("storeProgress", boolean.class, boolean.class);
        end.setAccessible(true);
        // The rank is min(1, 2, 1) = 1, and all three rank 1 goals are met. Level goes 1 to 2 and
        // lives 1 to 2, while coins is 2, not equal to the rank, so it stays 2.
        end.invoke(new GameScreen(Emulator.canvas(), false), true, false);
        // Rank 1: all three goals are met, but goal 2's counter is already past the rank.
        assertEquals(2, progress.level);
        assertEquals(2, progress.coins);
        assertEquals(2, progress.lives);
    }

    @Test
    public void j_particlesFallWithTheirAcceleration() throws Exception {
        // Clearing first empties the pool, so particles left over from earlier tests do not move
        // this one.
        ParticlePool.clear();
        int slot = ParticlePool.spawn(10, 10, 0, 0, 0, 5, 3, 0, 3);
        ParticlePool.update();
        ParticlePool.update();
        assertEquals(105, ((int[]) Emulator.get(ParticlePool.class, "ys"))[slot]);
    }
}

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The game. Targets appear on random cells of a 4x4 board and go again after a while. The cursor
 * moves with actions 1 to 4 and fires with 5, or a target is tapped. A hit scores and bursts
 * particles, hits in a row make a combo, and a target that goes unhit costs a life. Enough hits
 * clear a level, three levels a stage and three stages the game.
 * States: READY (0) -> PLAY (1) -> CLEARED (2) -> PLAY ..., or LOST (3) / WON (4) -> closes.
 */
public final class GameScreen implements GameView {

    private static final int COLUMNS = 4, ROWS = 4, LEVELS = 3, STAGES = 3;

    // Lives are kept in tenths, as ResultScreen scores them; a miss costs one whole life.
    private static final int START_LIVES = 50, LIFE = 10;

    // Milliseconds each stage gives; what is left when the stage is cleared counts.
    private static final int STAGE_TIME = 90000;

    private GameView2 owner;

    // True when show() loads the game's art itself, false when GameScene already did
    private boolean loadAssets;

    private LayoutProfile layout;

    private int state;
    private long timer;
    private long spawnTimer;
    // Set while the host hides the canvas, so the game does not run on unseen
    private boolean hidden;

    // The game, as store 3 keeps it. level counts the levels cleared in all stages.
    private int stage, level, lives, score, combo, maxCombo, levelHits, timeLeft;

    // Progress not yet added to the achievements store
    private int kills, quickHits, stars, bonus, savedSeconds, points;

    // Kind of target on each cell (-1 none, 0 plain, 1 star, 2 bonus) and its time left
    private int[] kinds = new int[COLUMNS * ROWS];
    private int[] lifeLeft = new int[COLUMNS * ROWS];
    private int cursor;

    // Layout
    private int boardX, boardY, cellWidth, cellHeight;
    private Rect hudArea, boardArea, pauseArea;
    private static TextBlock hudText, bannerText, pauseText;

    private Image background;
    private Sprite targetSprite, cursorSprite;

    public GameScreen(GameView2 owner, boolean loadAssets) {
        this.owner = owner;
        this.loadAssets = loadAssets;
    }

    /**
     * Loads the art when asked to, restores the game from store 3 when one is stored and starts a
     * new game at stage 0 otherwise.
     */
    public final void show() {
        if (loadAssets) {
            Assets.loadImage(70);
            Assets.loadImages(GameScene.coreImageIds);
            Assets.loadImages(GameScene.extraImageIds);
            Assets.loadSprites(GameScene.coreSpriteIds);
            Assets.loadSprites(GameScene.extraSpriteIds);
        }
        layout = new LayoutProfile();
        Assets.loadFont(layout.smallFont);
        Assets.loadFont(layout.bodyFont);
        background = Assets.images[70];
        targetSprite = Assets.sprites[2];
        cursorSprite = Assets.sprites[3];

        SaveData2 saved = StoreRegistry.savedGameHandler;
        StoreRegistry.loadStore(3);
        if (StoreRegistry.stores[3].load()) {
            stage = saved.wins;
            level = saved.level;
            lives = saved.lives;
            score = saved.coins;
            combo = saved.combo;
            maxCombo = saved.maxCombo;
            levelHits = saved.hits;
            timeLeft = saved.timeLeft;
        } else {
            // Every scene is a new instance, so the other counters start at 0.
            lives = START_LIVES;
            timeLeft = STAGE_TIME;
        }
        StoreRegistry.unloadStore(3);

        clearBoard();
        ParticlePool.clear();

        // The HUD takes headerSize at the top, the pause area footerSize at the bottom, and the
        // board the rest between the side insets.
        int width = GameView2.screenWidth - layout.insetLeft - layout.insetRight;
        cellWidth = width / COLUMNS;
        cellHeight = (GameView2.screenHeight - layout.headerSize - layout.footerSize) / ROWS;
        boardX = layout.insetLeft + (width - cellWidth * COLUMNS) / 2;
        boardY = layout.headerSize;
        hudArea = new Rect(layout.insetLeft, 0, width, layout.headerSize);
        boardArea = new Rect(boardX, boardY, cellWidth * COLUMNS, cellHeight * ROWS);
        pauseArea = new Rect(0, boardY + cellHeight * ROWS, GameView2.screenWidth, layout.footerSize);
        hudText = new TextBlock(Assets.fonts[layout.smallFont]);
        bannerText = new TextBlock(Assets.fonts[layout.bodyFont]);
        pauseText = new TextBlock(Assets.fonts[layout.bodyFont]);
        pauseText.setText(Assets.texts[0].getText(45).toUpperCase(), pauseArea.width);

        if (GameView2.musicPlayer.isEnabled()) {
            GameView2.musicPlayer.play(track(), -1);
        }
        showBanner(0, 47);
    }

    public final void hide() {
    }

    public final void hideNotify() {
        hidden = true;
        if (GameView2.musicPlayer.isEnabled()) {
            GameView2.musicPlayer.stopAll();
        }
    }

    public final void showNotify() {
        hidden = false;
        if (GameView2.musicPlayer.isEnabled()) {
            GameView2.musicPlayer.play(track(), -1);
        }
    }

    // One music track per stage
    private int track() {
        if (stage == 0) {
            return TrackConfig.game1Index;
        }
        return stage == 1 ? TrackConfig.game2Index : TrackConfig.game3Index;
    }

    public final void update(long deltaTime) {
        if (hidden) {
            return;
        }
        ParticlePool.update();
        if (state != 1) {
            // A banner shows for its time, then the game goes on or ends.
            timer -= deltaTime;
            if (timer <= 0) {
                if (state == 3) {
                    end(false);
                    return;
                }
                if (state == 4) {
                    end(true);
                    return;
                }
                state = 1;
            }
            owner.repaint();
            return;
        }

        timeLeft = (int) Math.max(0, timeLeft - deltaTime);

        // Targets that run out of time are misses.
        for (int i = 0; i < kinds.length; i++) {
            if (kinds[i] >= 0) {
                lifeLeft[i] -= deltaTime;
                if (lifeLeft[i] <= 0) {
                    kinds[i] = -1;
                    combo = 0;
                    lives -= LIFE;
                    if (lives <= 0) {
                        lives = 0;
                        showBanner(3, 44);
                        return;
                    }
                }
            }
        }

        // Targets come faster and stay shorter on later levels.
        spawnTimer -= deltaTime;
        if (spawnTimer <= 0) {
            spawnTimer = Math.max(400, 1200 - 90 * level);
            int cell = RandomUtil.nextIndex(kinds.length);
            if (kinds[cell] < 0) {
                // One target in ten is a star and one a bonus.
                int roll = RandomUtil.nextIndex(10);
                kinds[cell] = roll == 0 ? 1 : (roll == 1 ? 2 : 0);
                lifeLeft[cell] = lifeTime();
            }
        }
        owner.repaint();
    }

    private void clearBoard() {
        for (int i = 0; i < kinds.length; i++) {
            kinds[i] = -1;
        }
    }

    // How long a target stays. The board is emptied whenever the level changes.
    private int lifeTime() {
        return Math.max(1000, 2600 - 150 * level);
    }

    private void showBanner(int newState, int textId) {
        state = newState;
        timer = 1500;
        bannerText.setText(Assets.texts[0].getText(textId).toUpperCase(), boardArea.width);
        owner.repaint();
    }

    /**
     * Fires at a cell. A target there is hit; an empty cell breaks the combo.
     */
    private void fire(int cell) {
        if (state != 1) {
            return;
        }
        int kind = kinds[cell];
        if (kind < 0) {
            combo = 0;
            return;
        }
        kinds[cell] = -1;
        combo++;
        maxCombo = Math.max(maxCombo, combo);
        kills++;
        // A hit in the first half of the target's time is a quick hit.
        if (lifeLeft[cell] * 2 > lifeTime()) {
            quickHits++;
        }
        int gain = (10 + 5 * Math.min(combo, 10)) * (stage + 1);
        int[] palette = ColorTheme.redPalette;
        if (kind == 1) {
            stars++;
            gain *= 2;
            palette = ColorTheme.yellowPalette;
        } else if (kind == 2) {
            bonus++;
            gain += 100;
            palette = ColorTheme.whitePalette;
        }
        score += gain;
        points += gain;

        int x = boardX + (cell % COLUMNS) * cellWidth + cellWidth / 2;
        int y = boardY + (cell / COLUMNS) * cellHeight + cellHeight / 2;
        for (int i = 0; i < 12; i++) {
            ParticlePool.spawn(x, y, RandomUtil.nextInt(30), RandomUtil.nextInt(30) - 15, 0, 3, 3,
                    palette[RandomUtil.nextIndex(palette.length)], 8 + RandomUtil.nextIndex(8));
        }

        levelHits++;
        if (levelHits < 6 + 2 * (level % LEVELS) + 2 * stage) {
            return;
        }
        // Level cleared: the board empties and, after the last level of a stage, the stage clock
        // counts.
        levelHits = 0;
        level++;
        clearBoard();
        if (level % LEVELS != 0) {
            showBanner(2, 42);
            return;
        }
        savedSeconds += timeLeft / 1000;
        if (stage == STAGES - 1) {
            showBanner(4, 43);
            return;
        }
        stage++;
        timeLeft = STAGE_TIME;
        if (GameView2.musicPlayer.isEnabled()) {
            GameView2.musicPlayer.play(track(), -1);
        }
        showBanner(2, 43);
    }

    /**
     * Stores the game in store 3, unloads the game's art and opens the pause menu.
     */
    private void pause() {
        SaveData2 saved = StoreRegistry.savedGameHandler;
        saved.wins = stage;
        saved.level = level;
        saved.lives = lives;
        saved.coins = score;
        saved.combo = combo;
        saved.maxCombo = maxCombo;
        saved.hits = levelHits;
        saved.timeLeft = timeLeft;
        StoreRegistry.loadStore(3);
        if (!StoreRegistry.stores[3].exists()) {
            StoreRegistry.stores[3].createRecord();
        }
        StoreRegistry.stores[3].save();
        StoreRegistry.unloadStore(3);
        storeProgress(false, false);
        unloadAssets();
        owner.setScene(new FourSlotMenuScreen(owner, 0, true));
        owner.repaint();
    }

    /**
     * Ends the game: the saved game is deleted, the achievements are updated, and the results
     * follow, after the story pages when the game was won.
     */
    private void end(boolean won) {
        StoreRegistry.loadStore(3);
        StoreRegistry.stores[3].deleteStore();
        StoreRegistry.unloadStore(3);
        storeProgress(true, won);
        unloadAssets();
        if (won) {
            owner.setScene(new StageScreen(owner, level, lives, stage, false));
        } else {
            owner.setScene(new ResultScreen(owner, level, lives, stage, true, false));
        }
        owner.repaint();
    }

    private void unloadAssets() {
        Assets.unloadImage(70);
        Assets.unloadImages(GameScene.coreImageIds);
        Assets.unloadImages(GameScene.extraImageIds);
        Assets.unloadSprites(GameScene.coreSpriteIds);
        Assets.unloadSprites(GameScene.extraSpriteIds);
    }

    /**
     * Adds this game's progress to store 2. At the end of a game the goals of the current rank,
     * as LevelScreen words them, are checked: goal 1 raises level, goal 2 coins and goal 3 lives,
     * each only while it equals the rank.
     */
    private void storeProgress(boolean ended, boolean won) {
        SaveData2 progress = StoreRegistry.achievementHandler;
        StoreRegistry.loadStore(2);
        if (!StoreRegistry.stores[2].load()) {
            StoreRegistry.stores[2].createRecord();
            StoreRegistry.stores[2].load();
        }
        progress.kills += kills;
        progress.hits += quickHits;
        progress.stars += stars;
        progress.bonus += bonus;
        progress.timeLeft += savedSeconds;
        progress.losses += points;
        progress.combo = Math.max(progress.combo, maxCombo);
        kills = quickHits = stars = bonus = savedSeconds = points = 0;

        if (ended) {
            int rank = Math.min(progress.level, Math.min(progress.coins, progress.lives));
            boolean goal1, goal2, goal3;
            switch (rank) {
                case 0:
                    goal1 = progress.kills >= 15;
                    goal2 = level > 0;
                    goal3 = score >= 300;
                    break;
                case 1:
                    goal1 = progress.timeLeft >= 200;
                    goal2 = progress.combo >= 5;
                    goal3 = progress.stars >= 15;
                    break;
                case 2:
                    goal1 = progress.losses / 10 >= 5000;
                    goal2 = stage >= 1;
                    goal3 = progress.bonus >= 15;
                    break;
                case 3:
                    goal1 = progress.timeLeft >= 300;
                    goal2 = stage >= 2;
                    goal3 = progress.hits >= 15;
                    break;
                case 4:
                    goal1 = progress.losses / 10 >= 15000;
                    goal2 = won;
                    goal3 = won && lives >= 30;
                    break;
                case 5:
                    goal1 = progress.timeLeft >= 500;
                    goal2 = won && score >= 3000;
                    goal3 = won && lives == START_LIVES;
                    break;
                default:
                    goal1 = goal2 = goal3 = false;
                    break;
            }
            if (goal1 && progress.level == rank) {
                progress.level++;
            }
            if (goal2 && progress.coins == rank) {
                progress.coins++;
            }
            if (goal3 && progress.lives == rank) {
                progress.lives++;
            }
        }
        StoreRegistry.stores[2].save();
        StoreRegistry.unloadStore(2);
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, GameView2.screenWidth, GameView2.screenHeight);
        for (int x = 0; x <= GameView2.screenWidth / background.getWidth(); x++) {
            for (int y = 0; y <= GameView2.screenHeight / background.getHeight(); y++) {
                g.drawImage(background, x * background.getWidth(), y * background.getHeight(), Graphics.TOP | Graphics.LEFT);
            }
        }

        // Board cells, the targets with a bar of their time left, and the cursor
        for (int i = 0; i < kinds.length; i++) {
            int x = boardX + (i % COLUMNS) * cellWidth;
            int y = boardY + (i / COLUMNS) * cellHeight;
            g.setColor(ColorTheme.grayPalette[0]);
            g.drawRect(x, y, cellWidth - 1, cellHeight - 1);
            if (kinds[i] >= 0) {
                targetSprite.setFrame(kinds[i]);
                targetSprite.setPosition(x + (cellWidth - targetSprite.getWidth()) / 2,
                        y + (cellHeight - targetSprite.getHeight()) / 2);
                targetSprite.paint(g);
                g.setColor(kinds[i] == 0 ? ColorTheme.redPalette[0]
                        : (kinds[i] == 1 ? ColorTheme.yellowPalette[0] : ColorTheme.whitePalette[0]));
                g.fillRect(x + 2, y + cellHeight - 5, (cellWidth - 4) * lifeLeft[i] / lifeTime(), 3);
            }
        }
        cursorSprite.setPosition(boardX + (cursor % COLUMNS) * cellWidth + (cellWidth - cursorSprite.getWidth()) / 2,
                boardY + (cursor / COLUMNS) * cellHeight + (cellHeight - cursorSprite.getHeight()) / 2);
        cursorSprite.paint(g);
        g.setColor(ColorTheme.whiteFillPalette[0]);
        g.drawRect(boardX + (cursor % COLUMNS) * cellWidth + 1, boardY + (cursor / COLUMNS) * cellHeight + 1,
                cellWidth - 3, cellHeight - 3);
        ParticlePool.paint(g);

        // HUD: stage, level, lives and score
        hudText.setText((Assets.texts[0].getText(46) + " " + (stage + 1) + "  " + Assets.texts[0].getText(0) + " "
                + (level % LEVELS + 1) + "\n" + Assets.texts[0].getText(1) + " " + lives / LIFE + "  "
                + Assets.texts[0].getText(4) + " " + score).toUpperCase(), hudArea.width);
        hudText.paint(g, hudArea, 0, Graphics.HCENTER | Graphics.VCENTER);
        pauseText.paint(g, pauseArea, 0, Graphics.RIGHT | Graphics.VCENTER);
        if (state != 1) {
            bannerText.paint(g, boardArea, 0, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Soft keys pause; actions 1 to 4 move the cursor and 5 fires.
     */
    public final void keyPressed(int keyCode) {
        if (KeyState.isLeftSoftKey(keyCode) || KeyState.isRightSoftKey(keyCode)) {
            pause();
            return;
        }
        int column = cursor % COLUMNS, row = cursor / COLUMNS;
        if (KeyState.matchesAction(1, keyCode) && row > 0) {
            row--;
        }
        if (KeyState.matchesAction(2, keyCode) && row < ROWS - 1) {
            row++;
        }
        if (KeyState.matchesAction(3, keyCode) && column > 0) {
            column--;
        }
        if (KeyState.matchesAction(4, keyCode) && column < COLUMNS - 1) {
            column++;
        }
        cursor = row * COLUMNS + column;
        if (KeyState.matchesAction(5, keyCode)) {
            fire(cursor);
        }
        owner.repaint();
    }

    public final void keyReleased(int keyCode) {
        // no-op
    }

    /**
     * A tap on the pause area pauses; a tap on a cell moves the cursor there and fires.
     */
    public final void pointerPressed(int x, int y) {
        if (pauseArea.contains(x, y)) {
            pause();
            return;
        }
        if (boardArea.contains(x, y)) {
            int column = Math.min(COLUMNS - 1, (x - boardX) / cellWidth);
            int row = Math.min(ROWS - 1, (y - boardY) / cellHeight);
            cursor = row * COLUMNS + column;
            fire(cursor);
            owner.repaint();
        }
    }

    public final void pointerDragged(int x, int y) {
        // no-op
    }

    public final void pointerReleased(int x, int y) {
        // no-op
    }
}

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Intro/splash screen with sound preference selection,
 * timed logo splash, and menu transition.
 * States: SOUND_SELECT (0) -> LOGO_SPLASH (1) -> closes.
 */
public final class SplashScreen implements GameView {

    private GameView2 owner;

    // States: 0 = sound selection, 1 = logo splash timer
    private int state;

    // Time remaining (used in LOGO_SPLASH state)
    private long timer;

    // Whether this instance tiles the background image (false = solid color)
    private boolean usesTiles;

    // Tile image reference for drawing
    private Image tileImage;

    public SplashScreen(GameView2 owner) {
        this.owner = owner;
    }

    /**
     * Initializes state, loads store 0 (recreating it when its record loads),
     * and stops sound if music enabled.
     */
    public final void show() {
        state = 0;
        // Set true here, so paint takes the tiled branch. The solid fill runs only if usesTiles is
        // cleared.
        usesTiles = true;
        Assets.loadTexts(0);
        // keyReleased later saves through StoreRegistry.stores[0] and then unloads it.
        StoreRegistry.loadStore(0);

        if (StoreRegistry.stores[0].load()) {
            StoreRegistry.stores[0].createRecord();
        }

        if (GameView2.musicPlayer.isEnabled()) {
            GameView2.musicPlayer.stopAll();
        }
    }

    public final void hide() {
        // no-op
    }

    /**
     * Stops all music.
     */
    public final void hideNotify() {
        if (GameView2.musicPlayer.isEnabled()) {
            GameView2.musicPlayer.stopAll();
        }
    }

    /**
     * Plays music track 0 once, ignoring the result.
     */
    public final void showNotify() {
        if (GameView2.musicPlayer.isEnabled()) {
            GameView2.musicPlayer.play(TrackConfig.menuIndex, -1);
        }
    }

    public final void update(long dt) {
        // Only LOGO_SPLASH state uses the timer
        switch (state) {
            case 1: // LOGO_SPLASH
                // Counts down by the frame time and advances on the first call after it reaches
                // zero. E.g. 3000 with dt 50 reaches 0 after 60 calls and advances on the 61st.
                if (timer > 0L) {
                    timer -= dt;
                    return;
                }
                advance();
                break;
        }
    }

    /**
     * Advances state machine: SOUND_SELECT -> LOGO_SPLASH -> MENU.
     *
     * State 0 -> 1: Loads logo image, sets a timer of 3000.
     * State 1 -> exit: Unloads logo image, plays music, transitions to SevenSlotMenuScreen.
     */
    private void advance() {
        switch (state) {
            case 0: // SOUND_SELECT
                // Loaded before state becomes 1, because paint in state 1 draws Assets.images[1].
                Assets.loadImage(1);
                timer = 3000L;
                // Switched before the forced repaint below so it draws the logo. serviceRepaints
                // waits until that paint has finished.
                state = 1;
                owner.repaint();
                owner.serviceRepaints();
                return;

            case 1: // LOGO_SPLASH done
                Assets.unloadImage(1);

                if (GameView2.musicPlayer.isEnabled()) {
                    // The result is ignored here, as in showNotify.
                    GameView2.musicPlayer.play(TrackConfig.menuIndex, -1);
                }

                owner.setScene(new SevenSlotMenuScreen(owner, 0, true));
                owner.repaint();
                owner.serviceRepaints();
                break;
        }
    }

    public final void keyPressed(int key) {
        // no-op
    }

    /**
     * Handles sound selection and splash skip.
     * SOUND_SELECT: left soft key = enable sound, right soft key = disable sound,
     *              both save preference and advance.
     * LOGO_SPLASH: the action button skips to menu.
     */
    public final void keyReleased(int key) {
        switch (state) {
            case 0: // SOUND_SELECT
                if (KeyState.isLeftSoftKey(key)) {
                    // Enable sound
                    GameView2.musicPlayer.setEnabled(true);
                    OptionFlags.soundEnabled = true;
                    // The flag and player are set first. Then save() runs through stores[0], and
                    // only after it unloadStore(0), since save needs the store.
                    StoreRegistry.stores[0].save();
                    StoreRegistry.unloadStore(0);
                    advance();
                } else if (KeyState.isRightSoftKey(key)) {
                    // Disable sound
                    GameView2.musicPlayer.setEnabled(false);
                    OptionFlags.soundEnabled = false;
                    StoreRegistry.stores[0].save();
                    StoreRegistry.unloadStore(0);
                    advance();
                }
                break;

            case 1: // LOGO_SPLASH
                // In the logo state, only this action skips the rest of the timer.
                if (KeyState.matchesAction(5, key)) {
                    advance();
                }
                break;
        }
    }

    /**
     * Renders the splash screen:
     * SOUND_SELECT: tiled or solid background, centered prompt text,
     *              left and right soft key labels.
     * LOGO_SPLASH: solid background with centered logo image.
     */
    public final void paint(Graphics g) {
        switch (state) {
            case 0: // SOUND_SELECT
                if (usesTiles) {
                    Assets.loadImage(70);
                    tileImage = Assets.images[70];
                    // The <= bounds draw one extra tile per row and column to cover a partial
                    // remainder. E.g. width 176 with 32-px tiles gives 176 / 32 = 5, so columns
                    // 0..5 cover 192 px.
                    for (int tx = 0; tx <= GameView2.screenWidth / tileImage.getWidth(); tx++) {
                        for (int ty = 0; ty <= GameView2.screenHeight / tileImage.getHeight(); ty++) {
                            // Anchor 20 is TOP|LEFT.
                            g.drawImage(tileImage, tx * tileImage.getWidth(), ty * tileImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                        }
                    }
                } else {
                    g.setColor(8345745);
                    g.fillRect(0, 0, GameView2.screenWidth, GameView2.screenHeight);
                }

                // White, for the prompt and both soft key labels.
                g.setColor(16777215);
                g.setFont(Font.getDefaultFont());
                // The prompt's top edge sits on the vertical middle; the soft key labels sit 3 px
                // above the bottom and 2 px in from the sides.
                g.drawString(Assets.texts[0].getText(5), GameView2.screenWidth / 2, GameView2.screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
                g.drawString(Assets.texts[0].getText(6), 2, GameView2.screenHeight - 3, Graphics.BOTTOM | Graphics.LEFT);
                g.drawString(Assets.texts[0].getText(7), GameView2.screenWidth - 2, GameView2.screenHeight - 3, Graphics.BOTTOM | Graphics.RIGHT);
                break;

            case 1: // LOGO_SPLASH
                // Resets the clip to the full screen so the fill covers everything.
                g.setClip(0, 0, GameView2.screenWidth, GameView2.screenHeight);
                g.setColor(8345745);
                g.fillRect(0, 0, GameView2.screenWidth, GameView2.screenHeight);
                // Anchor 3 (HCENTER|VCENTER) centers the logo.
                g.drawImage(Assets.images[1], GameView2.screenWidth / 2, GameView2.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                break;
        }
    }

    public final void pointerPressed(int pointerX, int pointerY) {
        switch (state) {
            case 0: // SOUND_SELECT
                // A tap on the left half acts as key -6, the right half as -7. They are routed
                // through owner like real key events, so both paths end in keyReleased.
                if (pointerX < GameView2.screenWidth / 2) {
                    owner.keyPressed(-6);
                } else {
                    owner.keyPressed(-7);
                }
                break;

            case 1: // LOGO_SPLASH
                owner.keyPressed(Canvas.KEY_NUM5);
                break;
        }
    }

    public final void pointerDragged(int pointerX, int pointerY) {
        // no-op
    }

    public final void pointerReleased(int pointerX, int pointerY) {
        switch (state) {
            case 0: // SOUND_SELECT
                if (pointerX < GameView2.screenWidth / 2) {
                    owner.keyReleased(-6);
                } else {
                    owner.keyReleased(-7);
                }
                break;

            case 1: // LOGO_SPLASH
                // The release is sent only while KeyState reports KEY_NUM5 held, pairing it with the
                // press from pointerPressed.
                if (KeyState.isPressed(Canvas.KEY_NUM5)) {
                    owner.keyReleased(Canvas.KEY_NUM5);
                }
                break;
        }
    }
}

/*
 * Draws a four-entry vertical carousel and turns key and pointer input into moves or into running
 * the selected entry. show loads or reuses images and sprites, places three rows measured up from
 * the screen bottom and builds three matching touch rectangles, so it must run before paint or any
 * pointer call. paint draws the previous, current and next entries with one sprite, taking frames
 * from soundOnFrames or soundOffFrames so the sound entry shows its state. A fire press or a tap
 * on the middle row sets pressed to draw the highlight, and the release path calls activate, which
 * runs the entry only while armed is true.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Four-entry carousel with the same layout as the seven-slot menu.
 */
public final class FourSlotMenuScreen implements GameView {
    /**
     * Scene host, used to repaint, to flush pending paints and to switch scenes.
     */
    private GameView2 owner;
    private LayoutProfile layout;
    /**
     * Set to true by show; it selects the tiled background, the extra image and the pressed
     * overlay instead of a plain black fill.
     */
    private boolean hasBackground;
    /**
     * Sprite frame for each entry, indexed by selected. The two tables differ only at entry 1,
     * which shows frame 7 with sound on and frame 8 with sound off.
     */
    private static int[] soundOnFrames = { 0, 7, 3, 11 };
    private static int[] soundOffFrames = { 0, 8, 3, 11 };
    /**
     * Current entry, kept in 0..3 by the wrapping in moveUp and moveDown.
     */
    private int selected;
    /**
     * Screen positions computed once in show. topY and extraY are top edges; rowY, pressedY and
     * bottomY are the vertical centers of the previous, current and next rows.
     */
    private int centerX;
    private int extraY;
    private int topY;
    private int rowY;
    private int pressedY;
    private int bottomY;

    private boolean soundOn;
    /**
     * pressed draws the overlay and makes keyPressed ignore input. armed lets activate run the
     * entry. pointerReleased needs both to be true.
     */
    private boolean pressed;
    private boolean armed;
    private boolean loadAssets;
    /**
     * True only while show runs, so keyPressed ignores keys while fields are half built.
     */
    private boolean initializing;

    /**
     * Touch rectangles filled by show: 0 at rowY moves up, 1 at pressedY arms and highlights, 2 at
     * bottomY moves down.
     */
    private Rect[] hitAreas = new Rect[3];

    private Image tileImage;
    private Image extraImage;
    private Image pressedImage;
    private Image selectorImage;
    private Image bottomImage;
    private Image titleImage;

    /**
     * All three read the same Assets.sprites[14] entry, so paint sets frame and position right
     * before each paint call.
     */
    private Sprite prevSprite;
    private Sprite currentSprite;
    private Sprite nextSprite;

    /**
     * selected must be in 0..3. When loadAssets is false, the assets must already be loaded.
     */
    public FourSlotMenuScreen(GameView2 owner, int selected, boolean loadAssets) {
        this.owner = owner;
        this.selected = selected;
        this.loadAssets = loadAssets;
    }

    public final void show() {
        initializing = true;
        hasBackground = true;
        layout = new LayoutProfile();

        // Loads the same groups that case 0 of activate unloads. With loadAssets false, the images
        // and sprites read below must already be in Assets.
        if (loadAssets) {
            if (hasBackground) {
                Assets.loadImages(new int[] { 76, 73, 75, 1 });
                Assets.loadImages(new int[] { 72 });
                Assets.loadImages(new int[] { 70, 71, 74 });
            } else {
                Assets.loadImages(new int[] { 76, 73, 75, 1 });
                Assets.loadImages(new int[] { 72 });
            }

            Assets.loadSprites(new int[] { 1, 14, 15, 16, 17, 18, 22 });
        }

        // soundOn starts as the current music state. Enabled music gets a single play call
        // here, as in showNotify.
        if (GameView2.musicPlayer.isEnabled()) {
            GameView2.musicPlayer.play(TrackConfig.menuIndex, -1);
            soundOn = true;
        } else {
            soundOn = false;
        }

        if (hasBackground) {
            tileImage = Assets.images[70];
            // Image 71 is read only when layout.animate is set; paint draws extraImage under the
            // same condition.
            if (layout.animate)
                extraImage = Assets.images[71];
            pressedImage = Assets.images[74];
        }
        // Image 73 serves as both the selector and the bottom frame, so hit areas 0 and 2 have the
        // same size.
        bottomImage = Assets.images[73];
        selectorImage = Assets.images[73];
        titleImage = Assets.images[72];

        prevSprite = Assets.sprites[14];
        currentSprite = Assets.sprites[14];
        nextSprite = Assets.sprites[14];

        pressed = false;
        // Same bottom-up layout as the seven-slot menu. For example, height 320, lowerRowY 40 and
        // bottomMargin 10 give bottomY 270.
        centerX = GameView2.screenWidth >> 1;
        bottomY = GameView2.screenHeight - (layout.lowerRowY + layout.bottomMargin);
        pressedY = GameView2.screenHeight - (layout.shadowOffset + layout.bottomMargin);
        rowY = GameView2.screenHeight - (layout.middleRowY + layout.bottomMargin);
        // The title is drawn with a TOP anchor at topY, so its bottom edge sits bottomMargin above
        // the screen bottom; height 320, title height 200 and margin 10 give topY 110.
        topY = GameView2.screenHeight - (titleImage.getHeight() + layout.bottomMargin);

        // The extra image sits baseDensity higher than the title.
        if (layout.animate)
            extraY = GameView2.screenHeight
                    - (titleImage.getHeight() + layout.bottomMargin + layout.baseDensity);

        // Each rectangle is centered where paint centers its image. For example, centerX 120, a
        // 100x40 selector and rowY 200 give arguments 70, 180, 100, 40.
        hitAreas[0] = new Rect(centerX - (selectorImage.getWidth() >> 1),
                rowY - (selectorImage.getHeight() >> 1),
                selectorImage.getWidth(),
                selectorImage.getHeight());
        if (hasBackground)
            hitAreas[1] = new Rect(centerX - (pressedImage.getWidth() >> 1),
                    pressedY - (pressedImage.getHeight() >> 1),
                    pressedImage.getWidth(),
                    pressedImage.getHeight());
        else
            hitAreas[1] = new Rect(centerX - (bottomImage.getWidth() >> 1),
                    pressedY - (bottomImage.getHeight() >> 1),
                    bottomImage.getWidth(),
                    bottomImage.getHeight());
        hitAreas[2] = new Rect(centerX - (bottomImage.getWidth() >> 1),
                bottomY - (bottomImage.getHeight() >> 1),
                bottomImage.getWidth(),
                bottomImage.getHeight());

        initializing = false;
    }

    public final void hide() {
    }

    /**
     * Stops the music while the screen is hidden without changing soundOn; showNotify restarts it
     * if the player is still enabled.
     */
    public final void hideNotify() {
        if (GameView2.musicPlayer.isEnabled())
            GameView2.musicPlayer.stopAll();
    }

    public final void showNotify() {
        if (GameView2.musicPlayer.isEnabled()) {
            GameView2.musicPlayer.play(TrackConfig.menuIndex, -1);
        }
    }

    public final void update(long deltaTime) {
    }

    public final void paint(Graphics graphics) {
        if (hasBackground) {
            // Loops run to the quotient inclusive so a partial last tile covers the edge. Width
            // 240 with 64-pixel tiles gives 240/64 = 3, drawing columns at 0, 64, 128 and 192,
            // which reaches 256.
            for (int x = 0; x <= GameView2.screenWidth / tileImage.getWidth(); x++) {
                for (int y = 0; y <= GameView2.screenHeight
                        / tileImage.getHeight(); y++) {
                    graphics.drawImage(tileImage, x
                            * tileImage.getWidth(),
                            y * tileImage.getHeight(),
                            Graphics.LEFT | Graphics.TOP);
                }
            }
        } else {
            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, GameView2.screenWidth, GameView2.screenHeight);
        }

        if (hasBackground && layout.animate)
            graphics.drawImage(extraImage, centerX, extraY,
                    Graphics.HCENTER | Graphics.TOP);
        graphics.drawImage(titleImage, centerX, topY, Graphics.HCENTER
                | Graphics.TOP);
        graphics.drawImage(selectorImage, centerX, rowY, Graphics.HCENTER
                | Graphics.VCENTER);
        // The overlay appears only between highlight and activate.
        if (pressed && hasBackground)
            graphics.drawImage(pressedImage, centerX, pressedY, Graphics.HCENTER
                    | Graphics.VCENTER);
        graphics.drawImage(bottomImage, centerX, bottomY, Graphics.HCENTER
                | Graphics.VCENTER);

        // Wraps to the last entry: selected 0 shows index 3, frame 11, above the current row.
        if (selected == 0) {
            if (soundOn)
                prevSprite.setFrame(soundOnFrames[3]);
            else
                prevSprite.setFrame(soundOffFrames[3]);
        } else {
            if (soundOn)
                prevSprite.setFrame(soundOnFrames[selected - 1]);
            else
                prevSprite.setFrame(soundOffFrames[selected - 1]);
        }
        prevSprite.setPosition(centerX - (prevSprite.getWidth() >> 1), rowY
                - (prevSprite.getHeight() >> 1));
        prevSprite.paint(graphics);

        // The current entry sits on pressedY, inside hit area 1, which arms it.
        if (soundOn)
            currentSprite.setFrame(soundOnFrames[selected]);
        else
            currentSprite.setFrame(soundOffFrames[selected]);
        currentSprite.setPosition(centerX - (currentSprite.getWidth() >> 1),
                pressedY - (currentSprite.getHeight() >> 1));
        currentSprite.paint(graphics);

        // Wraps to the first entry: selected 3 shows index 0, frame 0, below the current row.
        if (selected == 3) {
            if (soundOn)
                nextSprite.setFrame(soundOnFrames[0]);
            else
                nextSprite.setFrame(soundOffFrames[0]);
        } else {
            if (soundOn)
                nextSprite.setFrame(soundOnFrames[selected + 1]);
            else
                nextSprite.setFrame(soundOffFrames[selected + 1]);
        }
        nextSprite.setPosition(centerX - (nextSprite.getWidth() >> 1),
                bottomY - (nextSprite.getHeight() >> 1));
        nextSprite.paint(graphics);
    }

    public final void keyPressed(int keyCode) {
        // While pressed, arrows and a second fire press are ignored until release.
        if (!GameView2.touchMode && !initializing && !pressed) {
            // Each action is tested separately, so a key matching several actions runs each of
            // them.
            if (KeyState.matchesAction(1, keyCode))
                moveUp();
            if (KeyState.matchesAction(2, keyCode))
                moveDown();
            if (KeyState.matchesAction(5, keyCode))
                highlight();
        }
    }

    /**
     * Any fire release outside touch mode arms and runs activate. This method does not test
     * pressed or initializing, so the release alone opens the current entry.
     */
    public final void keyReleased(int keyCode) {
        if (!GameView2.touchMode && KeyState.matchesAction(5, keyCode)) {
            armed = true;
            activate();
        }
    }

    /**
     * Wraps downward: 0 becomes -1, which is reset to 3.
     */
    private void moveUp() {
        selected--;
        if (selected < 0)
            selected = 3;
        owner.repaint();
    }

    private void moveDown() {
        // Wraps upward with modulo: 3 gives (3 + 1) % 4 = 0.
        selected = (selected + 1) % 4;
        owner.repaint();
    }

    /**
     * The else chain lets only the first area containing the point act. A tap on the middle area
     * only arms and highlights; the action waits for pointerReleased.
     */
    public final void pointerPressed(int x, int y) {
        if (hitAreas[0].contains(x, y))
            moveUp();
        else if (hitAreas[1].contains(x, y)) {
            armed = true;
            highlight();
        } else if (hitAreas[2].contains(x, y))
            moveDown();
    }

    /**
     * Dragging off the middle area clears armed first, so activate drops the highlight and runs
     * nothing.
     */
    public final void pointerDragged(int x, int y) {
        if (!hitAreas[1].contains(x, y)) {
            armed = false;
            activate();
        }
    }

    /**
     * Runs the entry only if the press started on the middle area and no drag left it, which keeps
     * armed and pressed true.
     */
    public final void pointerReleased(int x, int y) {
        if (hitAreas[1].contains(x, y) && pressed && armed)
            activate();
    }

    /**
     * Only the highlight changes; nothing runs until activate.
     */
    private void highlight() {
        pressed = true;
        owner.repaint();
    }

    /**
     * Removes the pressed look and paints it immediately. armed is cleared first so the
     * action runs at most once per arm.
     */
    private void activate() {
        pressed = false;
        owner.repaint();
        // serviceRepaints puts the unpressed frame on screen before any unload or scene change
        // below.
        owner.serviceRepaints();

        if (armed) {
            armed = false;
            switch (selected) {
            case 0:
                // Frees the same groups that show loads when loadAssets is set.
                if (hasBackground) {
                    Assets.unloadImages(new int[] { 76, 73, 75, 1 });
                    Assets.unloadImages(new int[] { 72 });
                    Assets.unloadImages(new int[] { 70, 71, 74 });
                } else {
                    Assets.unloadImages(new int[] { 76, 73, 75, 1 });
                    Assets.unloadImages(new int[] { 72 });
                }

                Assets.unloadSprites(new int[] { 1, 14, 15, 16, 17, 18, 22 });

                // hasBackground and GameView2.portrait pick GameScene; every other case gets
                // GameScreen.
                if (!(hasBackground) && GameView2.portrait)
                    owner.setScene(new GameScene(owner));
                else
                    owner.setScene(new GameScreen(owner, true));
                break;
            case 1:
                // toggles sound on and off
                if (!soundOn) {
                    // The menu stays open. The flipped soundOn value swaps entry 1 between frames
                    // 7 and 8 on the repaint below.
                    soundOn = true;
                    GameView2.musicPlayer.setEnabled(true);
                    GameView2.musicPlayer.play(TrackConfig.menuIndex, -1);
                } else {
                    soundOn = false;
                    GameView2.musicPlayer.setEnabled(false);
                    GameView2.musicPlayer.stopAll();
                }
                break;
            case 2:
                // Menu assets stay loaded on this path.
                owner.setScene(new MenuScreen(owner, false));
                owner.repaint();
                owner.serviceRepaints();
                break;
            case 3:
                // Nothing was unloaded on this path, so the seven-slot menu opens with loadAssets
                // false and entry 0 selected, reusing the assets.
                owner.setScene(new SevenSlotMenuScreen(owner, 0, false));
                owner.repaint();
                owner.serviceRepaints();
                break;
            }
            // For case 1, this repaint shows the entry with its new sound frame.
            owner.repaint();
        }
    }
}

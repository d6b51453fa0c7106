/*
 * Draws a seven-entry vertical carousel and routes key and pointer input to moves or to opening
 * the selected entry's scene. show loads or reuses assets, places three rows measured up from the
 * screen bottom and builds matching touch rectangles, and it must run before paint or pointer
 * input. paint shows the previous, current and next entries with one shared sprite, taking frames
 * from frameIndices with wraparound. A fire press or a tap on the middle row sets pressed, and the
 * release calls activate, which opens a scene only if armed is still true.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SevenSlotMenuScreen implements GameView {
    /**
     * Scene host, used to repaint, to flush pending paints and to switch scenes.
     */
    private GameView2 owner;
    private LayoutProfile layout;
    /**
     * Set to true by show; it selects the tiled background, the extra image and the overlay
     * instead of a black fill.
     */
    private boolean hasBackground;
    /**
     * Identity table: entry n shows sprite frame n.
     */
    private static int[] frameIndices = { 0, 1, 2, 3, 4, 5, 6 };
    /**
     * Current entry, kept in 0..6 by the wrapping in moveUp and moveDown.
     */
    private int selected;
    private int centerX;
    private int extraY;
    private int topY;
    /**
     * rowY, pressedY and bottomY are the vertical centers of the previous, current and next rows;
     * topY and extraY are top edges.
     */
    private int rowY;
    private int pressedY;
    private int bottomY;
    /**
     * armed lets activate open the entry; pressed draws the overlay and blocks keyPressed.
     * pointerReleased needs both to be true.
     */
    private boolean armed;
    private boolean pressed;
    private boolean loadAssets;
    /**
     * True only during show, so keyPressed drops keys while fields are half set.
     */
    private boolean initializing;

    /**
     * Touch rectangles from show: 0 moves up, 1 arms and highlights, 2 moves down.
     */
    private Rect[] hitAreas = new Rect[3];

    private Image tileImage;
    private Image extraImage;
    private Image pressedImage;
    private Image selectorImage;
    private Image bottomImage;
    private Image titleImage;

    /**
     * All three read Assets.sprites[14], so paint sets frame and position right before each paint
     * call.
     */
    private Sprite prevSprite;
    private Sprite currentSprite;
    private Sprite nextSprite;

    /**
     * selected must be in 0..6. When loadAssets is false, show loads nothing and reads images and
     * sprites that must already be in Assets.
     */
    public SevenSlotMenuScreen(GameView2 owner, int selected, boolean loadAssets) {
        this.owner = owner;
        this.selected = selected;
        this.loadAssets = loadAssets;
    }

    public final void show() {
        initializing = true;
        hasBackground = true;
        layout = new LayoutProfile();

        // These are the groups that case 0 of activate unloads when no saved store exists.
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

        if (hasBackground) {
            tileImage = Assets.images[70];
            // extraImage is read only under layout.animate; paint draws it under the same test.
            if (layout.animate)
                extraImage = Assets.images[71];
            pressedImage = Assets.images[74];
        }
        // Both fields use image 73, so hit areas 0 and 2 are the same size.
        selectorImage = Assets.images[73];
        bottomImage = Assets.images[73];
        titleImage = Assets.images[72];

        prevSprite = Assets.sprites[14];
        currentSprite = Assets.sprites[14];
        nextSprite = Assets.sprites[14];

        pressed = false;
        // Rows are measured up from the screen bottom. For example, height 320, lowerRowY 40 and
        // bottomMargin 10 give bottomY 270.
        centerX = GameView2.screenWidth >> 1;
        bottomY = GameView2.screenHeight
                - (layout.lowerRowY + layout.bottomMargin);
        pressedY = GameView2.screenHeight
                - (layout.shadowOffset + layout.bottomMargin);
        rowY = GameView2.screenHeight
                - (layout.middleRowY + layout.bottomMargin);
        // With a TOP anchor, the title's bottom edge lands bottomMargin above the screen bottom;
        // height 320, title height 180 and margin 10 give topY 130.
        topY = GameView2.screenHeight
                - (titleImage.getHeight() + layout.bottomMargin);

        // The extra image sits baseDensity above the title.
        if (layout.animate)
            extraY = GameView2.screenHeight
                    - (titleImage.getHeight() + layout.bottomMargin + layout.baseDensity);

        // Rectangles are centered where paint centers the matching images, so a tap lands on what
        // is drawn.
        hitAreas[0] = new Rect(centerX - (selectorImage.getWidth() >> 1),
                rowY - (selectorImage.getHeight() >> 1),
                selectorImage.getWidth(), selectorImage.getHeight());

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
     * Stops music while hidden; showNotify restarts it if the player is still enabled.
     */
    public final void hideNotify() {
        if (GameView2.musicPlayer.isEnabled())
            GameView2.musicPlayer.stopAll();
    }

    public final void showNotify() {
        // Calls play once, so a player that cannot start leaves the menu silent.
        if (GameView2.musicPlayer.isEnabled()) {
            GameView2.musicPlayer.play(TrackConfig.menuIndex, -1);
        }
    }

    public final void update(long deltaTime) {
    }

    public final void paint(Graphics graphics) {
        if (hasBackground) {
            // Inclusive bounds cover partial tiles: height 320 with 96-pixel tiles gives 320/96 =
            // 3, so rows are drawn at 0, 96, 192 and 288.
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

        // Overlay drawn only between highlight and activate.
        if (pressed && hasBackground)
            graphics.drawImage(pressedImage, centerX, pressedY,
                    Graphics.HCENTER | Graphics.VCENTER);

        graphics.drawImage(bottomImage, centerX, bottomY, Graphics.HCENTER
                | Graphics.VCENTER);

        // Wraps to the last entry: selected 0 shows frame 6 above the current row.
        if (selected == 0)
            prevSprite.setFrame(frameIndices[6]);
        else
            prevSprite.setFrame(frameIndices[selected - 1]);
        prevSprite.setPosition(
                centerX - (prevSprite.getWidth() >> 1),
                rowY - (prevSprite.getHeight() >> 1));
        prevSprite.paint(graphics);

        // The current entry sits on pressedY, inside the arming hit area.
        currentSprite.setFrame(frameIndices[selected]);
        currentSprite.setPosition(
                centerX - (currentSprite.getWidth() >> 1),
                pressedY - (currentSprite.getHeight() >> 1));
        currentSprite.paint(graphics);

        // Wraps to the first entry: selected 6 shows frame 0 below.
        if (selected == 6)
            nextSprite.setFrame(frameIndices[0]);
        else
            nextSprite.setFrame(frameIndices[selected + 1]);
        nextSprite.setPosition(
                centerX - (nextSprite.getWidth() >> 1),
                bottomY - (nextSprite.getHeight() >> 1));
        nextSprite.paint(graphics);
    }

    /**
     * Ignored in touch mode, during show and while pressed, so arrows are dropped between the fire
     * press and its release.
     */
    public final void keyPressed(int keyCode) {
        if (!GameView2.touchMode && !initializing && !pressed) {
            if (KeyState.matchesAction(1, keyCode))
                moveUp();
            if (KeyState.matchesAction(2, keyCode))
                moveDown();
            if (KeyState.matchesAction(5, keyCode))
                highlight();
        }
    }

    /**
     * Acts only after a fire press on this menu. Setting armed makes activate open the
     * current entry.
     */
    public final void keyReleased(int keyCode) {
        if (!GameView2.touchMode && pressed && KeyState.matchesAction(5, keyCode)) {
            armed = true;
            activate();
        }
    }

    /**
     * Wraps downward: 0 becomes -1, which is reset to 6.
     */
    private void moveUp() {
        selected--;
        if (selected < 0)
            selected = 6;
        owner.repaint();
    }

    private void moveDown() {
        // Wraps upward with modulo: 6 gives (6 + 1) % 7 = 0.
        selected = (selected + 1) % 7;
        owner.repaint();
    }

    /**
     * The areas are tested independently, not with else, so a point inside overlapping areas
     * triggers each of them.
     */
    public final void pointerPressed(int x, int y) {
        if (hitAreas[0].contains(x, y))
            moveUp();
        if (hitAreas[1].contains(x, y)) {
            armed = true;
            highlight();
        }
        if (hitAreas[2].contains(x, y))
            moveDown();
    }

    /**
     * Dragging off the middle area clears armed, so activate only drops the pressed look and
     * opens nothing.
     */
    public final void pointerDragged(int x, int y) {
        if (!hitAreas[1].contains(x, y)) {
            armed = false;
            activate();
        }
    }

    /**
     * Opens the entry only if the press began on the middle area and no drag cleared armed.
     */
    public final void pointerReleased(int x, int y) {
        if (hitAreas[1].contains(x, y) && pressed && armed)
            activate();
    }

    /**
     * Only the highlight changes; nothing opens until activate.
     */
    private void highlight() {
        pressed = true;
        owner.repaint();
    }

    /**
     * Clears the pressed look and paints it at once, before any scene change. armed is
     * cleared before switching, so a repeated call opens nothing.
     */
    private void activate() {
        pressed = false;
        owner.repaint();
        // Flushes the unpressed frame to the screen before the store check and any scene change.
        owner.serviceRepaints();

        if (armed) {
            armed = false;
            switch (selected) {
            case 0:
                // Store 3 is loaded only to test exists and is unloaded after the choice. With no
                // saved data, menu assets are freed and play starts: GameScreen when width is at
                // least height (320x240, for example), otherwise GameScene. With saved data,
                // TitleScene opens and the assets stay loaded.
                StoreRegistry.loadStore(3);

                if (!StoreRegistry.stores[3].exists()) {
                    if (hasBackground) {
                        Assets.unloadImages(new int[] { 76, 73, 75, 1 });
                        Assets.unloadImages(new int[] { 72 });
                        Assets.unloadImages(new int[] { 70, 71, 74 });
                    } else {
                        Assets.unloadImages(new int[] { 76, 73, 75, 1 });
                        Assets.unloadImages(new int[] { 72 });
                    }

                    Assets.unloadSprites(new int[] { 1, 14, 15, 16, 17, 18, 22 });

                    if (GameView2.screenWidth >= GameView2.screenHeight)
                        owner.setScene(new GameScreen(owner, true));
                    else
                        owner.setScene(new GameScene(owner));
                } else
                    owner.setScene(new TitleScene(owner, true));

                StoreRegistry.unloadStore(3);
                break;
            // Cases 1 to 6 only switch scenes and leave the menu assets loaded.
            case 1:
                owner.setScene(new HighScoreScreen(owner, true));
                break;
            case 2:
                owner.setScene(new LevelScreen(owner));
                break;
            case 3:
                owner.setScene(new MenuScreen(owner, true));
                break;
            case 4:
                owner.setScene(new OptionsMenu(owner, 0));
                break;
            case 5:
                owner.setScene(new AboutScreen(owner));
                break;
            case 6:
                owner.setScene(new StartMenu(owner));
                break;
            }
            // Repaints once the scene is set, so the new scene is painted.
            owner.repaint();
        }
    }
}

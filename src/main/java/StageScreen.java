import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Screen with two pages of scrollable text and an action button,
 * leading to ResultScreen with the game's level, lives and stage.
 */
public final class StageScreen implements GameView {

    private GameView2 owner;

    // Layout values
    private LayoutProfile layout;

    // Grid sprite for the "block pattern"
    private SpriteGrid grid;

    // Whether level uses tiled background
    private boolean hasTiles;

    // Whether screen needs repaint after scroll update
    private boolean needsRepaint;

    // Scroll indicator visibility
    private boolean showUpArrow;
    private boolean showDownArrow;

    // Area where scrollable text is drawn
    private Rect scrollArea;

    // Scrollable text content
    private static TextBlock textPanel;

    // Current scroll offset in pixels
    private int scrollOffset;

    // Hit areas for pointer input
    private Rect[] hitAreas = new Rect[3];

    // The finished game's level, lives and stage, handed on to ResultScreen
    private int level;
    private int lives;
    private int stage;

    // Whether resources need loading
    private boolean needsResourceLoad;

    // Loading flag
    private boolean loading;

    // Pointer/key state
    private boolean pressed;
    private boolean armed;

    // Scroll direction flags (continuous scroll while pressed)
    private boolean scrollingUp;
    private boolean scrollingDown;

    // Layout coordinates (computed from screen size)
    private int centerX;
    private int topSpriteY;    // Y position of top sprite (above text area)
    private int baseY;         // Y position of the footer images and bottom sprite
    private int arrowX;        // X position of scroll arrows
    private int upArrowY;      // Y position of up arrow
    private int downArrowY;    // Y position of down arrow

    // Menu state: 0 = first text page, 1 = second text page
    private int menuState;

    // Block grid dimensions
    private int columnCount;
    private int rowCount;

    // Background tile image for this level
    private Image tileImage;

    // Footer image drawn centered at baseY
    private Image bottomImage;

    // Footer image drawn centered below baseY
    private Image footImage;

    // Block sprite used for the grid pattern
    private Sprite blockSprite;

    // Sprite drawn centered above the text area
    private Sprite topSprite;

    // Sprite drawn centered at baseY
    private Sprite bottomSprite;

    // Scroll arrow sprite
    private Sprite arrowSprite;

    /**
     * Creates a screen for the given level, lives and stage.
     *
     * @param owner      main GameView2 instance
     * @param level      level reached
     * @param lives      lives left
     * @param stage      stage reached
     * @param continuing unused
     */
    public StageScreen(GameView2 owner, int level, int lives, int stage, boolean continuing) {
        this.owner = owner;
        this.level = level;
        this.lives = lives;
        this.stage = stage;
        // Makes show() load the images and sprites.
        this.needsResourceLoad = true;
    }

    /**
     * Initializes layout, loads resources, and
     * starts music if enabled.
     */
    public final void show() {
        // Stays true until show() ends, so keyPressed ignores keys during setup.
        loading = true;
        // Set true just before its checks, so the tile images are always loaded and tileImage is
        // always set.
        hasTiles = true;
        layout = new LayoutProfile();
        grid = new SpriteGrid();

        if (needsResourceLoad) {
            // These ids must be loaded before the Assets.images and Assets.sprites lookups below.
            int[] bgImages = {76, 73, 75, 1};
            Assets.loadImages(bgImages);

            int[] ui = {72};
            Assets.loadImages(ui);

            if (hasTiles) {
                int[] balls = {70, 71, 74};
                Assets.loadImages(balls);
            }

            int[] gemSprites = {1, 14, 15, 16, 17, 18, 22};
            Assets.loadSprites(gemSprites);
        }

        if (GameView2.musicPlayer.isEnabled()) {
            GameView2.musicPlayer.play(TrackConfig.menuIndex, -1);
        }

        if (hasTiles) {
            tileImage = Assets.images[70];
        }

        bottomImage = Assets.images[73];
        footImage = Assets.images[75];

        blockSprite = Assets.sprites[1];
        arrowSprite = Assets.sprites[17];
        topSprite = Assets.sprites[15];
        topSprite.setFrame(0);
        bottomSprite = Assets.sprites[14];
        // Frames are set once here. paint only moves these sprites.
        bottomSprite.setFrame(12);

        menuState = 0;
        scrollingUp = false;
        scrollingDown = false;

        // The font must be loaded before TextBlock below reads Assets.fonts[layout.bodyFont].
        Assets.loadFont(layout.bodyFont);

        centerX = GameView2.screenWidth >> 1;
        // Leaves layout.lowerRowY + layout.bottomMargin pixels below baseY. E.g. height 320 with
        // 40 gives baseY 280.
        baseY = GameView2.screenHeight - (layout.lowerRowY + layout.bottomMargin);
        // One block width is held back as margin. Width 240 with 16-px blocks gives (240 - 16) /
        // 16 = 14 columns.
        columnCount = (GameView2.screenWidth - blockSprite.getWidth()) / blockSprite.getWidth();

        // Portrait fits one block row fewer above baseY: 280 / 16 = 17 in landscape, (280 - 16) /
        // 16 = 16 in portrait.
        if (!GameView2.portrait) {
            rowCount = baseY / blockSprite.getHeight();
        } else {
            rowCount = (baseY - blockSprite.getHeight()) / blockSprite.getHeight();
        }

        // The grid ends at baseY, and the top sprite sits a quarter block below the grid's top:
        // 280 - 16 * 16 + 4 = 28.
        topSpriteY = baseY - rowCount * blockSprite.getHeight() + (blockSprite.getHeight() >> 2);

        // >> binds looser than -, so this is (screenWidth - grid width) / 2: (240 - 224) >> 1 = 8,
        // centring the grid.
        int gridX = GameView2.screenWidth - columnCount * blockSprite.getWidth() >> 1;
        int gridY = baseY - rowCount * blockSprite.getHeight();

        grid.init(gridX, gridY, columnCount, rowCount, blockSprite);

        // The text area runs from a quarter block below the top sprite to a quarter block above
        // the foot image's upper half. E.g. a 20-px top sprite gives 52 and a 24-px foot image
        // gives 264.
        int scrollMinY = topSpriteY + topSprite.getHeight() + (blockSprite.getHeight() >> 2);
        int scrollMaxY = baseY - (footImage.getHeight() >> 1) - (blockSprite.getHeight() >> 2);
        // Inset half a block inside the grid on both sides: 8 + 8 = 16, so scrollWidth = 240 - 32
        // = 208.
        int scrollMinX = (GameView2.screenWidth - columnCount * blockSprite.getWidth() >> 1) + (blockSprite.getWidth() >> 1);
        int scrollWidth = GameView2.screenWidth - (scrollMinX << 1);
        int scrollHeight = scrollMaxY - scrollMinY;
        scrollArea = new Rect(scrollMinX, scrollMinY, scrollWidth, scrollHeight);

        // Puts the arrow's right edge one block inside the grid's right edge. With 12-px arrows,
        // 240 - (8 + 16 + 12) = 204, ending at 216 = 232 - 16.
        arrowX = GameView2.screenWidth - ((GameView2.screenWidth - columnCount * blockSprite.getWidth() >> 1) + blockSprite.getWidth() + arrowSprite.getWidth());
        // Both arrows sit a quarter block outside the text area, one above and one below.
        upArrowY = scrollMinY - arrowSprite.getHeight() - (blockSprite.getHeight() >> 2);
        downArrowY = scrollMaxY + (blockSprite.getHeight() >> 2);

        // These rectangles must match where paint draws the arrows and bottomImage. Change both
        // together.
        hitAreas[0] = new Rect(arrowX, upArrowY, arrowSprite.getWidth(), arrowSprite.getHeight());
        hitAreas[1] = new Rect(arrowX, downArrowY, arrowSprite.getWidth(), arrowSprite.getHeight());
        // Same rectangle as bottomImage drawn with anchor 3 at (centerX, baseY).
        hitAreas[2] = new Rect(centerX - (bottomImage.getWidth() >> 1), baseY - (bottomImage.getHeight() >> 1), bottomImage.getWidth(), bottomImage.getHeight());

        scrollOffset = 0;
        // The text starts at its top, so only the down arrow shows when it overflows.
        showUpArrow = false;
        showDownArrow = true;
        textPanel = new TextBlock(Assets.fonts[layout.bodyFont]);

        String introText = Assets.texts[0].getText(8).toUpperCase();
        // Wraps to the text area width. The resulting height decides whether scrolling and arrows
        // are active.
        textPanel.setText(introText, scrollArea.width);

        loading = false;
    }

    public final void hide() {
        // no-op
    }

    public final void hideNotify() {
        if (GameView2.musicPlayer.isEnabled()) {
            GameView2.musicPlayer.stopAll();
        }
    }

    public final void showNotify() {
        if (GameView2.musicPlayer.isEnabled()) {
            GameView2.musicPlayer.play(TrackConfig.menuIndex, -1);
        }
    }

    public final void update(long dt) {
        // Text that fits needs no scrolling or repaint. paint hides the arrows by the same test.
        if (textPanel.getHeight() <= scrollArea.height) {
            return; // no overflow, nothing to scroll
        }

        // Reset each tick. Any scroll step below sets it to request one repaint.
        needsRepaint = false;

        // Handle up key hold (scroll up)
        if (KeyState.isHeld(1)) {
            // Each tick moves half a line, e.g. a 14-px line height scrolls 7 px.
            scrollOffset -= Assets.fonts[layout.bodyFont].lineHeight >> 1;

            if (scrollOffset < 0) {
                scrollOffset = 0;
                showUpArrow = false;
                showDownArrow = true;
            } else {
                showUpArrow = true;
                showDownArrow = true;
            }

            needsRepaint = true;
        }
        // Handle down key hold (scroll down)
        else if (KeyState.isHeld(2)) {
            // Largest offset that still fills the area, e.g. 300-px text in a 212-px area gives
            // 88.
            int maxScroll = textPanel.getHeight() - scrollArea.height;

            scrollOffset += Assets.fonts[layout.bodyFont].lineHeight >> 1;

            if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
                showUpArrow = true;
                showDownArrow = false;
            } else {
                showUpArrow = true;
                showDownArrow = true;
            }

            needsRepaint = true;
        }

        // Handle pointer-based scrolling
        if (scrollingUp) {
            // Checked apart from the keys, so a held key and a held arrow can both move the offset
            // in one tick.
            scrollOffset -= Assets.fonts[layout.bodyFont].lineHeight >> 1;

            if (scrollOffset < 0) {
                scrollOffset = 0;
                showUpArrow = false;
                showDownArrow = true;
            } else {
                showUpArrow = true;
                showDownArrow = true;
            }

            needsRepaint = true;
        }

        if (scrollingDown) {
            int maxScroll = textPanel.getHeight() - scrollArea.height;

            scrollOffset += Assets.fonts[layout.bodyFont].lineHeight >> 1;

            if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
                showUpArrow = true;
                showDownArrow = false;
            } else {
                showUpArrow = true;
                showDownArrow = true;
            }

            needsRepaint = true;
        }

        if (needsRepaint) {
            owner.repaint();
        }
    }

    public final void paint(Graphics g) {
        // Draw tiled background
        if (hasTiles) {
            // The <= bounds draw one extra tile per row and column to cover the right and bottom
            // remainder.
            for (int x = 0; x <= GameView2.screenWidth / tileImage.getWidth(); x++) {
                for (int y = 0; y <= GameView2.screenHeight / tileImage.getHeight(); y++) {
                    g.drawImage(tileImage, x * tileImage.getWidth(), y * tileImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                }
            }
        } else {
            g.setColor(0);
            g.fillRect(0, 0, GameView2.screenWidth, GameView2.screenHeight);
        }

        // Draw block sprite grid
        grid.paint(g);

        // Footer image (centered, offset below baseY)
        g.drawImage(footImage, centerX, baseY + layout.shadowOffset, Graphics.HCENTER | Graphics.VCENTER);

        // Footer image (centered at baseY)
        g.drawImage(bottomImage, centerX, baseY, Graphics.HCENTER | Graphics.VCENTER);

        // Top sprite
        topSprite.setPosition(centerX - (topSprite.getWidth() >> 1), topSpriteY);
        topSprite.paint(g);

        // Bottom sprite
        bottomSprite.setPosition(centerX - (bottomSprite.getWidth() >> 1), baseY - (bottomSprite.getHeight() >> 1));
        // Drawn after bottomImage, which is centred on the same point, so the sprite lies on top.
        bottomSprite.paint(g);

        // Draw scrollable text panel
        textPanel.paint(g, scrollArea, scrollOffset, Graphics.HCENTER | Graphics.TOP);

        // Draw scroll indicator arrows if text overflows
        if (textPanel.getHeight() > scrollArea.height) {
            if (showUpArrow) {
                arrowSprite.setFrame(0);
                // 3 is Sprite.TRANS_ROT180, pointing the arrow up. The down arrow resets to
                // TRANS_NONE because one sprite is shared. The transform is set before the
                // position, since setTransform shifts the sprite around its reference pixel.
                arrowSprite.setTransform(3);
                arrowSprite.setPosition(arrowX, upArrowY);
                arrowSprite.paint(g);
            }

            if (showDownArrow) {
                arrowSprite.setFrame(0);
                arrowSprite.setTransform(0);
                arrowSprite.setPosition(arrowX, downArrowY);
                arrowSprite.paint(g);
            }
        }
    }

    /**
     * Handles action key press (sets pressed flag) and up/down navigation.
     */
    public final void keyPressed(int key) {
        // Ignored in touch mode, while show() runs, and while a press is already pending.
        if (!GameView2.touchMode && !loading && !pressed) {
            if (KeyState.matchesAction(5, key)) {
                pressed = true;
            } else if (KeyState.matchesAction(1, key) || KeyState.matchesAction(2, key)) {
                // Keys are polled by KeyState in update()
            }
        }
    }

    /**
     * Handles action key release. In menu state 0, advances to the second text.
     * In menu state 1, opens ResultScreen.
     */
    public final void keyReleased(int key) {
        if (!GameView2.touchMode) {
            // The release activates only after a press seen through keyPressed.
            if (pressed && KeyState.matchesAction(5, key)) {
                armed = true;
                activate();
            }
        }
    }

    /**
     * Handles pointer press - detects taps on hit areas.
     * hitAreas[0] = up arrow, hitAreas[1] = down arrow,
     * hitAreas[2] = center action button.
     */
    public final void pointerPressed(int pointerX, int pointerY) {
        // The button is tested first. A press on an arrow starts scrolling that update applies
        // each tick until release.
        if (hitAreas[2].contains(pointerX, pointerY)) {
            armed = true;
            pressed = true;
        } else if (hitAreas[0].contains(pointerX, pointerY)) {
            scrollingUp = true;
            scrollingDown = false;
        } else if (hitAreas[1].contains(pointerX, pointerY)) {
            scrollingUp = false;
            scrollingDown = true;
        }
    }

    /**
     * Handles pointer drag - updates scroll state based on hit areas.
     */
    public final void pointerDragged(int pointerX, int pointerY) {
        if (hitAreas[2].contains(pointerX, pointerY)) {
            scrollingUp = false;
            scrollingDown = false;
        } else if (hitAreas[0].contains(pointerX, pointerY)) {
            scrollingDown = false;
            // Moving off the button cancels a pending tap. activate with armed false only
            // clears pressed.
            armed = false;
            activate();
        } else if (hitAreas[1].contains(pointerX, pointerY)) {
            scrollingUp = false;
            armed = false;
            activate();
        } else {
            armed = false;
            activate();
            scrollingUp = false;
            scrollingDown = false;
        }
    }

    /**
     * Handles pointer release - activates if pressed inside hit area.
     */
    public final void pointerReleased(int pointerX, int pointerY) {
        // A tap counts only if it started on the button and never left it, since dragging away
        // clears pressed and armed.
        if (hitAreas[2].contains(pointerX, pointerY) && pressed && armed) {
            activate();
        }

        scrollingUp = false;
        scrollingDown = false;
    }

    /**
     * Activates: in menu state 0, shows the second text. In menu state 1,
     * navigates to ResultScreen.
     */
    private void activate() {
        // Cleared first, so a call with armed false only drops the pending press.
        pressed = false;

        if (armed) {
            if (menuState == 0) {
                // Show second text page
                String missionText = Assets.texts[0].getText(9).toUpperCase();
                textPanel.setText(missionText, scrollArea.width);
                // The second page starts at the top.
                scrollOffset = 0;
                showUpArrow = false;
                showDownArrow = true;
                menuState = 1;
            } else {
                // Advance to the next screen
                owner.setScene(new ResultScreen(owner, level, lives, stage, false, true));
            }

            owner.repaint();
        }
    }
}

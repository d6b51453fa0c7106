import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Shows the score breakdown, adds the score to the shared high score list, then opens TitleScene
 * or HighScoreScreen depending on returnToMenu.
 */
public final class ResultScreen implements GameView {

    private GameView2 canvas; // Reference to the game canvas for scene transitions
    private LayoutProfile layout;
    private SpriteGrid grid;

    private int level; // Reached level, used for calculating the score
    private int lives; // Value used for calculating the score
    private int stage;// Reached stage, used for calculating the score
    private int score; // Final score for the player, used for displaying results and updating the high
                        // score table
    private int columns; // Number of columns for the sprite grid
    private int rows; // Number of rows for the sprite grid
    private boolean loadAssets; // Flag indicating whether the game assets have to be loaded for this screen
    private boolean loading; // Flag indicating whether the screen is loading, used for preventing input
                        // while loading
    private boolean returnToMenu; // Flag selecting the scene that follows the result screen
    private boolean pressed; // Flag indicating whether the button is currently being pressed
    private boolean armed; // Flag indicating whether the button is armed for activation

    private int centerX; // Horizontal center of the screen for positioning elements
    private int barTop; // Vertical position of the top decorative sprite, used for layout calculations
    private int baseY; // Base vertical position for main elements, used for calculating layout

    private boolean tiled; // Flag indicating whether to use a tiled background or a solid color

    private Image tileImage; // Image variable for the background tile
    private Image buttonImage; // Image variable for the call-to-action button
    private Image shadowImage; // Image variable for the shadow effect on the button

    private Sprite tileSprite;
    private Sprite rightSprite;
    private Sprite leftSprite; // Decorative sprites of the result screen

    /**
     * No code in this class assigns it, so the stored entry gets this initial label.
     */
    private String playerName = ""; // Name stored with the score entry

    private Rect textArea; // Area for displaying the result text, used for positioning and alignment

    /**
     * Static, so all ResultScreen instances share them, and each show() replaces them.
     */
    private static TextBlock headerText, bodyText, scoreText; // Text blocks for the different columns of the
                        // result screen

    private Rect hitBox; // Rectangular area for the main call-to-action button, used for input handling

    public ResultScreen(GameView2 canvas, int level, int lives, int stage, boolean loadAssets, boolean returnToMenu) {
        this.canvas = canvas;
        this.level = level;
        this.lives = lives;
        this.stage = stage;
        this.loadAssets = loadAssets;
        this.returnToMenu = returnToMenu;
    }

    @Override
    public final void show() {
        // Start screen load
        loading = true;

        this.tiled = true; // Use a tiled background

        // Create the layout settings for the result screen
        layout = new LayoutProfile();

        // Create the SpriteGrid for the background
        grid = new SpriteGrid();

        // Assets are loaded only when loadAssets is true. Otherwise, the images and sprites read
        // below must already be in Assets from earlier screens.
        if (loadAssets) {
            // Load the images for the screen
            Assets.loadImages(new int[] { 76, 73, 75, 1 });
            Assets.loadImages(new int[] { 72 });
            if (this.tiled) {
                Assets.loadImages(new int[] { 70, 71, 74 });
            }

            // Load the sprites for the screen
            Assets.loadSprites(new int[] { 1, 14, 15, 16, 17, 18, 22 });
        }

        if (GameView2.musicPlayer.isEnabled()) {
            // This starts the menu track once and ignores the result, as showNotify() does.
            GameView2.musicPlayer.play(TrackConfig.menuIndex, -1);
        }

        if (this.tiled) {
            tileImage = Assets.images[70]; // Tile image for the background
        }

        buttonImage = Assets.images[73]; // Image for the call-to-action button
        shadowImage = Assets.images[75]; // Shadow image for the button

        tileSprite = Assets.sprites[1]; // Tile sprite for the background grid
        leftSprite = Assets.sprites[15];
        // Frames are set once here, and paint() does not set them again.
        leftSprite.setFrame(0);
        rightSprite = Assets.sprites[14];
        rightSprite.setFrame(12);

        // Load the font used for the text
        if (layout.compact)
            Assets.loadFont(layout.smallFont);
        else
            Assets.loadFont(layout.bodyFont);

        // computeLayout() needs the images, sprites and layout fetched above. It must run before
        // the text blocks are filled, because they wrap to textArea.width.
        computeLayout();

        // Calculate the player's score from the level, the lives value and the stage
        score = (level * 10) + (lives / 10) + ((stage + 1) * 100);

        // In the score above, for example, level 7, lives 45 and stage 2 give 70 + 4 + 300 = 374.
        // Lives add only in steps of ten.
        StoreRegistry.loadStore(1);
        if (!StoreRegistry.stores[1].load())
            StoreRegistry.stores[1].createRecord();
        // Reads the new store back too, so a list deleted by a reset does not linger in memory.
        StoreRegistry.stores[1].load();

        StoreRegistry.unloadStore(1);

        // Create the new score entry
        ItemData item = new ItemData();
        item.kind = 0;
        item.label = playerName;
        item.score = score;
        item.rank = 0;
        // The list holds entries of several kinds, told apart by kind. rank holds each entry's
        // place within its kind.
        SaveState scoreHandler = StoreRegistry.scoreHandler;

        // Track whether the entry was inserted and the rank of each entry of the same kind
        int count = scoreHandler.items.size(), rank = 1;
        // firstOfKind stays true only when no entry has the same kind. In that case the new entry
        // is appended with rank 1.
        boolean inserted = false, firstOfKind = true;

        // Check whether the list already contains entries of the same kind
        for (int i = 0; i < count; i++) {
            ItemData entry = (ItemData) scoreHandler.items.elementAt(i);
            if (item.kind == entry.kind) {
                firstOfKind = false;
                break;
            }

        }

        if (!firstOfKind) {
            // Insert the new score before the first entry of the same kind with a lower score
            for (int i = 0; i < count; i++) {
                ItemData entry = (ItemData) scoreHandler.items.elementAt(i);
                // Scanning in list order, the new entry goes before the first same-kind entry with
                // a strictly lower score, so on equal scores the older entry stays ahead.
                if (item.kind == entry.kind && entry.score < item.score) {
                    scoreHandler.items.insertElementAt(item, i);
                    inserted = true;
                    break;
                }
            }

            // If not inserted, add to the end
            if (!inserted) {
                // When no lower score is found, the entry goes at the end, after every same-kind
                // entry.
                scoreHandler.items.addElement(item);
            }

            // Reset ranks for this kind
            rank = 1;
            // count + 1 is the list size after the single insertion, so every entry is visited.
            // Ranks run 1, 2, 3 and so on in list order, separately for each kind.
            for (int i = 0; i < count + 1; i++) {
                ItemData entry = (ItemData) scoreHandler.items.elementAt(i);
                if (item.kind == entry.kind) {
                    entry.rank = rank++;
                }

            }

            // Keep at most 10 entries
            while (scoreHandler.items.size() > 10) {
                // Trimming cuts from the end of the whole list regardless of kind, so the cap of
                // 10 covers all kinds together. The first entry of a new kind skips this trim.
                scoreHandler.items.removeElementAt(scoreHandler.items.size() - 1); // Remove the last element
            }

        } else {
            // First entry of this kind gets rank 1
            item.rank = 1;

            // The first entry of its kind is appended without trimming the list.
            scoreHandler.items.addElement(item); // Add the new score at the end of the list
        }

        // Persist the updated high score list
        StoreRegistry.loadStore(1);
        if (!StoreRegistry.stores[1].exists())
            StoreRegistry.stores[1].createRecord();

        StoreRegistry.stores[1].save();

        StoreRegistry.unloadStore(1);

        // Create the text blocks with the font selected by the layout settings
        if (layout.compact) {
            // compact selects the small font and otherwise the body font, matching the font
            // loaded in show().
            headerText = new TextBlock(Assets.fonts[layout.smallFont]);
            bodyText = new TextBlock(Assets.fonts[layout.smallFont]);
            scoreText = new TextBlock(Assets.fonts[layout.smallFont]);
        } else {
            headerText = new TextBlock(Assets.fonts[layout.bodyFont]);
            bodyText = new TextBlock(Assets.fonts[layout.bodyFont]);
            scoreText = new TextBlock(Assets.fonts[layout.bodyFont]);
        }

        // Labels column
        headerText.setText(
                ((layout.showTitle
                        ? Assets.texts[0].getText(71) + ":\n\n"
                                + Assets.texts[0].getText(46) + ":\n\n"
                                + Assets.texts[0].getText(72) + ": \n"
                                + "--------------------\n" // Separator
                                + Assets.texts[0].getText(73) + ":"
                        : Assets.texts[0].getText(71).toUpperCase() + ":\n\n"
                                + Assets.texts[0].getText(46).toUpperCase() + ":\n\n"
                                + Assets.texts[0].getText(72).toUpperCase() + ": \n"
                                + Assets.texts[0].getText(73).toUpperCase() + ":"
                )).toUpperCase(), textArea.width);

        // Score breakdown column
        bodyText.setText(
                (layout.showTitle
                        ? "\n" + level + " X " + 10 + " =   \n\n"
                                + (stage + 1) + " X " + 100 + " =   \n\n"
                                + "--------------------" // Separator
                        : "\n" + level + " X " + 10 + " =   \n\n"
                                + (stage + 1) + " X " + 100 + " =   \n\n")
                        .toUpperCase(), textArea.width);

        // Values column
        scoreText.setText(
                (layout.showTitle
                        ? "\n" + (level * 10) + "\n\n"
                                + ((stage + 1) * 100) + "\n"
                                + (lives / 10) + "\n"
                                + "--------------------\n"
                                + score
                        : "\n" + (level * 10) + "\n\n"
                                + ((stage + 1) * 100) + "\n"
                                + (lives / 10) + "\n"
                                + score).toUpperCase(), textArea.width);

        // Set the loading flag to false after all setup is complete, indicating that
        // the result screen is now fully loaded and ready for user interaction
        loading = false;
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void hideNotify() {
        // Stop any music that might be playing
        if (GameView2.musicPlayer.isEnabled()) {
            GameView2.musicPlayer.stopAll();
        }
    }

    @Override
    public final void showNotify() {
        if (GameView2.musicPlayer.isEnabled()) {
            // One call, whose result is ignored, as in show()
            GameView2.musicPlayer.play(TrackConfig.menuIndex, -1);
        }
    }

    @Override
    public final void update(long deltaTime) {

    }

    @Override
    public final void paint(Graphics g) {
        // Clear the screen before drawing the background
        if (tiled) {
            int imgX, imgY;
            for (imgX = 0; imgX <= GameView2.screenWidth / tileImage.getWidth(); imgX++) {
                for (imgY = 0; imgY <= GameView2.screenHeight / tileImage.getHeight(); imgY++) {
                    g.drawImage(
                            tileImage,
                            imgX * tileImage.getWidth(),
                            imgY * tileImage.getHeight(),
                            Graphics.TOP | Graphics.LEFT);
                }
            }

        } else {
            // Draw a solid black background if not tiled
            g.setColor(0x00000000);
            g.fillRect(0, 0, GameView2.screenWidth, GameView2.screenHeight);
        }

        // Paint the sprite grid behind the text
        grid.paint(g);

        // Draw the shadow first
        g.drawImage(
                shadowImage,
                centerX,
                baseY + layout.shadowOffset,
                Graphics.HCENTER | Graphics.VCENTER);

        // Draw the button over its shadow
        g.drawImage(
                buttonImage,
                centerX,
                baseY,
                Graphics.HCENTER | Graphics.VCENTER);

        // Draw the decorative sprites
        leftSprite.setPosition(centerX - (leftSprite.getWidth() >> 1), barTop);
        leftSprite.paint(g);

        rightSprite.setPosition(centerX - (rightSprite.getWidth() >> 1), baseY - (rightSprite.getHeight() >> 1));
        rightSprite.paint(g);

        int textHeight = headerText.getHeight();

        // Text shorter than the text area gets an offset that centers it vertically
        int drawY;
        if (textHeight < textArea.height) {
            // The offset is half the height difference, negated. For example, an area of 120 and
            // text of 60 give -30. It is 0 when the text fills or exceeds the area.
            drawY = -((textArea.height >> 1) - (textHeight >> 1));
        } else {
            drawY = 0;
        }

        // Draw the three text columns with the same offset
        headerText.paint(g, textArea, drawY, Graphics.LEFT | Graphics.TOP);
        // All three columns share textArea and drawY, so their lines fall on the same rows, and
        // only the horizontal anchor differs. The offset comes from headerText's height alone.
        bodyText.paint(g, textArea, drawY, Graphics.HCENTER | Graphics.TOP);
        scoreText.paint(g, textArea, drawY, Graphics.RIGHT | Graphics.TOP);
    }

    /**
     * A fire press only marks the button as pressed. The scene changes on key release.
     */
    @Override
    public final void keyPressed(int keyCode) {
        // Ignore keys in touch mode, while loading or while already pressed
        if (GameView2.touchMode || loading || (pressed))
            return;

        // Check if the fire action is triggered
        if (KeyState.matchesAction(5, keyCode)) {
            // Mark the button as pressed
            pressed = true;
        }

    }

    @Override
    public final void keyReleased(int keyCode) {
        // Check if touch mode is enabled
        if (GameView2.touchMode)
            return; // Ignore key release in touch mode

        // Check if the fire action is triggered, by a press seen on this screen
        if (pressed && KeyState.matchesAction(5, keyCode)) {
            armed = true;

            activate();
        }

    }

    @Override
    public final void pointerPressed(int x, int y) {
        // Check if the touch x and y are within the touch box
        if (hitBox.contains(x, y)) {
            armed = true;

            // Set pressed to true to indicate that the button has been pressed
            pressed = true;
        }

    }

    /**
     * Leaving the hit box clears armed and calls activate(), so a later release inside the box
     * does not switch scenes.
     */
    @Override
    public final void pointerDragged(int x, int y) {
        // Dragging out of the touch box disarms the button
        if (!hitBox.contains(x, y)) {
            armed = false;

            activate();
        }

    }

    @Override
    public final void pointerReleased(int x, int y) {
        // Check if the touch x and y are within the touch box
        if (hitBox.contains(x, y) && pressed && armed) {
            activate();
        }

    }

    // Releases the button and, if armed, switches to the next scene
    private void activate() {
        // Button is no longer pressed
        pressed = false;
        // Check if the button is armed
        if (armed) {
            if (returnToMenu) {
                canvas.setScene(new TitleScene(canvas, false));
            } else {
                canvas.setScene(new HighScoreScreen(canvas, false));
            }

            // Redraw the canvas
            canvas.repaint();
        }
    }

    // Calculates the layout of the screen elements
    private void computeLayout() {
        // Calculate the center X position of the screen for alignment of elements
        centerX = (GameView2.screenWidth >> 1);
        // Y position of the button, above the bottom edge of the screen
        baseY = GameView2.screenHeight - (layout.lowerRowY + layout.bottomMargin);
        // Calculate the number of columns for the sprite grid based on the screen width
        // and sprite width
        columns = (GameView2.screenWidth - tileSprite.getWidth()) / tileSprite.getWidth();
        // Calculate the number of rows for the sprite grid based on the available height
        // and sprite height
        if (!GameView2.portrait) {
            // Same row rule as AboutScreen: portrait holds back one tile height above baseY.
            rows = baseY / tileSprite.getHeight();
        } else {
            rows = (baseY - tileSprite.getHeight()) / tileSprite.getHeight();
        }
        // Position of the top decorative sprite
        barTop = baseY - (rows * tileSprite.getHeight()) + (tileSprite.getHeight() >> 2);
        hitBox = new Rect(centerX - (buttonImage.getWidth() >> 1), baseY - (buttonImage.getHeight() >> 1),
                buttonImage.getWidth(), buttonImage.getHeight()); // Hit box of the main call-to-action button

        // Calculate the starting X and Y positions for the sprite grid to ensure it is
        // centered horizontally and ends at baseY
        int startX = GameView2.screenWidth - (columns * tileSprite.getWidth()) >> 1;
        int startY = baseY - (rows * tileSprite.getHeight());
        // Initialize the sprite grid with the calculated positions, number of columns
        // and rows, and the sprite to be used for each cell
        grid.init(startX, startY, columns, rows, tileSprite);

        // Top of the free area below the top decorative sprite
        int rotBarY = barTop + leftSprite.getHeight() + (tileSprite.getHeight() >> 2);
        // Bottom of the free area above the button shadow
        int infoTextY = (baseY - (shadowImage.getHeight() >> 1)) - (tileSprite.getHeight() >> 2);
        // This is the height of the free area between the top decorative sprite and the button
        // shadow, each with a quarter-tile margin.
        int rotBarHeight = infoTextY - rotBarY;

        // Left edge of the text area, half a tile inside the sprite grid
        int rotBarX = (GameView2.screenWidth - (columns * tileSprite.getWidth()) >> 1)
                + (tileSprite.getWidth() >> 1);
        // Width of the text area, symmetric around the screen center
        int rotBarWidth = GameView2.screenWidth - (rotBarX << 1);

        // gravityOffset shifts the top of the area and paddingTop adds to its height, both taken
        // from LayoutProfile.
        textArea = new Rect(rotBarX, rotBarY + layout.gravityOffset, rotBarWidth,
                rotBarHeight + layout.paddingTop);
    }
}

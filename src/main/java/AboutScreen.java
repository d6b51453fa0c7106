import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Screen with a tiled background, a sprite grid, a logo, the application name and version, and one
 * button that opens SevenSlotMenuScreen. The layout is computed once, in computeLayout(), which
 * show() calls.
 */
public final class AboutScreen implements GameView {

    private GameView2 canvas; // Reference to the game canvas for scene transitions
    private LayoutProfile layout;
    private SpriteGrid grid;

    private int centerX; // Horizontal center of the screen for positioning elements
    private int baseY; // Base vertical position for main elements, used for calculating layout
    private int columns; // Number of columns for the sprite grid
    private int rows; // Number of rows for the sprite grid
    private int barTop; // Vertical position of the top decorative sprite, used for layout calculations

    private Image logoImage; // Image shown above the info text
    private int labelY; // Vertical position of the logo image
    private int rowGap; // Vertical gap between elements in the "About" screen layout

    private boolean tiled; // Flag indicating whether to use a tiled background or a solid color

    private Image tileImage; // Image variable for the background tile

    private Sprite tileSprite;
    private Sprite rightSprite;
    private Sprite leftSprite; // Decorative sprites of the "About" screen
    private Image buttonImage; // Image variable for the main call-to-action button on the "About" screen
    private Image shadowImage; // Image variable for the shadow effect on the main call-to-action button

    private Rect textArea; // Area for displaying the "About" text, used for positioning and alignment
    /**
     * Static, so all AboutScreen instances share it, and each show() replaces it.
     */
    private static TextBlock infoText; // TextBlock for displaying the "About" information

    private Rect hitBox; // Rectangular area for the main call-to-action button, used for input handling
    private boolean pressed; // Flag indicating whether the button is currently being pressed
    private boolean armed; // Flag indicating whether the button is armed for activation

    private boolean loading; // Flag indicating whether the "About" screen is currently loading, used for
                                // preventing input while loading

    public AboutScreen(GameView2 canvas) {
        this.canvas = canvas;
    }

    @Override
    public final void show() {
        // Start screen load
        loading = true;
        this.tiled = true; // Use a tiled background
        // Create the layout settings for the "About" screen
        layout = new LayoutProfile();

        // Create the SpriteGrid for the background
        grid = new SpriteGrid();

        // Fetch the sprites and images for the "About" screen
        if (this.tiled) {
            // paint() divides by this image's width and height, so it must be set whenever tiled
            // is true.
            tileImage = Assets.images[70]; // Tile image for the background
        }

        logoImage = Assets.images[1];
        buttonImage = Assets.images[73]; // Image for the main call-to-action button
        shadowImage = Assets.images[75]; // Shadow image for the main call-to-action button

        tileSprite = Assets.sprites[1]; // Tile sprite for the background grid
        leftSprite = Assets.sprites[15];
        rightSprite = Assets.sprites[14];

        // Load the font used for the text
        Assets.loadFont(this.layout.smallFont);

        // computeLayout() reads tileSprite, buttonImage, shadowImage, leftSprite, logoImage and the
        // font loaded above, so it must run after all of them are fetched.
        computeLayout();

        // Set the loading flag to false after all setup is complete, indicating that
        // the "About" screen is now fully loaded and ready for user interaction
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
            // One call, whose result is ignored: a player that cannot start leaves the scene silent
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
            // The loops use <= so a partial tile covers the right and bottom edges. For example, a
            // width of 240 with 32-pixel tiles draws columns 0 to 7, and the last one starts at
            // 224 and reaches 256.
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
        leftSprite.setFrame(6);
        // The frame is set on every paint because ResultScreen uses the same Assets.sprites
        // objects with other frames. The sprite is centered on centerX, with its top edge at
        // barTop.
        leftSprite.setPosition(centerX - (leftSprite.getWidth() >> 1), barTop);
        leftSprite.paint(g);

        rightSprite.setFrame(12);
        // This sprite is centered on the button's center point (centerX, baseY).
        rightSprite.setPosition(centerX - (rightSprite.getWidth() >> 1), baseY - (rightSprite.getHeight() >> 1));
        rightSprite.paint(g);

        // Draw the logo image, centered horizontally
        g.drawImage(
                logoImage,
                centerX,
                labelY,
                Graphics.HCENTER | Graphics.TOP);

        // Compare the text height with the height of one line of the font
        int textHeight = infoText.getHeight();
        // This is the same font index that show() loads, so the line height matches the font that
        // wraps the text.
        int fontHeight = Assets.fonts[layout.smallFont].lineHeight;

        // Text taller than one line is drawn from the top of the text area
        if (textHeight > fontHeight)
            infoText.paint(g, textArea, 0, Graphics.HCENTER | Graphics.TOP);
        // Otherwise, draw the text vertically centered
        else
            infoText.paint(g, textArea, 0, Graphics.HCENTER | Graphics.VCENTER);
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

    /**
     * A fire release arms the button and activates it right away, so keys switch the scene on
     * release.
     */
    @Override
    public final void keyReleased(int keyCode) {
        // Check if touch mode is enabled
        if (GameView2.touchMode)
            return; // Ignore key release in touch mode

        // Check if the fire action is triggered
        if (KeyState.matchesAction(5, keyCode)) {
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
     * Leaving the hit box clears armed and then calls activate(), which only resets pressed. A
     * later release inside the box therefore does not switch scenes.
     */
    @Override
    public final void pointerDragged(int x, int y) {
        // Dragging out of the touch box disarms the button
        if (!hitBox.contains(x, y)) {
            armed = false;

            activate();
        }

    }

    /**
     * The scene switches only if the press started inside the hit box and the pointer never left
     * it.
     */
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
            canvas.setScene(new SevenSlotMenuScreen(canvas, 5, false));
            // Redraw the canvas
            canvas.repaint();
        }
    }

    // Calculates the layout of the screen elements and prepares the info text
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
            // In landscape the grid fills every whole tile above baseY, and in portrait one tile
            // height is held back. For example, baseY 280 with 32-pixel tiles gives 8 rows in
            // landscape and 7 in portrait.
            rows = baseY / tileSprite.getHeight();
        } else {
            rows = (baseY - tileSprite.getHeight()) / tileSprite.getHeight();
        }
        // Position of the top decorative sprite
        barTop = baseY - (rows * tileSprite.getHeight()) + (tileSprite.getHeight() >> 2);
        // The hit box has the button image's size and is centered on (centerX, baseY), matching
        // the HCENTER | VCENTER draw in paint().
        hitBox = new Rect(centerX - (buttonImage.getWidth() >> 1), baseY - (buttonImage.getHeight() >> 1),
                buttonImage.getWidth(), buttonImage.getHeight()); // Hit box of the main call-to-action button

        // Calculate the starting X and Y positions for the sprite grid to ensure it is
        // centered horizontally and ends at baseY
        int startX = GameView2.screenWidth - (columns * tileSprite.getWidth()) >> 1;
        // startX above is (screenWidth - grid width) >> 1 because - binds tighter than >>. For
        // example, width 240 with 32-pixel tiles gives columns (240 - 32) / 32 = 6 and startX (240
        // - 192) >> 1 = 24. The grid's bottom edge lands on baseY.
        int startY = baseY - (rows * tileSprite.getHeight());
        // Initialize the sprite grid with the calculated positions, number of columns
        // and rows, and the sprite to be used for each cell
        grid.init(startX, startY, columns, rows, tileSprite);

        // Top of the free area below the top decorative sprite
        int freeTop = barTop + leftSprite.getHeight() + (tileSprite.getHeight() >> 2);
        // Bottom of the free area above the button shadow
        int freeBottom = (baseY - (shadowImage.getHeight() >> 1)) - (tileSprite.getHeight() >> 2);
        BitmapFont font = Assets.fonts[layout.smallFont]; // Font of the info text

        // The free area between freeTop and freeBottom holds the logo and two text lines. The rest
        // is split into three equal gaps: above the logo, between the logo and the text, and below
        // the text. For example, an area of 150, a logo of 40 and lines of 12 give (150 - 40 - 24)
        // / 3 = 28. The gap is not held at zero, so an area smaller than the logo plus two lines
        // gives a negative gap.
        rowGap = (freeBottom - freeTop - logoImage.getHeight() - (font.lineHeight << 1)) / 3;

        // Vertical position of the logo image
        labelY = freeTop + rowGap;

        // Left edge of the text area, half a tile inside the sprite grid
        startX = (GameView2.screenWidth - (columns * tileSprite.getWidth()) >> 1) + (tileSprite.getWidth() >> 1);
        // Top of the text area, below the logo image
        startY = (labelY + logoImage.getHeight() + rowGap);
        // Width of the text area, symmetric around the screen center
        int width = GameView2.screenWidth - (startX << 1);
        // The text area is two lines high
        int height = font.lineHeight << 1;
        // The text area is centered because the width is screenWidth minus twice startX. For
        // example, startX 24 + 16 = 40 on a width of 240 gives 160.
        textArea = new Rect(startX, startY, width, height);

        // Show the application name and version
        infoText = new TextBlock(Assets.fonts[layout.smallFont]);
        // getAppProperty returns null for a missing attribute, so MIDlet-Name must be present. The
        // name is uppercased and the whole string is wrapped to textArea.width.
        infoText.setText(
                GameMidlet.instance.getAppProperty("MIDlet-Name").toUpperCase() + ", "
                + GameMidlet.instance.getAppProperty("MIDlet-Version"),
                textArea.width);

    }
}

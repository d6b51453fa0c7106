/*
 * Shows a two-option screen over a tiled grid. Activating option 0 deletes stores 3, 2 and 1 and
 * then opens OptionsMenu(canvas, 1), while option 1 opens the same menu without deleting anything.
 * show must run before paint or any input, because it loads the images and sprites and derives
 * every position, rectangle and the text block from the screen size and LayoutProfile. Input runs
 * through two flags: pressed marks the upper button as held, and armed decides whether activate
 * acts. Key and pointer events end in toggleSelection, pressButton or activate, and each of these
 * repaints through the canvas.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ConfirmScreen
implements GameView {
    private GameView2 canvas;
    private LayoutProfile layout;
    private SpriteGrid grid;
    private boolean hasBackground;
    /**
     * Frame numbers for the two options; the sprite at buttonY shows frameIds[selected] and the
     * one at lowerY shows the other entry.
     */
    private static int[] frameIds = new int[]{12, 13};
    private Rect[] buttonAreas = new Rect[2];
    private Rect textArea;
    /**
     * Static, so every ConfirmScreen shares one text block and each call to show replaces it.
     */
    private static TextBlock textView;
    private int selected;
    private int centerX;
    private int topY;
    private int buttonY;
    private int lowerY;
    private int rowY;
    private int columns;
    private int rows;
    private boolean pressed;
    private boolean armed;
    /**
     * True for the whole of show; keyPressed drops keys while it is set.
     */
    private boolean loading;
    private Image background;
    private Image pressedButtonImage;
    private Image buttonImage;
    private Image headerImage;
    private Image footerImage;
    private Sprite tileSprite;
    private Sprite leftSprite;
    private Sprite rightSprite;

    public ConfirmScreen(GameView2 canvas) {
        this.canvas = canvas;
    }

    @Override
    public final void show() {
        this.loading = true;
        this.hasBackground = true;
        this.layout = new LayoutProfile();
        this.grid = new SpriteGrid();
        if (this.hasBackground) {
            this.background = Assets.images[70];
            this.pressedButtonImage = Assets.images[74];
        }
        this.buttonImage = Assets.images[73];
        this.headerImage = Assets.images[72];
        this.footerImage = Assets.images[76];
        this.tileSprite = Assets.sprites[1];
        this.leftSprite = Assets.sprites[14];
        this.rightSprite = Assets.sprites[14];
        Assets.loadFont(this.layout.bodyFont);
        // Option 1 is the default, so activating without toggling leaves the stores untouched.
        this.selected = 1;
        this.pressed = false;
        this.centerX = GameView2.screenWidth >> 1;
        // lowerY and buttonY are the vertical centres of the two button rows, measured up from the
        // bottom edge by the layout's row offsets plus the bottom margin.
        this.lowerY = GameView2.screenHeight - (this.layout.lowerRowY + this.layout.bottomMargin);
        this.buttonY = GameView2.screenHeight - (this.layout.middleRowY + this.layout.bottomMargin);
        // One tile width is left over as margin: a 240-pixel screen with 32-pixel tiles gives (240
        // - 32) / 32 = 6 columns.
        this.columns = (GameView2.screenWidth - this.tileSprite.getWidth()) / this.tileSprite.getWidth();
        // Rows fill the space above the upper button, and portrait gives up one more tile. With
        // buttonY 280, a 40-pixel button and 32-pixel tiles, landscape gets (280 - 40) / 32 = 7
        // rows and portrait (280 - 40 - 32) / 32 = 6, which puts rowY at 16 or 48.
        if (!GameView2.portrait) {
            this.rows = (this.buttonY - this.buttonImage.getHeight()) / this.tileSprite.getHeight();
        } else {
            this.rows = (this.buttonY - this.buttonImage.getHeight() - this.tileSprite.getHeight()) / this.tileSprite.getHeight();
        }
        // Same value as the grid's top y passed to init below.
        this.rowY = this.buttonY - this.buttonImage.getHeight() - this.rows * this.tileSprite.getHeight();
        this.topY = GameView2.screenHeight - (this.headerImage.getHeight() + this.layout.bottomMargin);
        // The upper hit area takes the size of the held image, which is what paint draws at
        // buttonY; the lower area matches the normal button image drawn at lowerY.
        if (this.hasBackground) {
            this.buttonAreas[0] = new Rect(this.centerX - (this.pressedButtonImage.getWidth() >> 1), this.buttonY - (this.pressedButtonImage.getHeight() >> 1), this.pressedButtonImage.getWidth(), this.pressedButtonImage.getHeight());
        } else {
            this.buttonAreas[0] = new Rect(this.centerX - (this.buttonImage.getWidth() >> 1), this.buttonY - (this.buttonImage.getHeight() >> 1), this.buttonImage.getWidth(), this.buttonImage.getHeight());
        }
        this.buttonAreas[1] = new Rect(this.centerX - (this.buttonImage.getWidth() >> 1), this.lowerY - (this.buttonImage.getHeight() >> 1), this.buttonImage.getWidth(), this.buttonImage.getHeight());
        // The subtraction binds before >> 1, so the left edge centres the columns on the screen
        // (24 in the 240/32 example), and the grid's bottom edge sits one button height above
        // buttonY.
        this.grid.init(GameView2.screenWidth - this.columns * this.tileSprite.getWidth() >> 1, this.buttonY - this.buttonImage.getHeight() - this.rows * this.tileSprite.getHeight(), this.columns, this.rows, this.tileSprite);
        // Text area: a half tile in from the grid on each side, from a quarter tile below rowY
        // down to buttonY minus the button height.
        this.textArea = new Rect((GameView2.screenWidth - this.columns * this.tileSprite.getWidth() >> 1) + (this.tileSprite.getWidth() >> 1), this.rowY + (this.tileSprite.getHeight() >> 2), GameView2.screenWidth - ((GameView2.screenWidth - this.columns * this.tileSprite.getWidth() >> 1) + (this.tileSprite.getWidth() >> 1) << 1), this.buttonY - this.buttonImage.getHeight() - (this.rowY + (this.tileSprite.getHeight() >> 2)));
        // The text is wrapped to the text area's width; layout.enabled picks between two entries
        // of text table 0, and both are upper-cased.
        textView = new TextBlock(Assets.fonts[this.layout.bodyFont]);
        if (!this.layout.enabled) {
            textView.setText(Assets.texts[0].getText(11).toUpperCase(), this.textArea.width);
        } else {
            textView.setText(Assets.texts[0].getText(75).toUpperCase(), this.textArea.width);
        }
        this.loading = false;
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void hideNotify() {
        // Stops all music while the screen is hidden; showNotify starts the menu track again when
        // it returns.
        if (GameView2.musicPlayer.isEnabled()) {
            GameView2.musicPlayer.stopAll();
        }
    }

    @Override
    public final void showNotify() {
        if (GameView2.musicPlayer.isEnabled()) {
            GameView2.musicPlayer.play(TrackConfig.menuIndex, -1);
        }
    }

    @Override
    public final void update(long time) {
    }

    @Override
    public final void paint(Graphics graphics) {
        if (this.hasBackground) {
            // The <= bounds draw one extra column and row, so a partial tile covers the right and
            // bottom edges: 240 / 64 = 3 gives columns 0 to 3, reaching 256.
            for (int col = 0; col <= GameView2.screenWidth / this.background.getWidth(); ++col) {
                for (int row = 0; row <= GameView2.screenHeight / this.background.getHeight(); ++row) {
                    graphics.drawImage(this.background, col * this.background.getWidth(), row * this.background.getHeight(), Graphics.TOP | Graphics.LEFT);
                }
            }
        } else {
            graphics.setColor(0);
            graphics.fillRect(0, 0, GameView2.screenWidth, GameView2.screenHeight);
        }
        graphics.drawImage(this.headerImage, this.centerX, this.topY, Graphics.HCENTER | Graphics.TOP);
        graphics.drawImage(this.footerImage, this.centerX, this.buttonY - this.buttonImage.getHeight(), Graphics.HCENTER | Graphics.TOP);
        // The held image appears only while pressed; otherwise the upper row shows just its option
        // sprite, with the footer above it.
        if (this.pressed && this.hasBackground) {
            graphics.drawImage(this.pressedButtonImage, this.centerX, this.buttonY, Graphics.HCENTER | Graphics.VCENTER);
        }
        graphics.drawImage(this.buttonImage, this.centerX, this.lowerY, Graphics.HCENTER | Graphics.VCENTER);
        this.leftSprite.setFrame(frameIds[this.selected]);
        this.leftSprite.setPosition(this.centerX - (this.leftSprite.getWidth() >> 1), this.buttonY - (this.leftSprite.getHeight() >> 1));
        this.leftSprite.paint(graphics);
        // The lower sprite shows the option not chosen. With selected 0, frame 12 goes at buttonY
        // and frameIds[1] = 13 at lowerY; with selected 1, frame 13 goes at buttonY and
        // frameIds[0] = 12 at lowerY.
        if (this.selected == 1) {
            this.rightSprite.setFrame(frameIds[0]);
        } else {
            this.rightSprite.setFrame(frameIds[this.selected + 1]);
        }
        this.rightSprite.setPosition(this.centerX - (this.rightSprite.getWidth() >> 1), this.lowerY - (this.rightSprite.getHeight() >> 1));
        this.rightSprite.paint(graphics);
        this.grid.paint(graphics);
        int areaHeight = this.textArea.height;
        int textHeight = textView.getHeight();
        // The offset is minus half the spare height: a 100-pixel area holding 40 pixels of text
        // gives -50 + 20 = -30.
        textView.paint(graphics, this.textArea, -(areaHeight >> 1) + (textHeight >> 1), Graphics.HCENTER | Graphics.TOP);
    }

    @Override
    public final void keyPressed(int keyCode) {
        // Keys are ignored in touch mode, during show, and while the button is held, so the choice
        // cannot change between press and release.
        if (GameView2.touchMode) {
            return;
        }
        if (this.loading) {
            return;
        }
        if (this.pressed) {
            return;
        }
        // Actions 1 and 2 both flip the choice; with only two options, either direction reaches
        // the other.
        if (KeyState.matchesAction(1, keyCode) || KeyState.matchesAction(2, keyCode)) {
            this.toggleSelection();
        }
        if (KeyState.matchesAction(5, keyCode)) {
            this.pressButton();
        }
    }

    @Override
    public final void keyReleased(int keyCode) {
        if (GameView2.touchMode) {
            return;
        }
        // Release of action 5 always arms and activates, even if no earlier press was recorded.
        if (KeyState.matchesAction(5, keyCode)) {
            this.armed = true;
            this.activate();
        }
    }

    @Override
    public final void pointerPressed(int x, int y) {
        // Touching the upper area arms and holds the button; touching the lower area only switches
        // the choice.
        if (this.buttonAreas[0].contains(x, y)) {
            this.armed = true;
            this.pressButton();
        } else if (this.buttonAreas[1].contains(x, y)) {
            this.toggleSelection();
        }
    }

    @Override
    public final void pointerDragged(int x, int y) {
        // Leaving the upper area cancels: armed is cleared first, so activate only resets pressed
        // and repaints.
        if (!this.buttonAreas[0].contains(x, y)) {
            this.armed = false;
            this.activate();
        }
    }

    @Override
    public final void pointerReleased(int x, int y) {
        // Acts only when the press began inside the upper area and no drag has left it since.
        if (this.buttonAreas[0].contains(x, y) && this.pressed && this.armed) {
            this.activate();
        }
    }

    private void toggleSelection() {
        // Flips between 0 and 1.
        this.selected = (this.selected + 1) % 2;
        this.canvas.repaint();
    }

    private void pressButton() {
        this.pressed = true;
        this.canvas.repaint();
    }

    private void activate() {
        this.pressed = false;
        this.canvas.repaint();
        // Forces the unpressed frame to be drawn before any store work or scene change begins.
        this.canvas.serviceRepaints();
        if (this.armed) {
            // Cleared before acting, so activate acts only once for each arming.
            this.armed = false;
            switch (this.selected) {
                case 0: {
                    // Each store is loaded before exists is checked and unloaded afterwards, in
                    // the order 3, 2, 1; a store that does not exist is only loaded and unloaded.
                    StoreRegistry.loadStore(3);
                    if (StoreRegistry.stores[3].exists()) {
                        StoreRegistry.stores[3].deleteStore();
                    }
                    StoreRegistry.unloadStore(3);
                    StoreRegistry.loadStore(2);
                    if (StoreRegistry.stores[2].exists()) {
                        StoreRegistry.stores[2].deleteStore();
                    }
                    StoreRegistry.unloadStore(2);
                    StoreRegistry.loadStore(1);
                    if (StoreRegistry.stores[1].exists()) {
                        StoreRegistry.stores[1].deleteStore();
                    }
                    StoreRegistry.unloadStore(1);
                    this.canvas.setScene(new OptionsMenu(this.canvas, 1));
                    break;
                }
                case 1: {
                    this.canvas.setScene(new OptionsMenu(this.canvas, 1));
                    break;
                }
            }
            this.canvas.repaint();
        }
    }
}

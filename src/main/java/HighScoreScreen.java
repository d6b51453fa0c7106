/*
 * Builds and draws a score table of at least ten rows over a tiled grid, with one back button that
 * leads to SevenSlotMenuScreen. show does all of the work. It lays out the grid, header, back
 * button and list area from the screen size and LayoutProfile. It then reads the kind-0 items from
 * StoreRegistry.scoreHandler while store 1 is loaded and turns them into two parallel strings:
 * ranks on the left, padded label-and-score lines on the right. Rows past the stored entries are
 * filled up to ten with zero scores. paint only draws what show prepared, and the input handlers
 * share the pressed and armed flags with goBack.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class HighScoreScreen
implements GameView {
    private GameView2 canvas;
    private LayoutProfile layout;
    private SpriteGrid grid;
    private boolean hasBackground;
    private Rect listArea;
    /**
     * Static like scoreView; each call to show replaces both, so all instances share the most
     * recently built text.
     */
    private static TextBlock rankView;
    private static TextBlock scoreView;
    private String ranksText;
    private String scoresText;
    private Rect backArea;
    private int centerX;
    private int headerY;
    private int bottomY;
    private int columns;
    private int rows;
    private Image background;
    private Image backIcon;
    private Image shadowIcon;
    private Sprite tileSprite;
    private Sprite headerSprite;
    private Sprite cursorSprite;
    private boolean pressed;
    private boolean armed;
    private boolean fromMenu;

    public HighScoreScreen(GameView2 canvas, boolean fromMenu) {
        this.canvas = canvas;
        this.fromMenu = fromMenu;
    }

    @Override
    public final void show() {
        this.hasBackground = true;
        this.layout = new LayoutProfile();
        this.grid = new SpriteGrid();
        if (this.hasBackground) {
            this.background = Assets.images[70];
        }
        this.backIcon = Assets.images[73];
        this.shadowIcon = Assets.images[75];
        this.tileSprite = Assets.sprites[1];
        this.headerSprite = Assets.sprites[15];
        this.headerSprite.setFrame(0);
        this.cursorSprite = Assets.sprites[14];
        this.cursorSprite.setFrame(12);
        Assets.loadFont(this.layout.smallFont);
        Assets.loadFont(this.layout.bodyFont);
        this.centerX = (GameView2.screenWidth >> 1);
        // bottomY is the vertical centre of the back button and also the grid's bottom edge.
        this.bottomY = GameView2.screenHeight - (this.layout.lowerRowY + this.layout.bottomMargin);
        // Example: a 240-wide screen with 32-pixel tiles gives (240 - 32) / 32 = 6 columns, so the
        // grid is 192 wide and starts at x = (240 - 192) / 2 = 24.
        this.columns = (GameView2.screenWidth - this.tileSprite.getWidth()) / this.tileSprite.getWidth();
        // Portrait keeps one extra tile height free above the grid.
        if (!GameView2.portrait) {
            // With bottomY 280 and 32-pixel tiles, landscape gets 280 / 32 = 8 rows and portrait
            // (280 - 32) / 32 = 7.
            this.rows = this.bottomY / this.tileSprite.getHeight();
        } else {
            this.rows = (this.bottomY - this.tileSprite.getHeight()) / this.tileSprite.getHeight();
        }
        // The header sits a quarter tile below the grid's top edge.
        this.headerY = this.bottomY - this.rows * this.tileSprite.getHeight() + (this.tileSprite.getHeight() >> 2);
        this.backArea = new Rect(this.centerX - (this.backIcon.getWidth() >> 1), this.bottomY - (this.backIcon.getHeight() >> 1), this.backIcon.getWidth(), this.backIcon.getHeight());
        // The subtraction binds before >> 1, so the left edge is (screenWidth - columns *
        // tileWidth) >> 1, the same base the list inset uses below.
        this.grid.init(GameView2.screenWidth - this.columns * this.tileSprite.getWidth() >> 1, this.bottomY - this.rows * this.tileSprite.getHeight(), this.columns, this.rows, this.tileSprite);
        // listTop and listBottom leave a quarter tile below the header and a quarter tile above
        // the top half of the back button.
        int listTop = this.headerY + this.headerSprite.getHeight() + (this.tileSprite.getHeight() >> 2);
        int listBottom = this.bottomY - (this.backIcon.getHeight() >> 1) - (this.tileSprite.getHeight() >> 2);
        // The list is inset from the grid edge by columns / 4 whole tiles and kept symmetric;
        // with 6 columns that is one tile, so listLeft = 24 + 32 = 56 and listWidth = 240 - 112 =
        // 128.
        int listLeft = (GameView2.screenWidth - this.columns * this.tileSprite.getWidth() >> 1) + this.columns / 4 * this.tileSprite.getWidth();
        int listWidth = GameView2.screenWidth - (listLeft << 1);
        // paddingBottom moves the top edge down and itemSpacing shortens the height, so the bottom
        // edge lands at listBottom + paddingBottom - itemSpacing.
        this.listArea = new Rect(listLeft, listTop + this.layout.paddingBottom, listWidth, listBottom - listTop - this.layout.itemSpacing);
        // Compact layouts use the small font for both columns, and the padding loops below measure
        // with the same font, so alignment holds either way.
        if (this.layout.compact) {
            rankView = new TextBlock(Assets.fonts[this.layout.smallFont]);
            scoreView = new TextBlock(Assets.fonts[this.layout.smallFont]);
        } else {
            rankView = new TextBlock(Assets.fonts[this.layout.bodyFont]);
            scoreView = new TextBlock(Assets.fonts[this.layout.bodyFont]);
        }
        StoreRegistry.loadStore(1);
        if (!StoreRegistry.stores[1].load()) {
            StoreRegistry.stores[1].createRecord();
        }
        StoreRegistry.unloadStore(1);
        // scoreHandler is read while store 1 stays loaded, from here until unloadStore runs after
        // the list is built; createRecord runs when load returns false.
        StoreRegistry.loadStore(1);
        if (!StoreRegistry.stores[1].load()) {
            StoreRegistry.stores[1].createRecord();
        }
        this.ranksText = "";
        this.scoresText = "";
        int count = 0;
        SaveState scoreState = StoreRegistry.scoreHandler;
        Vector entries = null;
        int size = scoreState.items.size();
        for (int i = 0; i < size; ++i) {
            // Only items of kind 0 are listed; entries stays null when there are none, which
            // leaves count at 0.
            if (((ItemData)scoreState.items.elementAt(i)).kind != 0) continue;
            if (entries == null) {
                entries = new Vector<ItemData>();
            }
            entries.addElement(scoreState.items.elementAt(i));
        }
        if (entries != null) {
            count = entries.size();
            for (int i = 0; i < count; ++i) {
                ItemData itemData = (ItemData)entries.elementAt(i);
                String label = new String(itemData.label);
                // The rank shown comes from the stored item, not from its position in the list.
                String rankText = new StringBuffer().append(itemData.rank).append("").toString();
                String line = new StringBuffer().append(label).append("").append(itemData.score).toString();
                // pad the label with spaces until the line fills the list width
                if (this.layout.compact) {
                    // The loop stops once the line plus one more space would reach the width, so
                    // the score ends just short of the right edge; a line that is already that
                    // wide gets no padding.
                    while (Assets.fonts[this.layout.smallFont].measureWidth(new StringBuffer().append(line).append(" ").toString().toCharArray()) < this.listArea.width) {
                        label = new StringBuffer().append(label).append(" ").toString();
                        line = new StringBuffer().append(label).append("").append(itemData.score).toString();
                    }
                } else {
                    while (Assets.fonts[this.layout.bodyFont].measureWidth(new StringBuffer().append(line).append(" ").toString().toCharArray()) < this.listArea.width) {
                        label = new StringBuffer().append(label).append(" ").toString();
                        line = new StringBuffer().append(label).append("").append(itemData.score).toString();
                    }
                }
                // Left column gets the rank and right column the padded label and score, one line
                // each, so rows line up; the last entry gets no trailing newline.
                this.ranksText = new StringBuffer().append(this.ranksText).append(rankText).append(i == count - 1 ? "" : "\n").toString();
                this.scoresText = new StringBuffer().append(this.scoresText).append(line).append(i == count - 1 ? "" : "\n").toString();
            }
        }
        StoreRegistry.unloadStore(1);
        // fill the remaining places up to ten with empty entries
        if (count < 10) {
            if (count > 0) {
                // The last stored entry has no trailing newline, so one is added here before the
                // placeholders.
                this.ranksText = new StringBuffer().append(this.ranksText).append("\n").toString();
                this.scoresText = new StringBuffer().append(this.scoresText).append("\n").toString();
            }
            // Placeholders are numbered by position: with 3 stored entries, ranks 4 to 10 are
            // added, each scoring 0. With 10 or more entries nothing is added, and every stored
            // entry is kept.
            for (int i = count; i < 10; ++i) {
                String padding = "";
                String rankText = new StringBuffer().append(i + 1).append("").toString();
                // The spaces go before the 0, which makes each placeholder line about as wide as
                // the stored lines.
                String line = new StringBuffer().append(padding).append("0").toString();
                if (this.layout.compact) {
                    while (Assets.fonts[this.layout.smallFont].measureWidth(new StringBuffer().append(line).append(" ").toString().toCharArray()) < this.listArea.width) {
                        padding = new StringBuffer().append(padding).append(" ").toString();
                        line = new StringBuffer().append(padding).append("0").toString();
                    }
                } else {
                    while (Assets.fonts[this.layout.bodyFont].measureWidth(new StringBuffer().append(line).append(" ").toString().toCharArray()) < this.listArea.width) {
                        padding = new StringBuffer().append(padding).append(" ").toString();
                        line = new StringBuffer().append(padding).append("0").toString();
                    }
                }
                // The tenth row (i == 9) ends without a newline, like the last stored entry.
                this.ranksText = new StringBuffer().append(this.ranksText).append(rankText).append(i == 9 ? "" : "\n").toString();
                this.scoresText = new StringBuffer().append(this.scoresText).append(line).append(i == 9 ? "" : "\n").toString();
            }
        }
        // Both texts are wrapped to the full list width; paint draws the rank column left-aligned
        // and the score column right-aligned in the same rectangle.
        rankView.setText(this.ranksText, this.listArea.width);
        scoreView.setText(this.scoresText, this.listArea.width);
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void hideNotify() {
        if (GameView2.musicPlayer.isEnabled()) {
            GameView2.musicPlayer.stopAll();
        }
    }

    @Override
    public final void showNotify() {
        if (GameView2.musicPlayer.isEnabled()) {
            // One call: a player that cannot start leaves the scene silent.
            GameView2.musicPlayer.play(TrackConfig.menuIndex, -1);
        }
    }

    @Override
    public final void update(long time) {
    }

    @Override
    public final void paint(Graphics graphics) {
        if (this.hasBackground) {
            for (int col = 0; col <= GameView2.screenWidth / this.background.getWidth(); ++col) {
                for (int row = 0; row <= GameView2.screenHeight / this.background.getHeight(); ++row) {
                    graphics.drawImage(this.background, col * this.background.getWidth(), row * this.background.getHeight(), Graphics.TOP | Graphics.LEFT);
                }
            }
        } else {
            graphics.setColor(0);
            graphics.fillRect(0, 0, GameView2.screenWidth, GameView2.screenHeight);
        }
        this.grid.paint(graphics);
        // The shadow is drawn first, offset by shadowOffset, so the back icon is painted over it.
        graphics.drawImage(this.shadowIcon, this.centerX, this.bottomY + this.layout.shadowOffset, Graphics.HCENTER | Graphics.VCENTER);
        graphics.drawImage(this.backIcon, this.centerX, this.bottomY, Graphics.HCENTER | Graphics.VCENTER);
        this.headerSprite.setPosition(this.centerX - (this.headerSprite.getWidth() >> 1), this.headerY);
        this.headerSprite.paint(graphics);
        this.cursorSprite.setPosition(this.centerX - (this.cursorSprite.getWidth() >> 1), this.bottomY - (this.cursorSprite.getHeight() >> 1));
        this.cursorSprite.paint(graphics);
        int areaHeight = this.listArea.height;
        // Only rankView's height is measured; scoreView uses the same font and the same number of
        // newline-separated lines, so one offset lines up both columns.
        int textHeight = rankView.getHeight();
        int offset = 0;
        // The shift is applied only when the text fits: a 200-pixel area holding 120 pixels of
        // text gives -100 + 60 = -40, while taller text keeps offset 0.
        if (textHeight < areaHeight) {
            offset = -(areaHeight >> 1) + (textHeight >> 1);
        }
        rankView.paint(graphics, this.listArea, offset, Graphics.TOP | Graphics.LEFT);
        scoreView.paint(graphics, this.listArea, offset, Graphics.TOP | Graphics.RIGHT);
    }

    @Override
    public final void keyPressed(int keyCode) {
        if (GameView2.touchMode) {
            return;
        }
        // Pressing action 5 only marks the button as held; nothing is repainted, and the scene
        // changes on release.
        if (this.pressed) {
            return;
        }
        if (KeyState.matchesAction(5, keyCode)) {
            this.pressed = true;
        }
    }

    @Override
    public final void keyReleased(int keyCode) {
        if (GameView2.touchMode) {
            return;
        }
        // Release of action 5 arms and leaves at once, without checking pressed.
        if (KeyState.matchesAction(5, keyCode)) {
            this.armed = true;
            this.goBack();
        }
    }

    @Override
    public final void pointerPressed(int x, int y) {
        // A press inside the back area both arms and holds the button; a press anywhere else
        // changes nothing.
        if (this.backArea.contains(x, y)) {
            this.armed = true;
            this.pressed = true;
        }
    }

    @Override
    public final void pointerDragged(int x, int y) {
        // Dragging out cancels: armed is cleared before goBack, which then only resets pressed.
        if (!this.backArea.contains(x, y)) {
            this.armed = false;
            this.goBack();
        }
    }

    @Override
    public final void pointerReleased(int x, int y) {
        // All three conditions are required, so a drag that left the area earlier blocks the
        // release.
        if (this.backArea.contains(x, y) && this.pressed && this.armed) {
            this.goBack();
        }
    }

    private void goBack() {
        this.pressed = false;
        // Acts only when armed, opening mode 1 when the screen was opened from the menu and mode 0
        // otherwise.
        if (this.armed) {
            if (this.fromMenu) {
                this.canvas.setScene(new SevenSlotMenuScreen(this.canvas, 1, false));
            } else {
                this.canvas.setScene(new SevenSlotMenuScreen(this.canvas, 0, false));
            }
            this.canvas.repaint();
        }
    }
}

/*
 * Shows one of six levels (0 to 5) with a title, an optional hint and three goal rows with
 * completion icons, and opens the next scene from a center button. show() must run before paint or
 * any input. It reads saved progress from store 2, takes maxLevel as the smallest of three
 * progress values, computes all geometry from the screen and sprite sizes, and fills the static
 * text panels. Key and pointer handlers change the level through decreaseLevel and increaseLevel,
 * and the pressed and armed flags together decide whether openMenu switches scene.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class LevelScreen
  implements GameView {
  /* Constants */

  private static final int NORMAL_BACKGROUND = 70;
  /**
   * Indices into Assets.images that show() uses to pick the pivot and bottom images.
   */
  private static final int PIVOT_IMAGE = 73;
  private static final int BOTTOM_IMAGE = 75;

  /**
   * Indices into Assets.sprites. show() keeps references to these shared sprites, so the frames,
   * transforms and positions that paint sets act on the Assets objects themselves.
   */
  private static final int TILE_SPRITE = 1;
  private static final int ARROW_SPRITE = 16;
  private static final int CENTER_SPRITE = 14;
  private static final int EMPTY_MARK_SPRITE = 15;
  private static final int KEY_SPRITE = 18;
  private static final int LEVEL_NUMBER_SPRITE = 22;

  private static final int FRAME_CENTER = 12;
  private static final int FRAME_TOP = 5;

  private static final int ARROW_NORMAL = 0;

  /**
   * decreaseLevel and increaseLevel keep level in 0..5, and updateLabels treats any level above 4
   * as the last branch.
   */
  private static final int MIN_LEVEL = 0;
  private static final int MAX_LEVEL = 5;

  /**
   * Positions in slotYs. In paint, the icon in row 1 depends on goalA, row 2 on goalB and row 3 on
   * goalC.
   */
  private static final int SLOT1_IDX = 0;
  private static final int SLOT2_IDX = 1;
  private static final int SLOT3_IDX = 2;
  private static final int BUTTON_COUNT = 3;
  private static final int SLOT_COUNT = 3;

  /**
   * Indices into touchAreas. The right arrow uses index 2 directly.
   */
  private static final int ARROW_BUTTON = 0;
  private static final int CENTER_BUTTON = 1;

  /* Fields */

  private GameView2 owner;
  private Sprite tileSprite;
  private Sprite arrowSprite;
  private Sprite centerSprite;
  private Sprite emptyMarkSprite;
  /**
   * Icon drawn at the right end of a goal row once that goal counts as done.
   */
  private Sprite pieceSprite;
  private Sprite levelNumberSprite;
  private SpriteGrid grid;

  private LayoutProfile layout;

  private Image backgroundImage;
  private Image pivotImage;
  private Image bottomImage;
  /**
   * pressed marks a pending center press, and armed decides whether openMenu changes scene.
   * openMenu clears pressed every time it runs.
   */
  private boolean pressed;
  private boolean armed;
  /**
   * Hit boxes built in show(): left arrow, center pivot, right arrow.
   */
  private Rect[] touchAreas=new Rect[BUTTON_COUNT];

  /**
   * True only while show() runs, and keyPressed ignores keys then.
   */
  private boolean loading;
  /**
   * Set by updateLabels when level is above maxLevel. paint then draws no icons, so layoutButtons
   * gives the rows the full width.
   */
  private boolean locked;
  private boolean hasBackground;
  private Rect headerArea;
  private Rect hintArea;
  private Rect slot1Area;
  private Rect slot2Area;
  private Rect slot3Area;
  /**
   * These panels are static, so every instance shares them. Each show() replaces them, and
   * bonusPanel is created and used only when layout.showBorder is set.
   */
  private static TextBlock levelPanel;
  private static TextBlock slot1Panel;
  private static TextBlock slot2Panel;
  private static TextBlock slot3Panel;
  private static TextBlock bonusPanel;

  private int tileRows;
  private int tileCols;
  private int centerX;
  private int topY;
  private int bottomY;
  private int leftX;
  private int rightX;
  private int buttonRowY;
  private int slotIconX;
  private int[] slotYs=new int[SLOT_COUNT];

  /**
   * maxLevel is the minimum of goalA, goalB and goalC, and paint compares each of them with
   * maxLevel to choose row icons. goalD and the counters below give the remaining amounts in
   * updateLabels.
   */
  private int goalA;
  private int goalB;
  private int goalC;
  private int goalD;
  private int bricks;
  private int gems;
  private int stars;
  private int shields;
  private int keys;
  private int coins;

  private int level;
  /**
   * Highest reached level. Any level above it is shown in the locked view.
   */
  private int maxLevel;
  private String levelTitle;
  private String hintMiddle;
  private String hintRight;
  private String hintLeft;

  /* Constructors */

  public LevelScreen(GameView2 game) {
    this.owner=game;
  }

  /* Public Methods */

  public void show() {
    // Blocks keyPressed until the end of show().
    loading=true;

    hasBackground=true;

    layout=new LayoutProfile();
    grid=new SpriteGrid();

    // Makes sure store 2 holds a record: if load fails, a new record is created. The store is
    // loaded again below before its values are copied.
    StoreRegistry.loadStore(2);
    if(!StoreRegistry.stores[2].load()) StoreRegistry.stores[2].createRecord();
    StoreRegistry.unloadStore(2);

    Assets.loadFont(layout.smallFont);
    Assets.loadFont(layout.bodyFont);

    if(hasBackground) backgroundImage=Assets.images[NORMAL_BACKGROUND];
    pivotImage=Assets.images[PIVOT_IMAGE];
    bottomImage=Assets.images[BOTTOM_IMAGE];

    tileSprite=Assets.sprites[TILE_SPRITE];
    arrowSprite=Assets.sprites[ARROW_SPRITE];
    centerSprite=Assets.sprites[CENTER_SPRITE];
    emptyMarkSprite=Assets.sprites[EMPTY_MARK_SPRITE];
    pieceSprite=Assets.sprites[KEY_SPRITE];
    levelNumberSprite=Assets.sprites[LEVEL_NUMBER_SPRITE];

    Assets.loadFont(layout.smallFont);
    Assets.loadFont(layout.bodyFont);

    StoreRegistry.loadStore(2);
    if(!StoreRegistry.stores[2].load()) StoreRegistry.stores[2].createRecord();

    // Values are copied only here, so progress changed elsewhere shows up only after the next
    // show().
    goalA=StoreRegistry.achievementHandler.level;
    goalB=StoreRegistry.achievementHandler.coins;
    goalC=StoreRegistry.achievementHandler.lives;
    goalD=StoreRegistry.achievementHandler.hits;
    bricks=StoreRegistry.achievementHandler.kills;
    gems=StoreRegistry.achievementHandler.timeLeft;
    stars=StoreRegistry.achievementHandler.stars;
    shields=StoreRegistry.achievementHandler.bonus;
    keys=StoreRegistry.achievementHandler.combo;
    // Integer division drops the remainder: losses of 12345 give coins of 1234, which updateLabels
    // compares with 5000 and 15000.
    coins=StoreRegistry.achievementHandler.losses/10;

    StoreRegistry.unloadStore(2);

    // The nested conditional picks the minimum of the three values. For example, 3, 2, 4 gives 2,
    // because goalA<=goalB fails and goalB<=goalC holds.
    maxLevel=(goalA<=goalB) ? ((goalA<=goalC) ? goalA:goalC):((goalB<=goalC) ? goalB:goalC);
    // A maxLevel of 7 starts at level 5 and a maxLevel of 2 starts at level 2, so level never
    // exceeds maxLevel here and the screen opens unlocked.
    if(maxLevel<(MAX_LEVEL+1)) level=maxLevel;
    else level=MAX_LEVEL;

    // This matches the clamp above, so the first layoutButtons call uses the narrower row width
    // that leaves room for icons.
    locked=false;

    centerX=GameView2.screenWidth>>1;
    // bottomY is the vertical center of the pivot and bottom images, lifted off the screen bottom
    // by the layout's lower row height and margin.
    bottomY=GameView2.screenHeight-(layout.lowerRowY+layout.bottomMargin);
    // At least one tile width is left unused: a width of 240 with 32-pixel tiles gives (240-32)/32
    // = 6 columns.
    tileCols=(GameView2.screenWidth-tileSprite.getWidth())/tileSprite.getWidth();
    // In portrait mode one extra tile row is kept free above the grid.
    if(!GameView2.portrait) tileRows=bottomY/tileSprite.getHeight();
    else tileRows=(bottomY-tileSprite.getHeight())/tileSprite.getHeight();
    topY=bottomY-tileRows*tileSprite.getHeight()+(tileSprite.getHeight()>>2);
    // Shift binds looser than minus, so this is half the unused width plus one tile. With 240
    // pixels and 6 columns of 32, (48>>1)+32 = 56, and rightX mirrors that from the right edge.
    leftX=(GameView2.screenWidth-tileCols*tileSprite.getWidth()>>1)+tileSprite.getWidth();
    rightX=GameView2.screenWidth-leftX-arrowSprite.getWidth();
    // Puts the arrows' bottom edge a quarter tile above bottomY.
    buttonRowY=bottomY-arrowSprite.getHeight()-(tileSprite.getHeight()>>2);

    touchAreas[ARROW_BUTTON]=
        new Rect(leftX,buttonRowY,arrowSprite.getWidth(),arrowSprite.getHeight());
    // The center hit box is the pivot image's bounds, centered where paint draws it.
    touchAreas[CENTER_BUTTON]=
        new Rect(centerX-(pivotImage.getWidth()>>1),bottomY-(pivotImage.getHeight()>>1),pivotImage.getWidth(),pivotImage.getHeight());
    touchAreas[2]=
        new Rect(rightX,buttonRowY,arrowSprite.getWidth(),arrowSprite.getHeight());

    // The grid origin is leftX without its one-tile offset, and the grid's last row ends exactly
    // at bottomY.
    int areaX=(GameView2.screenWidth-tileCols*tileSprite.getWidth()>>1);
    int areaY=bottomY-tileRows*tileSprite.getHeight();

    grid.init(areaX,areaY,tileCols,tileRows,tileSprite);

    // Must follow the geometry and the font loading above, and must come before updateLabels,
    // which wraps text to the widths set here.
    layoutButtons();

    levelPanel=new TextBlock(Assets.fonts[layout.smallFont]);
    slot1Panel=new TextBlock(Assets.fonts[layout.bodyFont]);
    slot2Panel=new TextBlock(Assets.fonts[layout.bodyFont]);
    slot3Panel=new TextBlock(Assets.fonts[layout.bodyFont]);

    if(layout.showBorder) bonusPanel=new TextBlock(Assets.fonts[layout.bodyFont]);

    updateLabels();

    loading=false;
  }

  public void hide() {}

  /**
   * Music is stopped only when the player is enabled.
   */
  public void hideNotify() {
    if(GameView2.musicPlayer.isEnabled()) GameView2.musicPlayer.stopAll();
  }

  public void showNotify() {
    // One call: a player that cannot start leaves the scene silent.
    if(GameView2.musicPlayer.isEnabled()) GameView2.musicPlayer.play(TrackConfig.menuIndex, -1);
  }

  /**
   * Builds the header, hint and three row rectangles from topY, bottomY and the font line heights.
   * It reads locked, so after a level change updateLabels has to run first.
   */
  private void layoutButtons() {
    BitmapFont smallFont=Assets.fonts[layout.smallFont];
    BitmapFont bodyFont=Assets.fonts[layout.bodyFont];

    int smallLineHeight=smallFont.lineHeight;
    int lineHeight=bodyFont.lineHeight;

    // The header is two tiles narrower than the grid. In the 240-pixel example, headerX =
    // (240-128)>>1 = 56 and the width is 128, with two small-font lines of height.
    int headerX=(((GameView2.screenWidth-(tileCols-2)*tileSprite.getWidth())>>1));
    int headerY=topY;
    int headerW=(GameView2.screenWidth-(headerX<<1));
    int headerH=(smallLineHeight<<1);
    headerArea=new Rect(headerX,headerY,headerW,headerH);

    // The hint and the rows start half a tile inside the grid: 24+16 = 40 in the same example.
    int hintX=((GameView2.screenWidth-tileCols*tileSprite.getWidth()>>1))+(tileSprite.getWidth()>>1);
    int hintY=headerY+headerH;
    int hintW=GameView2.screenWidth-(hintX<<1);
    int hintH=0;

    // Without the border the hint area has zero height, and the rows start just under the header.
    if(layout.showBorder) {
      hintY=headerY+headerH+(tileSprite.getHeight()>>2);
      hintH=(lineHeight<<1);
    }
    hintArea=new Rect(hintX,hintY,hintW,hintH);

    int slotX=hintX;
    int slotY=hintY+hintH+(tileSprite.getHeight()>>2);
    int iconW=pieceSprite.getWidth();

    int slotH=(lineHeight<<1);
    // Takes the height between the first row position and the top half of the bottom image (less a
    // quarter tile), subtracts six body lines for three two-line rows, and splits the rest into
    // four gaps. For example, 180 pixels with 12-pixel lines gives (180-72)/4 = 27.
    int slotGap=(bottomY-(bottomImage.getHeight()>>1)-(tileSprite.getHeight()>>2)-slotY-(lineHeight<<2)-(lineHeight<<1))/4;

    // Icons are right-aligned with the same margin that hintX leaves on the left.
    slotIconX=GameView2.screenWidth-hintX-iconW;

    slotYs[SLOT1_IDX]=slotY+slotGap;
    slotYs[SLOT2_IDX]=slotYs[SLOT1_IDX]+slotH+slotGap;
    slotYs[SLOT3_IDX]=slotYs[SLOT2_IDX]+slotH+slotGap;

    slotX=hintX;
    slotY=slotYs[SLOT1_IDX];
    int slotY2=slotYs[SLOT2_IDX];
    int slotY3=slotYs[SLOT3_IDX];
    // Row text width leaves room for the icon and a quarter-tile gap.
    int slotW=(GameView2.screenWidth-(slotX<<1)-iconW-(tileSprite.getWidth()>>2));
    slotH=lineHeight<<1;

    if(locked) slotW=GameView2.screenWidth-(slotX<<1);

    slot1Area=new Rect(slotX,slotY,slotW,slotH);
    slot2Area=new Rect(slotX,slotY2,slotW,slotH);
    slot3Area=new Rect(slotX,slotY3,slotW,slotH);
  }

  /**
   * Chooses the three goal texts, the title and the hint for the current level from
   * Assets.texts[0], then rewraps them into the panels, setting locked along the way. A goal line
   * shows its done text when its counter reaches the threshold or a higher level is already
   * reached; otherwise it shows the amount still missing.
   */
  private void updateLabels() {
    String line1=null;
    String line2=null;
    String line3=null;

    if(maxLevel>=level) {

      locked=false;

      if(level==MIN_LEVEL) {

        // Example: with bricks at 9 on level 0 and maxLevel 0, line1 is text 48, then 6, then text
        // 49. Once maxLevel exceeds 0, the done text shows whatever bricks holds.
        if(bricks>=15||maxLevel>level) {
          line1=Assets.texts[0].getText(24).toUpperCase();
        } else {
          line1=new StringBuffer().append(Assets.texts[0].getText(48).toUpperCase()).append(" ").append(15-bricks).append(" ").append(Assets.texts[0].getText(49).toUpperCase()).toString();
        }

        line2=Assets.texts[0].getText(30).toUpperCase();
        line3=Assets.texts[0].getText(36).toUpperCase();
      } else if(level==1) {

        if(gems>=200||maxLevel>level) {
          line1=Assets.texts[0].getText(25).toUpperCase();
        } else {
          line1=new StringBuffer().append(Assets.texts[0].getText(50).toUpperCase()).append(" ").append(200-gems).append(" ").append(Assets.texts[0].getText(51).toUpperCase()).toString();
        }

        if(keys>=5||maxLevel>level) {
          line2=Assets.texts[0].getText(31).toUpperCase();
        } else {
          line2=new StringBuffer().append(Assets.texts[0].getText(60).toUpperCase()).append(" ").append(5-keys).append(" ").append(Assets.texts[0].getText(61).toUpperCase()).toString();
        }

        if(stars>=15||maxLevel>level) {
          line3=Assets.texts[0].getText(37).toUpperCase();
        } else {
          line3=new StringBuffer().append(Assets.texts[0].getText(62).toUpperCase()).append(" ").append(15-stars).append(" ").append(Assets.texts[0].getText(63).toUpperCase()).toString();
        }

      } else if(level==2) {

        if(coins>=5000||maxLevel>level) {
          line1=Assets.texts[0].getText(26).toUpperCase();
        } else {
          line1=new StringBuffer().append(Assets.texts[0].getText(52).toUpperCase()).append(" ").append(5000-coins).append(" ").append(Assets.texts[0].getText(53).toUpperCase()).toString();
        }

        line2=Assets.texts[0].getText(32).toUpperCase();

        if(shields>=15||maxLevel>level) {
          line3=Assets.texts[0].getText(38).toUpperCase();
        } else {
          line3=new StringBuffer().append(Assets.texts[0].getText(64).toUpperCase()).append(" ").append(15-shields).append(" ").append(Assets.texts[0].getText(65).toUpperCase()).toString();
        }
      } else if(level==3) {

        if(gems>=300||maxLevel>level) {
          line1=Assets.texts[0].getText(27).toUpperCase();
        } else {
          line1=new StringBuffer().append(Assets.texts[0].getText(54).toUpperCase()).append(" ").append(300-gems).append(" ").append(Assets.texts[0].getText(55).toUpperCase()).toString();
        }

        line2=Assets.texts[0].getText(33).toUpperCase();

        if(goalD>=15||maxLevel>level) {
          line3=Assets.texts[0].getText(39).toUpperCase();
        } else {
          line3=new StringBuffer().append(Assets.texts[0].getText(66).toUpperCase()).append(" ").append(15-goalD).append(" ").append(Assets.texts[0].getText(67).toUpperCase()).toString();
        }

      } else if(level==4) {

        if(coins>=15000||maxLevel>level) {
          line1=Assets.texts[0].getText(28).toUpperCase();
        } else {
          line1=new StringBuffer().append(Assets.texts[0].getText(56).toUpperCase()).append(" ").append(15000-coins).append(" ").append(Assets.texts[0].getText(57).toUpperCase()).toString();
        }

        line2=Assets.texts[0].getText(34).toUpperCase();
        line3=Assets.texts[0].getText(40).toUpperCase();
      } else {

        if(gems>=500||maxLevel>level) {
          line1=Assets.texts[0].getText(29).toUpperCase();
        } else {
          line1=new StringBuffer().append(Assets.texts[0].getText(58).toUpperCase()).append(" ").append(500-gems).append(" ").append(Assets.texts[0].getText(59).toUpperCase()).toString();
        }

        line2=Assets.texts[0].getText(35).toUpperCase();
        line3=Assets.texts[0].getText(41).toUpperCase();
      }

    } else {
      // A locked level shows "?" in every row. paint hides the title and hint and draws the
      // level-number sprite instead.
      locked=true;

      line1="?";
      line2="?";
      line3="?";
    }

    hintLeft=line1.toUpperCase();
    hintMiddle=line2.toUpperCase();
    hintRight=line3.toUpperCase();

    String title=null;
    // The title index follows the level: 12 for level 0 up to 17 for level 5.
    if(level==MIN_LEVEL) {
      title=Assets.texts[0].getText(12).toUpperCase();
    } else if(level==1) {
      title=Assets.texts[0].getText(13).toUpperCase();
    } else if(level==2) {
      title=Assets.texts[0].getText(14).toUpperCase();
    } else if(level==3) {
      title=Assets.texts[0].getText(15).toUpperCase();
    } else if(level==4) {
      title=Assets.texts[0].getText(16).toUpperCase();
    } else {
      title=Assets.texts[0].getText(17).toUpperCase();
    }

    levelTitle=title.toUpperCase();
    levelPanel.setText(levelTitle,headerArea.width);

    if(layout.showBorder) {

      String hint=null;
      if(maxLevel>=level) {
        if(level==MIN_LEVEL) {
          hint=Assets.texts[0].getText(18).toUpperCase();
        } else if(level==1) {
          hint=Assets.texts[0].getText(19).toUpperCase();
        } else if(level==2) {
          hint=Assets.texts[0].getText(20).toUpperCase();
        } else if(level==3) {
          hint=Assets.texts[0].getText(21).toUpperCase();
        } else if(level==4) {
          hint=Assets.texts[0].getText(22).toUpperCase();
        } else {
          hint=Assets.texts[0].getText(23).toUpperCase();
        }
      } else {
        hint="?";
      }

      bonusPanel.setText(hint,hintArea.width);
    }

    // The widths come from the last layoutButtons call, which is why level changes run
    // layoutButtons between two updateLabels calls.
    slot1Panel.setText(hintLeft,slot1Area.width);
    slot2Panel.setText(hintMiddle,slot2Area.width);
    slot3Panel.setText(hintRight,slot3Area.width);
  }

  public void update(long delta) {}

  /**
   * Draws back to front: background, grid, bottom and pivot images, center sprite, then the header
   * or locked mark, arrows, icons and row text. Frame, transform and position are set before each
   * draw because the same sprite instance is reused for several draws.
   */
  public void paint(Graphics g) {

    int x;
    int y;

    if(hasBackground) {
      // The <= bound draws one more partial tile: a width of 240 with a 64-pixel image draws
      // columns 0..3, covering 256 pixels.
      for(x=0;x<=GameView2.screenWidth/backgroundImage.getWidth();x++) {
        for(y=0;y<=GameView2.screenHeight/backgroundImage.getHeight();y++) {
          g.drawImage(backgroundImage,x*backgroundImage.getWidth(),y*backgroundImage.getHeight(),Graphics.LEFT|Graphics.TOP);
        }
      }
    } else {
      g.setColor(0x00000000);
      g.fillRect(0,0,GameView2.screenWidth,GameView2.screenHeight);
    }

    // Sprite grid

    grid.paint(g);


    // The bottom image goes first, shifted down by shadowOffset, so the pivot is drawn over it.
    g.drawImage(bottomImage,centerX,bottomY+layout.shadowOffset,Graphics.HCENTER|Graphics.VCENTER);
    g.drawImage(pivotImage,centerX,bottomY,Graphics.HCENTER|Graphics.VCENTER);

    centerSprite.setFrame(FRAME_CENTER);
    centerSprite.setTransform(Sprite.TRANS_NONE);
    centerSprite.setPosition(centerX-(centerSprite.getWidth()>>1),bottomY-(centerSprite.getHeight()>>1));
    centerSprite.paint(g);

    if(maxLevel>=level) {

      levelPanel.paint(g,headerArea,0,Graphics.HCENTER|Graphics.TOP);
      if(layout.showBorder) bonusPanel.paint(g,hintArea,0,Graphics.HCENTER|Graphics.TOP);

    } else {

      emptyMarkSprite.setFrame(FRAME_TOP);
      emptyMarkSprite.setTransform(Sprite.TRANS_NONE);
      emptyMarkSprite.setPosition((GameView2.screenWidth>>1)-(emptyMarkSprite.getWidth()>>1),topY);
      emptyMarkSprite.paint(g);

      // The frame is the level index, so frames 0..5 of this sprite are used.
      levelNumberSprite.setFrame(level);
      levelNumberSprite.setPosition((GameView2.screenWidth>>1)-(levelNumberSprite.getWidth()>>1),topY+layout.itemLimit);
      levelNumberSprite.paint(g);
    }

    // Draw side arrows based on level
    arrowSprite.setFrame(ARROW_NORMAL);

    // An arrow is drawn only toward a level that exists, and the right arrow is the same frame
    // rotated 180 degrees. The touch areas of hidden arrows still react, but the bounds checks in
    // decreaseLevel and increaseLevel make them do nothing.
    if(level==MIN_LEVEL) {
      arrowSprite.setTransform(Sprite.TRANS_ROT180);
      arrowSprite.setPosition(rightX,buttonRowY);
      arrowSprite.paint(g);
    } else if(level==MAX_LEVEL) {
      arrowSprite.setTransform(Sprite.TRANS_NONE);
      arrowSprite.setPosition(leftX,buttonRowY);
      arrowSprite.paint(g);
    } else {
      arrowSprite.setTransform(Sprite.TRANS_NONE);
      arrowSprite.setPosition(leftX,buttonRowY);
      arrowSprite.paint(g);

      arrowSprite.setTransform(Sprite.TRANS_ROT180);
      arrowSprite.setPosition(rightX,buttonRowY);
      arrowSprite.paint(g);
    }

    // draw key icons

    pieceSprite.setFrame(0);
    pieceSprite.setTransform(Sprite.TRANS_NONE);

    // Every row of a passed level gets an icon. At the highest reached level, only rows whose own
    // value is above maxLevel get one, and a locked level gets none. Example: goalA 3, goalB 2 and
    // goalC 4 at level 2 give icons in rows 1 and 3.
    if(maxLevel>level) {
      for(x=0;x<SLOT_COUNT;x++) {
        pieceSprite.setPosition(slotIconX,slotYs[x]);
        pieceSprite.paint(g);
      }
    } else if(maxLevel==level) {

      if(goalA>maxLevel) {
        pieceSprite.setPosition(slotIconX,slotYs[SLOT1_IDX]);
        pieceSprite.paint(g);
      }

      if(goalB>maxLevel) {
        pieceSprite.setPosition(slotIconX,slotYs[SLOT2_IDX]);
        pieceSprite.paint(g);
      }

      if(goalC>maxLevel) {
        pieceSprite.setPosition(slotIconX,slotYs[SLOT3_IDX]);
        pieceSprite.paint(g);
      }
    }

    // Draw hint text
    int lineHeight=Assets.fonts[layout.bodyFont].lineHeight;

    // Text that wraps to more than one line is top-aligned in its row, and a single line is
    // centered vertically in the two-line area.
    if(slot1Panel.getHeight()>lineHeight) {
      slot1Panel.paint(g,slot1Area,0,Graphics.HCENTER|Graphics.TOP);
    } else {
      slot1Panel.paint(g,slot1Area,0,Graphics.HCENTER|Graphics.VCENTER);
    }

    if(slot2Panel.getHeight()>lineHeight) {
      slot2Panel.paint(g,slot2Area,0,Graphics.HCENTER|Graphics.TOP);
    } else {
      slot2Panel.paint(g,slot2Area,0,Graphics.HCENTER|Graphics.VCENTER);
    }

    if(slot3Panel.getHeight()>lineHeight) {
      slot3Panel.paint(g,slot3Area,0,Graphics.HCENTER|Graphics.TOP);
    } else {
      slot3Panel.paint(g,slot3Area,0,Graphics.HCENTER|Graphics.VCENTER);
    }
  }

  public void keyPressed(int keyCode) {
    // pressed stays set from the center press until openMenu clears it. Until then, further
    // key presses are ignored, and so are presses while show() runs.
    if(!GameView2.touchMode&&(!loading)&&(!pressed)) {
      if(KeyState.matchesAction(5,keyCode)) {
        armed=true;
        pressed=true;
      }

      // Actions 3 and 4 step the level and clear armed, and action 5 starts a center press.
      if(KeyState.matchesAction(3,keyCode)) {
        armed=false;
        decreaseLevel();
      }

      if(KeyState.matchesAction(4,keyCode)) {
        armed=false;
        increaseLevel();
      }
    }
  }

  /**
   * Releasing action 5 sets armed and calls openMenu, which clears pressed and switches scene.
   * This path does not look at pressed.
   */
  public void keyReleased(int keyCode) {
    if(!GameView2.touchMode)
      if(KeyState.matchesAction(5,keyCode)) {
        armed=true;
        openMenu();
      }
  }

  public void pointerPressed(int x,int y) {

    // The center box is tested first, so where areas overlap the center wins.
    if(touchAreas[CENTER_BUTTON].contains(x,y)) {
      armed=true;
      pressed=true;
    } else if(touchAreas[ARROW_BUTTON].contains(x,y)) {
      armed=false;
      decreaseLevel();
    } else if(touchAreas[2].contains(x,y)) {
      armed=false;

      increaseLevel();

    }
  }

  /**
   * Dragging off the center button clears armed before openMenu. This only clears
   * pressed, so the pending press is cancelled and no menu opens.
   */
  public void pointerDragged(int x,int y) {
    if(!touchAreas[CENTER_BUTTON].contains(x,y)) {
      armed=false;
      openMenu();
    }
  }

  public void pointerReleased(int x,int y) {

    // The menu opens only if the release lands in the center box, a press is still pending, and no
    // drag has left the box, since such a drag clears both flags.
    if(touchAreas[CENTER_BUTTON].contains(x,y))
      if(pressed)
        if(armed) openMenu();
  }

  private void openMenu() {
    pressed=false;

    if(armed) {
      owner.setScene(new SevenSlotMenuScreen(owner,2,false));
      owner.repaint();
    }
  }

  /**
   * Decrease the level if possible
   */
  private void decreaseLevel() {
    // updateLabels first sets locked for the new level, layoutButtons then sizes the rows from it,
    // and the second updateLabels rewraps the text to those widths. For example, stepping from
    // reachable level 2 to locked level 3 widens the rows to the full width.
    if(level>MIN_LEVEL) {
      level--;
      updateLabels();
      layoutButtons();
      updateLabels();
      owner.repaint();
    }
  }

  /**
   * Increase the level if possible
   */
  private void increaseLevel() {
    // Uses the same three-step refresh as decreaseLevel. level may rise above maxLevel, which
    // shows the locked view.
    if(level<MAX_LEVEL) {
      level++;
      updateLabels();
      layoutButtons();
      updateLabels();
      owner.repaint();
    }
  }
}

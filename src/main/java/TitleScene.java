import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * TitleScene - Continue or new game: option 0 plays on, option 1 deletes the saved game first
 */
public final class TitleScene implements GameView
{
  private GameView2 canvas;
  private LayoutProfile layout;
  
  //---
  // title items
  //---
  
  private SpriteGrid grid; // Menu sprite grid
  
  private boolean useBigButtons;
  
  /**
   * The indicator frame for each option index.
   */
  private static int[] frameIndices = new int[]
                  { 12, 13 };
  
  private Rect[] buttons = new Rect[2]; // Button click areas
  private Rect listArea;
  private static TextBlock messageText; // Message text block
  private int selectedIndex; // Currently selected menu item
  private int centerX; // Center X coordinate
  private int footerY; // Footer Y position
  private int baseY; // Base Y position
  private int upperY; // Upper Y position
  private int stackTop; // Top of menu stack
  private int cols; // Number of columns
  private int rows; // Number of rows
  private boolean pressed; // True when button is pressed
  private boolean armed; // True while the press may still confirm
  private boolean busy; // True when processing
  private boolean skipIntro; // True if the second option starts the game directly
  private Image background, bigButtonImage, buttonImage, footerImage,
            headerImage; // Menu images
  private Sprite cellSprite; // Cell sprite
  private Sprite selectedSprite; // Indicator of the selected option
  private Sprite otherSprite; // Indicator of the other option
  
  
  /**
   * Constructor - initializes title scene
   * @param aCanvas - Parent canvas
   * @param aSkipIntro - True to start the game directly from the second option
   */
  public TitleScene(GameView2 aCanvas, boolean aSkipIntro)
  {
    this.canvas = aCanvas;
    this.skipIntro = aSkipIntro;
  }
  
  /**
   * Show the title scene and load resources
   */
  public final void show()
  {
    // busy makes keyPressed ignore keys while resources load.
    this.busy = true;
    
    // Enable large buttons
    this.useBigButtons = true;
    
    // Initialize layout and sprite grid
    this.layout = new LayoutProfile();
    this.grid = new SpriteGrid();
    
    // Load button images
    if(this.useBigButtons)
    {
      this.background = Assets.images[70];
      this.bigButtonImage = Assets.images[74];
    }
    // Load standard images and sprites
    this.buttonImage = Assets.images[73];
    this.footerImage = Assets.images[72];
    this.headerImage = Assets.images[76];
    this.cellSprite = Assets.sprites[1];
    this.selectedSprite = Assets.sprites[14];
    // Both fields hold the same Sprite object, so paint sets frame and position right before each
    // draw.
    this.otherSprite = Assets.sprites[14];
    
    Assets.loadFont(this.layout.bodyFont);
    
    this.selectedIndex = 0;
    this.pressed = false;
    this.centerX = GameView2.screenWidth >> 1;
    this.upperY = GameView2.screenHeight-(this.layout.lowerRowY+this.layout.bottomMargin);
    this.baseY = GameView2.screenHeight-(this.layout.middleRowY+this.layout.bottomMargin); 
    
    // One cell width is left as margin. For example, width 128 with 16-pixel cells gives 7
    // columns. Portrait also reserves one extra cell row.
    this.cols = (GameView2.screenWidth - this.cellSprite.getWidth()) / this.cellSprite.getWidth();
    if (!GameView2.portrait)
      this.rows = (baseY - this.buttonImage.getHeight())/ this.cellSprite.getHeight();
    else
      this.rows = (baseY - this.buttonImage.getHeight()-this.cellSprite.getHeight())/ this.cellSprite.getHeight();
    
    this.stackTop = baseY - this.buttonImage.getHeight()-this.rows*this.cellSprite.getHeight();
    this.footerY = GameView2.screenHeight-(this.footerImage.getHeight()+this.layout.bottomMargin);
    
    if(this.useBigButtons)
    {
      // The hit areas are centred where the buttons are drawn: the main button on baseY and the
      // toggle on upperY.
      this.buttons[0] = new Rect(this.centerX-(this.bigButtonImage.getWidth()>>1),this.baseY-(this.bigButtonImage.getHeight()>>1),this.bigButtonImage.getWidth(),this.bigButtonImage.getHeight());
    }
    else
    {
      this.buttons[0] = new Rect(this.centerX-(this.buttonImage.getWidth()>>1),this.baseY-(this.buttonImage.getHeight()>>1),this.buttonImage.getWidth(),this.buttonImage.getHeight());  
    }
    this.buttons[1] = new Rect(this.centerX-(this.buttonImage.getWidth()>>1), this.upperY-(this.buttonImage.getHeight()>>1), this.buttonImage.getWidth(), this.buttonImage.getHeight());
    // This is the left offset that centres the grid. For example, (128 - 7*16) >> 1 = 8.
    int gridX = (GameView2.screenWidth - cols*cellSprite.getWidth())>>1;
    
    this.grid.init(gridX, this.stackTop, this.cols, this.rows, this.cellSprite);
    
    int minY = stackTop+(this.cellSprite.getHeight()>>2);
    int maxY = baseY-this.buttonImage.getHeight();
    
    // The area starts half a cell inside the grid and has a width of screen width minus 2*minX.
    // For example, 8+8=16 and 128-32=96, giving equal side margins.
    int minX = ( (GameView2.screenWidth - cols*cellSprite.getWidth())>>1)+(cellSprite.getWidth()>>1);
    int maxX = GameView2.screenWidth-(minX<<1);
    this.listArea = new Rect(minX, minY, maxX, maxY-minY);
    TitleScene.messageText = new TextBlock(Assets.fonts[this.layout.bodyFont]);
    if(!this.layout.enabled)
    {
      messageText.setText(Assets.texts[0].getText(10).toUpperCase(), this.listArea.width);
    }
    else
    {
      messageText.setText(Assets.texts[0].getText(74).toUpperCase(), this.listArea.width);
    }
    this.busy = false;
  }
  
  /**
   * Hide the title scene
   */
  public final void hide()
  {
  }
  
  /**
   * Called when the canvas is hidden (paused)
   */
  public final void hideNotify()
  {
    if(GameView2.musicPlayer.isEnabled())
    {
      GameView2.musicPlayer.stopAll();
    }
  }
  
  /**
   * Called when the canvas is shown again (resumed)
   */
  public final void showNotify()
  {
    if(GameView2.musicPlayer.isEnabled())
    {
      GameView2.musicPlayer.play(TrackConfig.menuIndex, -1);
    }
  }
  
  /**
   * Update scene logic
   */
  public final void update(long elapsedMillis)
  {
    return;
  }
  
  public final void paint(Graphics g)
  {
    if(this.useBigButtons)
    {
      //tiled bg
      for(int i=0;i<=GameView2.screenWidth/background.getWidth();i++)
      {
        for(int j=0;j<=GameView2.screenHeight/background.getHeight();j++)
        {
          g.drawImage(background, i*background.getWidth(), j*background.getHeight(), Graphics.TOP|Graphics.LEFT);
        }
      }
    }
    else
    {
      g.setColor(0);
      g.fillRect(0, 0, GameView2.screenWidth, GameView2.screenHeight);
    }
    g.drawImage(this.footerImage,
        this.centerX, this.footerY, Graphics.TOP|Graphics.HCENTER);    
    g.drawImage( this.headerImage,
          this.centerX, this.baseY-this.buttonImage.getHeight(), Graphics.TOP|Graphics.HCENTER);
    
    
    //------
    // Pressed highlight of the main button
    //------
    if(this.pressed && this.useBigButtons)
    {
      g.drawImage(this.bigButtonImage, centerX, baseY, Graphics.VCENTER|Graphics.HCENTER);
    }
    
    //------
    // Selection toggle button
    //------
    g.drawImage(this.buttonImage, centerX, upperY, Graphics.VCENTER|Graphics.HCENTER);
    
    // Draw selection indicator
    selectedSprite.setFrame(frameIndices[selectedIndex]);
    selectedSprite.setPosition(centerX - (selectedSprite.getWidth() >> 1),
        baseY - (selectedSprite.getHeight() >> 1));
    selectedSprite.paint(g);
    // Draw indicator of the other option
    if(selectedIndex == 1)
    {
      otherSprite.setFrame(frameIndices[0]);
    }
    else
    {
      otherSprite.setFrame(frameIndices[selectedIndex + 1]);
    }
    otherSprite.setPosition(centerX - (otherSprite.getWidth() >> 1),
        upperY - (otherSprite.getHeight() >> 1));
    otherSprite.paint(g);
    
    //------
    // Info Text
    //------
    grid.paint(g);
    messageText.paint(g,this.listArea,-(this.listArea.height>>1)+(messageText.getHeight()>>1),Graphics.HCENTER|Graphics.TOP);
    
  }
  
  
  public final void keyPressed(int aKeyCode)
  {
    // A press in progress blocks further keys until the release confirms it.
    if(GameView2.touchMode || this.busy || this.pressed)
    {
      return;
    }
    
    if(KeyState.matchesAction(1, aKeyCode) ||
        KeyState.matchesAction(2, aKeyCode))
    {
      this.moveSelection();
    }
    
    if(KeyState.matchesAction(5, aKeyCode))
    {
      this.pressButton();
    }
    return;
  }
  
  public final void keyReleased(int aKeyCode)
  {
    if(GameView2.touchMode)
    {
      return;
    }
    
    if(this.pressed && KeyState.matchesAction(5, aKeyCode))
    {
      // A release of the fire action confirms a press seen on this scene.
      this.armed = true;
      this.activateSelection();
    }
    return;
  }
  
  private void moveSelection()
  {
    this.selectedIndex = (this.selectedIndex + 1) % 2;
    this.canvas.repaint();
  }
  
  public final void pointerPressed(int x, int y)
  {

    if(this.buttons[0].contains(x,y))
    {
      this.armed = true;
      this.pressButton();
      return;
    }
    if(this.buttons[1].contains(x,y))
    {
      this.moveSelection();
    }
    return;
  }
  
  public final void pointerDragged(int x, int y)
  {
    // Dragging off the main button cancels. With armed false, activateSelection only clears
    // the highlight.
    if(!this.buttons[0].contains(x,y))
    {
      this.armed = false;
      this.activateSelection();
    }
    return;
  }
  
  public final void pointerReleased(int x, int y)
  {

    if(this.buttons[0].contains(x,y))
    {
      // Confirms only when the press began on this button and has not been cancelled by a drag.
      if(this.pressed && this.armed)
      {
        this.activateSelection();
      }
    }
  }
  
  
  private void pressButton()
  {
    this.pressed = true;
    this.canvas.repaint();
    return;
  }
  
  private void activateSelection()
  {
    GameView scene;
    
    this.pressed = false;
    this.canvas.repaint();
    // The unpressed button is drawn before assets are released and the scene changes.
    this.canvas.serviceRepaints();
    
    if(this.armed)
    {
      switch(this.selectedIndex)
      {
        case 0: /* Start Game */
        
          this.armed = false;
          // Title images and sprites are freed before the game scene is built, so this scene must
          // not paint afterwards.
          this.releaseAssets();
        // Landscape screens get GameScreen and portrait screens get GameScene.
        if (GameView2.screenWidth >= GameView2.screenHeight)
        scene = new GameScreen(this.canvas, true);
        else
        scene = new GameScene(this.canvas);
          this.canvas.setScene(scene);
          break;
        
        case 1:

          this.armed = false;
          
          // Delete any saved game
          StoreRegistry.loadStore(3);
          if(StoreRegistry.stores[3].exists() == true)
          {
            StoreRegistry.stores[3].deleteStore();
          }
          // Unloading the slot lets the next loadStore create a fresh slot.
          StoreRegistry.unloadStore(3);
          
          if(this.skipIntro)
          {
            this.releaseAssets();
          if (GameView2.screenWidth >= GameView2.screenHeight)
            scene = new GameScreen(this.canvas, true);
            else
            scene = new GameScene(this.canvas);
              this.canvas.setScene(scene);
          }
          else
          {
            scene = new HighScoreScreen(this.canvas, false);
            this.canvas.setScene(scene);
          }
          break;
      }
      this.canvas.repaint();
    }
    return;
  }
  
  /**
   * Release all loaded assets to free memory
   */
  private void releaseAssets()
  {
    // This also frees images and sprites that this scene never stores in fields.
    Assets.unloadImages(new int[] {76, 73, 75, 1});
    Assets.unloadImages(new int[] {72});
    if(this.useBigButtons)
    {
      Assets.unloadImages(new int[] {70, 71, 74});
    }
    Assets.unloadSprites(new int[] {1, 14, 15, 16, 17, 18, 22});
  }
  
}

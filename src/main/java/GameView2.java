import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * GameView2 - The canvas that runs the current scene, a GameView
 * 
 * Handles:
 * - Game loop via background thread
 * - Music playback
 * - Input handling (touch and keys)
 * - Screen switching
 */
public final class GameView2 extends GameCanvas implements Runnable
{
  /**
   * run keeps looping only while this field refers to its own thread, so a new GameView2 ends the
   * previous loop.
   */
  static volatile Thread loopThread; // Main game loop thread
  
  //------
  // general
  //------
  
  public static boolean portrait; // Portrait orientation flag
  private static GameView scene = null; // Current active scene
  
  //----
  // animation / game state
  //----
  
  private boolean hidden; // True when canvas is hidden (paused)
  private volatile boolean painting; // True when paint() is executing

  private boolean sizeKnown; // True when screen dimensions are known
  private long lastFrameTime; // Timestamp of last frame
  
  
  //----
  // audio
  //----
  public static MidiPlayer musicPlayer;

  //----
  // touch
  //----
  public static boolean touchMode = false;

  
  public static int screenWidth = 0; // Current screen width
  public static int screenHeight = 0; // Current screen height
  private static int designWidth = 0; // Design time width
  private static int designHeight = 0; // Design time height
  

  // Static initializer: parse design resolution
  static 
  {
    // The design size is parsed once at class load and also serves as the screen size until the
    // first paint. "128x128" gives 128 and 128.
    String sizeStr = "128x128";
    try
    {
      designWidth = screenWidth = Integer.valueOf(sizeStr.substring(0, sizeStr.indexOf("x")));
      designHeight = screenHeight = Integer.valueOf(sizeStr.substring(sizeStr.indexOf("x") + 1));
    }
    catch (Exception e)
    {}
  }
  
  /**
   * Constructor - initializes canvas and game loop
   */
  public GameView2()
  {
    // With false, key events still reach keyPressed and keyReleased.
    super(false);
    
    scene = null;
    
    // use full frame
    this.setFullScreenMode(true);
    
    // start the game loop
    loopThread = new Thread(this);
    // The thread starts before the fields below are set. It calls update only once a scene exists,
    // and the first paint creates that scene.
    loopThread.start();
    
    // init state
    this.hidden = false;
    this.painting = false;
    
    this.sizeKnown = false;
    this.lastFrameTime = 0;
    
    // Screen size is not read from paint yet, so orientation follows the design size.
    if(screenWidth >= screenHeight)
    {
      portrait = false;
    }
    else
    {
      portrait = true;
    }
    // Initalize key handling
    KeyState.canvas = this;
    
    // create audio player
    musicPlayer = new MidiPlayer(1);
    
    // initialize audio player
    musicPlayer.load(TrackConfig.musicFiles, TrackConfig.loopFlags, 
             TrackConfig.volumes);
    
    return;
  }
  

  /**
   * Set the active scene
   * @param aScene - Scene to activate
   */
  public final void setScene(GameView aScene)
  {
    // This does nothing until the first paint has created a scene.
    if(GameView2.scene==null)
    {
      return;
    }
    
    // Reset key states to avoid multikey presses
    KeyState.reset();
    
    //hide this screen
    switching = true;
    while(painting)
    {
      System.out.println("wait");
    }
    GameView2.scene.hide();
    
    //show new screen
    aScene.show();
    
    //set new screen as current
    GameView2.scene = aScene;
    
    switching = false;
  }
  
  // Tracks if canvas is in the process of switching scenes
  private volatile boolean switching;
  
  public final void hideNotify()
  {
    // Repeated hide events stop music and call the scene's hideNotify only once.
    if(this.hidden)
    {
      return;
    }
    
    this.hidden = true;
    
    // Stop all sound when canvas is hidden
    GameView2.musicPlayer.stopAll();
    if(GameView2.scene!=null)
    {
      GameView2.scene.hideNotify();
    }
    return;
  }
  
  public final void showNotify()
  {
    if(!this.hidden)
    {
      return;
    }
    
    this.hidden = false;
    if(GameView2.scene!=null)
    {
      GameView2.scene.showNotify();
    }
    this.repaint();
    
    return;
  }
  
  /**
   * Main game loop - updates current scene with delta time
   * at most every 40 ms
   */
  public final void run()
  {
    // The loop spins with only yield between checks. An update runs when at least 40 ms have
    // passed. The first delta equals the current clock, because lastFrameTime starts at 0.
    while(Thread.currentThread()==loopThread)
    {
      Thread.yield();
      
      long delta = System.currentTimeMillis()-this.lastFrameTime;
      
      if(delta>=40L)
      {
        if(GameView2.scene!=null)
        {
          GameView2.scene.update(delta);
        }
        this.lastFrameTime = System.currentTimeMillis();
      }
    }
    return;
  }
  
  /**
   * Main rendering method - called automatically by canvas
   * @param g - Graphics context for drawing
   */
  public final void paint(Graphics g)
  {
    if(switching)
    {
      return;
    }
    // first paint: read screen size and create the first scene
    if(!this.sizeKnown)
    {
        // The canvas is full screen, so the clip of the first paint is taken as the screen size.
        screenHeight = g.getClipHeight();
        screenWidth = g.getClipWidth();
     this.sizeKnown = true;
      
     
      GameView newScene = new SplashScreen(this);
     KeyState.reset();
     newScene.show();
      GameView2.scene = newScene;
    }
    
    // show a hint image if the display orientation and the design orientation differ
    if( (designWidth<designHeight && this.screenWidth>this.screenHeight) ||
        (designWidth>designHeight && this.screenWidth<this.screenHeight) )
    {
      g.setClip(0,0,this.screenWidth,this.screenHeight);
      g.setColor(0);
      g.fillRect(0,0,this.screenWidth,this.screenHeight);
      if(Assets.images[2]==null)
      {
        // The first paint after the image loads shows only black. The next paint draws the image.
        Assets.loadImage(2);
        return;
      }
      g.drawImage(Assets.images[2],this.screenWidth/2,this.screenHeight/2,Graphics.VCENTER|Graphics.HCENTER);
      return;
    }
    
    if(GameView2.scene!=null)
      {
        // setScene reads this flag and waits while a scene paints. The switch is checked again
        // after it is set, so a switch that began since the check above is not painted over.
        this.painting = true;
      if(!switching)
        GameView2.scene.paint(g);
      this.painting = false;
      }
  }
  

  /**
   * Key pressed event handler
   * Updates key tracking and passes events to current scene
   * 
   * @param aKeyCode The key code of the pressed key
   */
  public final void keyPressed(int aKeyCode)
  {
    KeyState.pressKey(aKeyCode);
    
    // Forward to current scene
    if(GameView2.scene!=null)
    {
      GameView2.scene.keyPressed(aKeyCode);
    }
    return;
  }
  
  /**
   * Key released event handler
   * Passes events to current scene and updates key tracking
   * 
   * @param aKeyCode The key code of the released key
   */
  public final void keyReleased(int aKeyCode)
  {
    // Forward to current scene
    if(GameView2.scene!=null)
    {
      // The scene sees the release before KeyState records it.
      GameView2.scene.keyReleased(aKeyCode);
    }
    
    KeyState.releaseKey(aKeyCode);
  }
  
  
  /**
   * Touchscreen pressed event handler
   * Enables touch mode and passes event to current scene
   * 
   * @param x X coordinate of touch event
   * @param y Y coordinate of touch event
   */
  public final void pointerPressed(int x, int y)
  {
    // Set touch mode on touch
    touchMode = true;

    
    // Forward to current scene
    if(GameView2.scene!=null)
    {
      GameView2.scene.pointerPressed(x, y);
    }
    return;
  }
  
  /**
   * Touchscreen dragged event handler
   * Forwards event to current scene
   * 
   * @param x X coordinate of touch event
   * @param y Y coordinate of touch event
   */
  public final void pointerDragged(int x, int y)
  {
    // Forward to current scene
    if(GameView2.scene!=null)
    {
      GameView2.scene.pointerDragged(x, y);
    }
    return;
  }
  
  /**
   * Touchscreen released event handler
   * Forwards event to current scene
   * 
   * @param x X coordinate of touch event
   * @param y Y coordinate of touch event
   */
  public final void pointerReleased(int x, int y)
  {
    // Forward to current scene
    if(GameView2.scene!=null)
    {
      GameView2.scene.pointerReleased(x, y);
    }
    return;
  }
}

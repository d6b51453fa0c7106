/*
 * Runs the exit screen, whose two choices are drawn as sprite frames and picked with keys or taps.
 * show loads assets and places a title, a fixed upper sprite, two rows measured up from the bottom
 * and two hit areas; busy blocks keys while it runs. Pressing the middle row or action 5
 * highlights it, and activate performs the selected choice only while armed is set, either
 * quitting the MIDlet or opening another menu.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Exit screen with two options: 0 quits, and 1 opens SevenSlotMenuScreen with argument 6.
 */
public final class StartMenu
  implements GameView
{
  private GameView2 owner;
  private LayoutProfile layout;
  private boolean hasBackground;
  /**
   * Sprite frames for the two choices, indexed by selected.
   */
  private static int[] frames = { 12, 13 };

  /**
   * Area 0 covers the middle row and starts a press; area 1 covers the lower row and toggles the
   * choice.
   */
  private Rect[] hitAreas = new Rect[2];
  private int selected;
  private int centerX;
  private int extraY;
  private int titleY;
  private int spriteY;
  private int option1Y;
  private int option2Y;
  private boolean pressed;
  private boolean armed;
  /**
   * True while show builds the layout; keyPressed ignores input during that time.
   */
  private boolean busy;
  private Image background;
  private Image extraImage;
  private Image highlightImage;
  private Image optionImage;
  private Image titleImage;
  private Sprite sprite1;
  private Sprite sprite2;
  private Sprite sprite3;

  public StartMenu(GameView2 screen)
  {
    this.owner = screen;
  }
  public final void show() {
    this.busy = true;
    this.hasBackground = true;
    this.layout = new LayoutProfile();

    if (this.hasBackground) {
      this.background = Assets.images[70];
      if (this.layout.animate) {
        this.extraImage = Assets.images[71];
      }
      this.highlightImage = Assets.images[74];
    }
    this.optionImage = Assets.images[73];
    this.titleImage = Assets.images[72];

    this.sprite1 = Assets.sprites[15];
    this.sprite2 = Assets.sprites[14];
    this.sprite3 = Assets.sprites[14];

    // The screen starts on choice 1.
    this.selected = 1;
    this.pressed = false;

    // Y positions are measured up from the bottom edge. For example, screenHeight 320, lowerRowY
    // 60 and bottomMargin 10 give option2Y 250.
    this.centerX = (GameView2.screenWidth >> 1);
    this.option2Y = (GameView2.screenHeight - (this.layout.lowerRowY + this.layout.bottomMargin));
    this.option1Y = (GameView2.screenHeight - (this.layout.middleRowY + this.layout.bottomMargin));
    this.spriteY = (GameView2.screenHeight - (this.layout.upperRowY + this.layout.bottomMargin));
    this.titleY = (GameView2.screenHeight - (this.titleImage.getHeight() + this.layout.bottomMargin));
    if (this.layout.animate) {
      this.extraY = (GameView2.screenHeight - (this.titleImage.getHeight() + this.layout.bottomMargin + this.layout.baseDensity));
    }

    // The middle hit area takes the highlight image's size when there is a background, so it
    // matches the drawn highlight.
    if (this.hasBackground)
      this.hitAreas[0] = new Rect(this.centerX - (this.highlightImage.getWidth() >> 1), 
        this.option1Y - (this.highlightImage.getHeight() >> 1), 
        this.highlightImage.getWidth(), 
        this.highlightImage.getHeight());
    else {
      this.hitAreas[0] = new Rect(this.centerX - (this.optionImage.getWidth() >> 1), 
        this.option1Y - (this.optionImage.getHeight() >> 1), 
        this.optionImage.getWidth(), 
        this.optionImage.getHeight());
    }
    this.hitAreas[1] = new Rect(this.centerX - (this.optionImage.getWidth() >> 1), 
      this.option2Y - (this.optionImage.getHeight() >> 1), 
      this.optionImage.getWidth(), 
      this.optionImage.getHeight());

    this.busy = false;
  }
  public final void hide() {
  }
  public final void hideNotify() {
    if (GameView2.musicPlayer.isEnabled())
      GameView2.musicPlayer.stopAll();
  }
  public final void showNotify() {
    // One call: a player that cannot start leaves the scene silent.
    if (GameView2.musicPlayer.isEnabled())
      GameView2.musicPlayer.play(TrackConfig.menuIndex, -1);
  }
  public final void update(long deltaTime) {
  }
  public final void paint(Graphics graphics) {
    if (this.hasBackground) {
      // Tiles the background, with one extra row and column covering any remainder.
      for (int i = 0; i <= GameView2.screenWidth / this.background.getWidth(); i++)
        for (int j = 0; j <= GameView2.screenHeight / this.background.getHeight(); j++)
          graphics.drawImage(this.background, i * this.background.getWidth(), j * this.background.getHeight(), Graphics.TOP | Graphics.LEFT);
    }
    else {
      graphics.setColor(0);
      graphics.fillRect(0, 0, GameView2.screenWidth, GameView2.screenHeight);
    }

    if (this.hasBackground && this.layout.animate) {
      graphics.drawImage(this.extraImage, this.centerX, this.extraY, Graphics.HCENTER | Graphics.TOP);
    }

    graphics.drawImage(this.titleImage, this.centerX, this.titleY, Graphics.HCENTER | Graphics.TOP);

    if ((this.pressed) && (this.hasBackground)) {
      graphics.drawImage(this.highlightImage, this.centerX, this.option1Y, Graphics.HCENTER | Graphics.VCENTER);
    }

    graphics.drawImage(this.optionImage, this.centerX, this.option2Y, Graphics.HCENTER | Graphics.VCENTER);
    // The upper sprite is set to frame 4 on every paint, whatever the choice.
    this.sprite1.setFrame(4);
    this.sprite1.setPosition(
      this.centerX - (this.sprite1.getWidth() >> 1), 
      this.spriteY - (this.sprite1.getHeight() >> 1));
    this.sprite1.paint(graphics);
    // The middle sprite shows the current choice and the lower one the other, e.g. choice 1 puts
    // frame 13 in the middle and 12 below.
    this.sprite2.setFrame(frames[this.selected]);
    this.sprite2.setPosition(
      this.centerX - (this.sprite2.getWidth() >> 1), 
      this.option1Y - (this.sprite2.getHeight() >> 1));
    this.sprite2.paint(graphics);
    if (this.selected == 1)
      this.sprite3.setFrame(frames[0]);
    else
      this.sprite3.setFrame(frames[(this.selected + 1)]);
    this.sprite3.setPosition(
      this.centerX - (this.sprite3.getWidth() >> 1), 
      this.option2Y - (this.sprite3.getHeight() >> 1));
    this.sprite3.paint(graphics);
  }

  public final void keyPressed(int keyCode) {
    if ((GameView2.touchMode) || (this.busy) || (this.pressed)) {
      return;
    }
    // Either direction action toggles, since with two choices previous and next lead to the same
    // option.
    if ((KeyState.matchesAction(1, keyCode)) || (KeyState.matchesAction(2, keyCode))) {
      toggleSelection();
    }

    if (KeyState.matchesAction(5, keyCode))
      pressOption(); 
  }

  public final void keyReleased(int keyCode) { if (GameView2.touchMode)
      return;
    // Releasing action 5 arms and activates at once.
    if (KeyState.matchesAction(5, keyCode)) {
      this.armed = true;
      activate();
    }
  }

  private void toggleSelection() {
    // Alternates between 0 and 1.
    this.selected = ((this.selected + 1) % 2);
    this.owner.repaint();
  }

  public final void pointerPressed(int x, int y) {
    if (this.hitAreas[0].contains(x, y)) {
      this.armed = true;
      pressOption();
    } else if (this.hitAreas[1].contains(x, y)) {
      toggleSelection();
    }
  }

  public final void pointerDragged(int x, int y) {
    // Dragging off the middle area disarms the press, so activate then only clears the highlight.
    if (!this.hitAreas[0].contains(x, y)) {
      this.armed = false;
      activate();
    }
  }
  public final void pointerReleased(int x, int y) {
    // Acts only when the release lands on the middle area with the press still active and armed.
    if ((this.hitAreas[0].contains(x, y)) && (this.pressed) && (this.armed))
      activate();
  }

  private void pressOption()
  {
    this.pressed = true;
    this.owner.repaint();
  }

  private void activate()
  {
    this.pressed = false;
    this.owner.repaint();
    // Draws the frame without the highlight before the chosen action runs.
    this.owner.serviceRepaints();

    if (!this.armed) {
      return;
    }

    this.armed = false;
    switch (this.selected) {
    case 0:
      // quit stops music and the game loop and notifies the platform; the unloading below still
      // runs after it returns, within this same call.
      GameMidlet.quit();

      Assets.unloadImages(new int[] { 76, 73, 75, 1 });
      Assets.unloadImages(new int[] { 72 });

      if (this.hasBackground) {
        Assets.unloadImages(new int[] { 70, 71, 74 });
      }
      // Frees the sprite slots used by this screen and the menus, after the image slots above.
      Assets.unloadSprites(new int[] { 1, 14, 15, 16, 17, 18, 22 });

      break;
    case 1:
      this.owner.setScene(new SevenSlotMenuScreen(this.owner, 6, false));
    }

    this.owner.repaint(); }

}

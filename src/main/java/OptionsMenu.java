/*
 * Runs the options screen: three options cycled with keys or taps, drawn as three sprite rows with
 * the selected option in the middle row. show loads images and sprites from Assets, computes rows
 * up from the bottom edge and builds three hit areas, so it must run before paint or any input.
 * Pressing the middle row or action 5 sets pressed, which draws a highlight. activate clears it
 * and acts only if armed is still set. Option 0 toggles music, option 1 opens ConfirmScreen and
 * option 2 opens SevenSlotMenuScreen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class OptionsMenu
  implements GameView
{
  private GameView2 owner;
  private LayoutProfile layout;
  private boolean hasBackground;
  /**
   * Sprite frames per option for sound on and off; only option 0's frame depends on the sound
   * state.
   */
  private static int[] soundOnFrames = { 7, 9, 10 };
  private static int[] soundOffFrames = { 8, 9, 10 };

  /**
   * Tap targets: 0 is the upper row (previous option), 1 the middle row (press) and 2 the lower
   * row (next option).
   */
  private Rect[] hitAreas = new Rect[3];
  /**
   * Index of the current option, 0 to 2; the caller sets it, and previousOption and nextOption
   * wrap it.
   */
  private int selected;
  private int centerX;
  private int extraY;
  private int titleY;
  private int spriteY;
  private int option1Y;
  private int option2Y;
  private boolean soundOn;
  /**
   * True between a press and activate; while set it blocks key input and draws the highlight.
   */
  private boolean pressed;
  /**
   * Set when a press should trigger its action; dragging off the middle area clears it, which
   * cancels the press.
   */
  private boolean armed;
  private Image background;
  private Image extraImage;
  private Image highlightImage;
  private Image optionImage;
  private Image bottomImage;
  private Image titleImage;
  private Sprite sprite1;
  private Sprite sprite2;
  private Sprite sprite3;

  public OptionsMenu(GameView2 screen, int selected)
  {
    this.owner = screen;
    this.selected = selected;
  }
  public final void show() { this.hasBackground = true;
    this.layout = new LayoutProfile();

    // Mirrors the player's enabled state so the first sprite frames and the toggle start in step
    // with it.
    this.soundOn = false;
    if (GameView2.musicPlayer.isEnabled())
      this.soundOn = true;
    else {
      this.soundOn = false;
    }

    if (this.hasBackground) {
      this.background = Assets.images[70];
      if (this.layout.animate) {
        this.extraImage = Assets.images[71];
      }
      this.highlightImage = Assets.images[74];
    }
    this.optionImage = Assets.images[73];
    // bottomImage uses the same slot as optionImage.
    this.bottomImage = Assets.images[73];

    this.titleImage = Assets.images[72];

    this.sprite1 = Assets.sprites[14];
    this.sprite2 = Assets.sprites[14];
    this.sprite3 = Assets.sprites[14];

    this.pressed = false;

    // Rows are measured up from the bottom: spriteY is the upper row, option1Y the middle and
    // option2Y the lower.
    this.centerX = (GameView2.screenWidth >> 1);
    this.option2Y = (GameView2.screenHeight - (this.layout.lowerRowY + this.layout.bottomMargin));
    this.option1Y = (GameView2.screenHeight - (this.layout.middleRowY + this.layout.bottomMargin));
    this.spriteY = (GameView2.screenHeight - (this.layout.upperRowY + this.layout.bottomMargin));
    this.titleY = (GameView2.screenHeight - (this.titleImage.getHeight() + this.layout.bottomMargin));
    if (this.layout.animate) {
      this.extraY = (GameView2.screenHeight - (this.titleImage.getHeight() + this.layout.bottomMargin + this.layout.baseDensity));
    }

    this.hitAreas[0] = new Rect(this.centerX - (this.optionImage.getWidth() >> 1), 
      this.spriteY - (this.optionImage.getHeight() >> 1), 
      this.optionImage.getWidth(), 
      this.optionImage.getHeight());

    // The middle area takes the highlight image's size when there is a background, so taps match
    // the drawn highlight.
    if (this.hasBackground)
      this.hitAreas[1] = new Rect(this.centerX - (this.highlightImage.getWidth() >> 1), 
        this.option1Y - (this.highlightImage.getHeight() >> 1), 
        this.highlightImage.getWidth(), 
        this.highlightImage.getHeight());
    else {
      this.hitAreas[1] = new Rect(this.centerX - (this.bottomImage.getWidth() >> 1), 
        this.option1Y - (this.bottomImage.getHeight() >> 1), 
        this.bottomImage.getWidth(), 
        this.bottomImage.getHeight());
    }
    this.hitAreas[2] = new Rect(this.centerX - (this.bottomImage.getWidth() >> 1), 
      this.option2Y - (this.bottomImage.getHeight() >> 1), 
      this.bottomImage.getWidth(), 
      this.bottomImage.getHeight());
  }
  public final void hide() {  }
  public final void hideNotify() { if (GameView2.musicPlayer.isEnabled())
      GameView2.musicPlayer.stopAll();
  }
  public final void showNotify() {
    if (GameView2.musicPlayer.isEnabled())
      GameView2.musicPlayer.play(TrackConfig.menuIndex, -1);
  }
  public final void update(long deltaTime) {
  }
  public final void paint(Graphics graphics) {
    if (this.hasBackground) {
      // Tiles the background; the inclusive bound adds a tile for any remainder, e.g. width 240
      // with 100-pixel tiles draws columns at 0, 100 and 200.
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

    graphics.drawImage(this.optionImage, this.centerX, this.spriteY, Graphics.HCENTER | Graphics.VCENTER);
    if ((this.pressed) && (this.hasBackground)) {
      graphics.drawImage(this.highlightImage, this.centerX, this.option1Y, Graphics.HCENTER | Graphics.VCENTER);
    }

    graphics.drawImage(this.bottomImage, this.centerX, this.option2Y, Graphics.HCENTER | Graphics.VCENTER);
    // The upper sprite shows the option before the selected one, wrapping so that option 0 shows
    // option 2's frame.
    if (this.selected == 0) {
      if (this.soundOn)
        this.sprite1.setFrame(soundOnFrames[2]);
      else
        this.sprite1.setFrame(soundOffFrames[2]);
    }
    else if (this.soundOn)
      this.sprite1.setFrame(soundOnFrames[(this.selected - 1)]);
    else {
      this.sprite1.setFrame(soundOffFrames[(this.selected - 1)]);
    }
    this.sprite1.setPosition(
      this.centerX - (this.sprite1.getWidth() >> 1), 
      this.spriteY - (this.sprite1.getHeight() >> 1));
    this.sprite1.paint(graphics);
    // The middle sprite shows the selected option itself.
    if (this.soundOn)
      this.sprite2.setFrame(soundOnFrames[this.selected]);
    else
      this.sprite2.setFrame(soundOffFrames[this.selected]);
    this.sprite2.setPosition(
      this.centerX - (this.sprite2.getWidth() >> 1), 
      this.option1Y - (this.sprite2.getHeight() >> 1));
    this.sprite2.paint(graphics);
    // The lower sprite shows the next option, wrapping from 2 back to 0.
    if (this.selected == 2) {
      if (this.soundOn)
        this.sprite3.setFrame(soundOnFrames[0]);
      else
        this.sprite3.setFrame(soundOffFrames[0]);
    }
    else if (this.soundOn)
      this.sprite3.setFrame(soundOnFrames[(this.selected + 1)]);
    else {
      this.sprite3.setFrame(soundOffFrames[(this.selected + 1)]);
    }
    this.sprite3.setPosition(
      this.centerX - (this.sprite3.getWidth() >> 1), 
      this.option2Y - (this.sprite3.getHeight() >> 1));
    this.sprite3.paint(graphics);
  }

  public final void keyPressed(int keyCode) {
    // Keys are ignored in touch mode and while a press waits for its release.
    if ((GameView2.touchMode) || (this.pressed)) {
      return;
    }
    if (KeyState.matchesAction(1, keyCode)) {
      previousOption();
    }
    if (KeyState.matchesAction(2, keyCode)) {
      nextOption();
    }
    if (KeyState.matchesAction(5, keyCode))
      pressOption(); 
  }

  public final void keyReleased(int keyCode) { if (GameView2.touchMode)
      return;
    // Releasing action 5 arms and activates at once, so the key path has no cancel step.
    if (KeyState.matchesAction(5, keyCode)) {
      this.armed = true;
      activate();
    }
  }

  /**
   * Wraps from 0 to 2; nextOption wraps from 2 to 0 by modulo.
   */
  private void previousOption() {
    this.selected -= 1;
    if (this.selected < 0) {
      this.selected = 2;
    }
    this.owner.repaint();
  }
  private void nextOption() {
    this.selected = ((this.selected + 1) % 3);
    this.owner.repaint();
  }
  public final void pointerPressed(int x, int y) {
    // Only the middle area starts an armed press; the outer areas change the selection at once.
    if (this.hitAreas[0].contains(x, y)) {
      previousOption();
    } else if (this.hitAreas[1].contains(x, y)) {
      this.armed = true;
      pressOption();
    } else if (this.hitAreas[2].contains(x, y))
      nextOption();
  }

  public final void pointerDragged(int x, int y)
  {
    // Dragging out of the middle area disarms first, so the following activate only clears the
    // press and redraws.
    if (!this.hitAreas[1].contains(x, y)) {
      this.armed = false;
      activate();
    }
  }

  public final void pointerReleased(int x, int y) {
    // A release completes the action only while the press is active and armed and the pointer is
    // still on the middle area.
    if ((this.hitAreas[1].contains(x, y)) && (this.pressed) && (this.armed))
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
    // serviceRepaints forces the frame without the highlight to draw before the action, which may
    // switch scene.
    this.owner.serviceRepaints();

    if (!this.armed) {
      return;
    }

    this.armed = false;
    switch (this.selected) {
    case 0:
      // Enabling starts the menu track and disabling stops all music, with soundOn and the
      // player's enabled state changed together.
      if (!this.soundOn) {
        this.soundOn = true;
        GameView2.musicPlayer.setEnabled(true);
        GameView2.musicPlayer.play(TrackConfig.menuIndex, -1);
      } else {
        this.soundOn = false;
        GameView2.musicPlayer.setEnabled(false);
        GameView2.musicPlayer.stopAll();
      }

      break;
    case 1:
      this.owner.setScene(new ConfirmScreen(this.owner));
      break;
    case 2:
      this.owner.setScene(new SevenSlotMenuScreen(this.owner, 4, false));
    }

    this.owner.repaint(); }

}

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet
{
  public static GameMidlet instance = null;

  private static GameView2 screen = null;

  public GameMidlet() {
    instance = this;
  }
  public void startApp() {
    // The first start builds the screen. Later resumes reuse it and call showNotify. The canvas is
    // handed to the display only when it is not current: setting it again would hide it again.
    if (screen == null)
      screen = new GameView2();
    else {
      screen.showNotify();
    }
    if (Display.getDisplay(this).getCurrent() != screen)
      Display.getDisplay(this).setCurrent(screen);
  }
  public void pauseApp() {
    screen.hideNotify();
  }
  public void destroyApp(boolean unconditional) {
    GameView2.musicPlayer.stopAll();
    // Ends the game loop, which runs only while this field holds its thread.
    GameView2.loopThread = null;
  }

  /**
   * Stops music and the game loop through destroyApp, then ends the MIDlet. It needs instance,
   * which the constructor sets.
   */
  public static void quit() {
    instance.destroyApp(true);
    instance.notifyDestroyed();
  }
}

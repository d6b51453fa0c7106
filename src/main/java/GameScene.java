/*
 * Shows a loading screen while image and sprite ids are requested from Assets, then hands the
 * owner a new GameScreen once every listed id is present. show must run before update and paint,
 * because it sets the layout, background, mascot and text area they read. Each update advances
 * counters that animate three loading dots and a two-frame mascot blink. The first update requests
 * every asset. Once a 3000 ms timer has run down, each update checks the ids and requests the
 * whole set again while any is still missing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameScene
implements GameView {
	
	private GameView2
		owner;
	
	private LayoutProfile
		layout;
	
	private boolean
		tiled;
	
	private int
		frameCount;
	
	private Rect
		textArea;
	
	/**
	 * This is static, so every GameScene shares it; updateText replaces it on each call.
	 */
	private static TextBlock
		textPanel;
	
	/**
	 * Minimum display time in milliseconds; update subtracts deltaTime until it is zero or below,
	 * and only then checks the assets.
	 */
	private long
		timer;
	
	/**
	 * phase picks the dot pattern modulo 6; blink is the mascot frame and toggles between 0 and 1.
	 */
	private int
		phase, blink;
	
	private boolean
		preloadStarted;
	
	private Image
		background;
	
	private Sprite
		mascot;
	
	/**
	 * preloadAssets requests these ids and update checks them; the two extra lists are used only
	 * while tiled is true.
	 */
	static int[]
			coreImageIds    = {
		17, 15, 16, 56, 11, 12, 13, 14, 18, 19, 20, 63, 21, 22, 23
	},
			extraImageIds   = {
		57, 58, 59, 60, 61, 62, 64, 65, 66, 67, 68, 69, 24, 36, 45, 25, 37, 46, 40, 49, 27, 28,
		29, 30, 31, 32, 33, 34, 35, 26, 38, 39, 43, 44, 41, 42, 55, 47, 48, 53, 54, 50, 51, 52
	},
			coreSpriteIds   = {
		5, 4, 6, 7, 3, 1, 20
	},
			extraSpriteIds = {
		8, 9, 10, 11, 12, 13, 19, 2
	};
	
	public GameScene(GameView2 game) {
		this.owner = game;
	}
	
	public final void show() {
		tiled = true;
		if (tiled) {
			Assets.loadImage(70);
		}
		
		// BEGIN preload data
		Assets.loadSprite(21);
		// END preload data
		
		layout = new LayoutProfile();
		Assets.loadFont(layout.smallFont);
		
		if (tiled) {
			// paint reads background under the same tiled test, so it is set only in that case.
			background = Assets.images[70];
		}
		mascot = Assets.sprites[21];
		
		blink = 0;
		frameCount = 0;
		timer = 3000;
		
		preloadStarted = false;
		phase = 0;
		
		// BEGIN specific initialization
		int lineHeight = Assets.fonts[layout.smallFont].lineHeight,
				textY = (GameView2.screenHeight - (lineHeight << 2) + (lineHeight >> 1)),
				textHeight = (GameView2.screenHeight >> 2);
		// The text starts three and a half lines above the bottom. With lineHeight 10 and screen
		// height 320, y = 320 - 40 + 5 = 285, and the height is a quarter of the screen height (80).
		textArea = new Rect(6, textY, 20, textHeight);
		
		// Builds the first dot text so paint has a textPanel before any update runs.
		updateText();
		// END specific initialization
	}
	
	/**
	 * Requests every listed image and sprite from Assets; update calls it again each time a check
	 * finds a missing id, so it can run many times.
	 */
	private void preloadAssets() {
		// BEGIN preload data
		for (int i = 0; i < coreImageIds.length; i++) {
			Assets.loadImage(coreImageIds[i]);
		}
		if (tiled) {
			for (int i = 0; i < extraImageIds.length; i++) {
				Assets.loadImage(extraImageIds[i]);
			}
		}
		for (int i = 0; i < coreSpriteIds.length; i++) {
			Assets.loadSprite(coreSpriteIds[i]);
		}
		if (tiled) {
			for (int i = 0; i < extraSpriteIds.length; i++) {
				Assets.loadSprite(extraSpriteIds[i]);
			}
		}
		// END preload data
	}
	
	public final void hide() {
		// Only sprite 21 is unloaded here; the preloaded ids stay in Assets.
		Assets.unloadSprite(21);
	}
	
	public final void hideNotify() {
		if (GameView2.musicPlayer.isEnabled()) {
			GameView2.musicPlayer.stopAll();
		}
	}
	
	public final void showNotify() {
		if (GameView2.musicPlayer.isEnabled()) {
			GameView2.musicPlayer.play(TrackConfig.menuIndex, -1);
		}
	}
	
	/**
	 * Reloads the small font, builds a new textPanel and wraps the three-line dot pattern to
	 * textArea.width.
	 */
	private void updateText() {
		Assets.loadFont(layout.smallFont);
		
		textPanel = new TextBlock(Assets.fonts[layout.smallFont]);
		String text = null;
		// Cycle the loading dots through six phases
		switch (phase % 6) {
			default:
				text = " \n" + " \n" + " ";
				break;
			case 0:
				text = " \n" + " \n" + " ";
				break;
			case 1:
				// Example: phase 7 gives 7 % 6 = 1, which puts one dot on the first line.
				text = ".\n" + " \n" + " ";
				break;
			case 2:
				text = ".\n" + ".\n" + " ";
				break;
			case 3:
				text = ".\n" + ".\n" + ".";
				break;
			case 4:
				text = " \n" + ".\n" + ".";
				break;
			case 5:
				text = " \n" + " \n" + ".";
				break;
		}
		textPanel.setText(text, textArea.width);
	}
	
	public final void update(long deltaTime) {
		++frameCount;
		// Every second frame the dots advance and the screen is repainted; serviceRepaints waits
		// until that paint has finished.
		if (frameCount % 2 == 0) {
			updateText();
			++phase;
			owner.repaint();
			owner.serviceRepaints();
		}
		// Every 12th frame the mascot frame flips, so each blink state lasts 12 updates.
		if (frameCount % 12 == 0) {
			blink = (blink + 1) % 2;
		}
		
		// The first request happens in the first update, after show has returned and the screen
		// can already paint.
		if (!preloadStarted) {
			preloadStarted = true;
			preloadAssets();
		}
		
		// Example: with 50 ms updates, 60 updates bring the timer from 3000 to 0, so the first
		// check runs on the 61st update.
		if (timer > 0) {
			timer -= deltaTime;
			return;
		}
		
		boolean
		loaded = true;
		// The labeled block lets one break leave all four loops at the first missing id.
		loop:
		{
			for (int i = 0; i < coreImageIds.length; i++) {
				if (Assets.images[coreImageIds[i]] == null) {
					loaded = false;
					break loop;
				}
			}
			if (tiled) {
				for (int i = 0; i < extraImageIds.length; i++) {
					if (Assets.images[extraImageIds[i]] == null) {
						loaded = false;
						break loop;
					}
				}
			}
			for (int i = 0; i < coreSpriteIds.length; i++) {
				if (Assets.sprites[coreSpriteIds[i]] == null) {
					loaded = false;
					break loop;
				}
			}
			if (tiled) {
				for (int i = 0; i < extraSpriteIds.length; i++) {
					if (Assets.sprites[extraSpriteIds[i]] == null) {
						loaded = false;
						break loop;
					}
				}
			}
		}
		
		if (loaded) {
			owner.setScene(new GameScreen(owner, false));
			owner.repaint();
		} else {
			// A missing id sends a new request for the whole set, and this repeats on each later
			// update until every id is present.
			preloadAssets();
		}
	}
	
	public final void paint(Graphics g) {
		g.setClip(0, 0, GameView2.screenWidth, GameView2.screenHeight);
		if (tiled) {
			// The bound uses <= so a partial tile covers the leftover edge: a 240-pixel screen
			// with 64-pixel tiles draws x from 0 to 3, covering up to 256.
			for (int x = 0; x <= GameView2.screenWidth / background.getWidth(); x++) {
				for (int y = 0; y <= GameView2.screenHeight / background.getHeight(); y++) {
					g.drawImage(background, x * background.getWidth(), y * background.getHeight(), Graphics.TOP | Graphics.LEFT);
				}
			}
		} else {
			g.setColor(0);
			g.fillRect(0, 0, GameView2.screenWidth, GameView2.screenHeight);
		}
		mascot.setFrame(blink);
		// Centers the mascot: on a 240-pixel-wide screen a 40-pixel sprite gets x = 120 - 20 =
		// 100.
		mascot.setPosition((GameView2.screenWidth >> 1) - (mascot.getWidth() >> 1), (GameView2.screenHeight >> 1) - (mascot.getHeight() >> 1));
		mascot.paint(g);
		textPanel.paint(g, textArea, 0, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Input is ignored on this screen.
	 */
	public final void keyPressed(int keyCode) {
		// empty
	}
	
	public final void keyReleased(int keyCode) {
		// empty
	}
	
	public final void pointerPressed(int x, int y) {
		// empty
	}
	
	public final void pointerDragged(int x, int y) {
		// empty
	}
	
	public final void pointerReleased(int x, int y) {
		// empty
	}
	
}

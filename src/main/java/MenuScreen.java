/*
 * Shows a scrollable text page inside a framed panel, with scroll arrows and a confirm button, and
 * moves to one of two menu screens when confirmed. show works out every position from the screen
 * size and the sprite sizes, and it builds the text. update scrolls by half a line per frame while
 * the up or down action or an on-screen arrow is held. In key mode, releasing the fire action
 * confirms. Pointer input arms the button on press and confirms on release inside it, and confirm
 * reads the armed flag to decide whether to change scenes.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MenuScreen
implements GameView {
	
	private GameView2
		owner;
	
	private LayoutProfile
		layout;
	
	private SpriteGrid
		grid;
	
	/**
	 * hasBackground chooses the tiled background over a black fill; moved records whether update
	 * changed the offset; the arrow flags choose which arrows paint draws.
	 */
	private boolean
		hasBackground, moved, showTopArrow, showBottomArrow;
	
	private Rect
		listArea;
	
	/**
	 * This is static, so every MenuScreen shares the last page that show built.
	 */
	private static TextBlock
		textPanel;
	
	/**
	 * Pixel offset into the text, clamped by update and passed to textPanel.paint.
	 */
	private int
		scrollOffset;
	
	/**
	 * Pointer targets: index 0 is the top arrow, 1 the bottom arrow and 2 the confirm button.
	 */
	private Rect[]
			hitAreas        = new Rect[2 + 1];
	private int
		centerX, topY, bottomY, arrowX, arrowTopY, arrowBottomY, columns, rows;
	
	private Image
		background, footerIcon, footerShadow;
	
	private Sprite
		cellSprite, headerSprite, selectSprite, arrowSprite;
	
	/**
	 * pressed and armed drive the confirm button, upHeld and downHeld are set by pointer presses
	 * on the arrows, building blocks keyPressed while show runs, and useFirstScreen chooses the
	 * next screen.
	 */
	private boolean
		pressed, armed, useFirstScreen, upHeld, downHeld, building;
	
	public MenuScreen(GameView2 game, boolean first) {
		this.owner = game;
		useFirstScreen = first;
	}
	
	public final void show() {
		building = true;
		
		hasBackground = true;
		
		layout = new LayoutProfile();
		grid = new SpriteGrid();
		
		if (hasBackground) {
			// These assets are only read here, so they must already be in Assets, or the size
			// calls below fail on null.
			background = Assets.images[70];
		}
		footerIcon = Assets.images[73];
		footerShadow = Assets.images[75];
		cellSprite = Assets.sprites[1];
		headerSprite = Assets.sprites[15];
		selectSprite = Assets.sprites[14];
		arrowSprite = Assets.sprites[17];
		
		upHeld = false;
		downHeld = false;
		showTopArrow = false;
		// The page starts at the top, so only the down arrow is shown.
		showBottomArrow = true;
		
		Assets.loadFont(layout.bodyFont);
		
		centerX = GameView2.screenWidth >> 1;
		// bottomY is the center line of the confirm button, raised above the screen bottom by the
		// layout's row and margin.
		bottomY = GameView2.screenHeight - (layout.lowerRowY + layout.bottomMargin);
		
		// One cell width is left over for the margins: a 240-pixel screen with 16-pixel cells
		// gives (240 - 16) / 16 = 14 columns.
		columns = (GameView2.screenWidth - cellSprite.getWidth()) / cellSprite.getWidth();
		if (!GameView2.portrait) {
			// Landscape fits rows into the full height above bottomY, while portrait leaves one
			// cell free: with bottomY 280 and 16-pixel cells that gives 17 rows against 16.
			rows = bottomY / cellSprite.getHeight();
		} else {
			rows = (bottomY - cellSprite.getHeight()) / cellSprite.getHeight();
		}
		
		// topY is the grid top plus a quarter cell, and the header sprite is drawn there.
		topY = bottomY - (rows * cellSprite.getHeight()) + (cellSprite.getHeight() >> 2);
		
		// Subtraction binds tighter than the shift, so the grid is centered: (240 - 14 * 16) >> 1
		// = 8.
		grid.init((GameView2.screenWidth - (columns * cellSprite.getWidth()) >> 1),
				bottomY - (rows * cellSprite.getHeight()),
				columns, rows, cellSprite);
		
		// The text runs from below the header to above the footer shadow, with a quarter-cell gap
		// at each end, and its left edge sits half a cell inside the grid.
		int
		top = topY + headerSprite.getHeight() + (cellSprite.getHeight() >> 2),
				bottom = bottomY - (footerShadow.getHeight() >> 1) - (cellSprite.getHeight() >> 2),
				
				gridX = (GameView2.screenWidth - (columns * cellSprite.getWidth()) >> 1),
				listLeft = (gridX + (cellSprite.getWidth() >> 1));
		
		// The width subtracts the left inset twice, so the text area is centered.
		listArea = new Rect(listLeft, top, GameView2.screenWidth - (listLeft << 1), bottom - top);
		
		// The arrows sit inside the grid's right edge: with margin 8, 16-pixel cells and a
		// 12-pixel arrow, x = 240 - (8 + 16 + 12) = 204.
		arrowX = GameView2.screenWidth
				- ((GameView2.screenWidth - (columns * cellSprite.getWidth()) >> 1) + cellSprite.getWidth() + arrowSprite.getWidth());
		arrowTopY = top - arrowSprite.getHeight() - (cellSprite.getHeight() >> 2);
		arrowBottomY = bottom + (cellSprite.getHeight() >> 2);
		
		// The hit areas match the drawn positions; the button area is centered on (centerX,
		// bottomY), just as paint draws the icon with VCENTER and HCENTER.
		hitAreas[0] = new Rect(arrowX, arrowTopY, arrowSprite.getWidth(), arrowSprite.getHeight());
		hitAreas[1] = new Rect(arrowX, arrowBottomY, arrowSprite.getWidth(), arrowSprite.getHeight());
		hitAreas[2] = new Rect(centerX - (footerIcon.getWidth() >> 1), bottomY - (footerIcon.getHeight() >> 1),
				footerIcon.getWidth(), footerIcon.getHeight());
		
		scrollOffset = 0;
		textPanel = new TextBlock(Assets.fonts[layout.bodyFont]);
		String text = null;
		// Touch mode and key mode use different first two text ids; the three parts are uppercased
		// and separated by blank lines.
		if (GameView2.touchMode) {
			text = Assets.texts[0].getText(3)
					.toUpperCase()
					+ "\n\n\n"
					+ Assets.texts[0].getText(69).toUpperCase()
					+ "\n\n\n"
					+ Assets.texts[0].getText(70).toUpperCase();
		} else {
			text = Assets.texts[0].getText(2)
					.toUpperCase()
					+ "\n\n\n"
					+ Assets.texts[0].getText(68).toUpperCase()
					+ "\n\n\n"
					+ Assets.texts[0].getText(70).toUpperCase();
		}
		
		textPanel.setText(text, listArea.width);
		
		// building is cleared only after every field is set, so a key press during show is
		// ignored.
		building = false;
	}
	
	public final void hide() {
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
	 * Key-held and pointer-held scrolling are applied one after the other, so holding both in the
	 * same direction moves twice per frame.
	 */
	public final void update(long deltaTime) {
		moved = false;
		final int
		maxValue = textPanel.getHeight() - listArea.height;
		
		if (KeyState.isHeld(1)) {
			// The step is half a line, so a 12-pixel font scrolls 6 pixels per frame.
			scrollOffset -= Assets.fonts[layout.bodyFont].lineHeight >> 1;
			// Hitting 0 clamps the offset and hides the top arrow; any other position shows both
			// arrows.
			if (scrollOffset < 0) {
				scrollOffset = 0;
				showTopArrow = false;
				showBottomArrow = true;
			} else {
				showTopArrow = true;
				showBottomArrow = true;
			}
			moved = true;
		} else if (KeyState.isHeld(2)) {
			scrollOffset += Assets.fonts[layout.bodyFont].lineHeight >> 1;
			// Example: text 300 pixels high in a 200-pixel area gives maxValue 100, so a step past
			// 100 stops there and hides the bottom arrow.
			if (scrollOffset > maxValue) {
				scrollOffset = maxValue;
				showTopArrow = true;
				showBottomArrow = false;
			} else {
				showTopArrow = true;
				showBottomArrow = true;
			}
			moved = true;
		}
		
		if (upHeld) {
			scrollOffset -= Assets.fonts[layout.bodyFont].lineHeight >> 1;
			if (scrollOffset < 0) {
				scrollOffset = 0;
				showTopArrow = false;
				showBottomArrow = true;
			} else {
				showTopArrow = true;
				showBottomArrow = true;
			}
			moved = true;
		}
		if (downHeld) {
			scrollOffset += Assets.fonts[layout.bodyFont].lineHeight >> 1;
			if (scrollOffset > maxValue) {
				scrollOffset = maxValue;
				showTopArrow = true;
				showBottomArrow = false;
			} else {
				showTopArrow = true;
				showBottomArrow = true;
			}
			moved = true;
		}
		
		// The screen is repainted only when an offset step was taken.
		if (moved) {
			owner.repaint();
		}
	}
	
	public final void paint(Graphics graphics) {
		if (hasBackground) {
			for (int x = 0; x <= GameView2.screenWidth / background.getWidth(); x++) {
				for (int y = 0; y <= GameView2.screenHeight / background.getHeight(); y++) {
					graphics.drawImage(background, x * background.getWidth(), y * background.getHeight(), Graphics.TOP | Graphics.LEFT);
				}
			}
		} else {
			graphics.setColor(0);
			graphics.fillRect(0, 0, GameView2.screenWidth, GameView2.screenHeight);
		}
		
		final Graphics
		g = graphics;
		grid.paint(g);
		// The shadow is drawn first so the icon covers it; layout.shadowOffset offsets the shadow
		// downward.
		g.drawImage(footerShadow, (centerX), (bottomY + layout.shadowOffset), Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(footerIcon, (centerX), (bottomY), Graphics.VCENTER | Graphics.HCENTER);
		headerSprite.setFrame(3);
		headerSprite.setPosition((centerX) - (headerSprite.getWidth() >> 1), (topY));
		headerSprite.paint(g);
		selectSprite.setFrame(12);
		selectSprite.setPosition((centerX) - (selectSprite.getWidth() >> 1),
				(bottomY) - (selectSprite.getHeight() >> 1));
		selectSprite.paint(g);
		// The text is drawn inside listArea, shifted up by scrollOffset.
		textPanel.paint(g, listArea, scrollOffset, Graphics.TOP | Graphics.LEFT);
		
		if (showTopArrow) {
			arrowSprite.setFrame(0);
			// Both arrows use one sprite, rotated 180 degrees for the top one; the bottom one
			// resets the transform because the sprite keeps the last one set.
			arrowSprite.setTransform(Sprite.TRANS_ROT180);
			arrowSprite.setPosition(arrowX, arrowTopY);
			arrowSprite.paint(g);
		}
		if (showBottomArrow) {
			arrowSprite.setFrame(0);
			arrowSprite.setTransform(Sprite.TRANS_NONE);
			arrowSprite.setPosition(arrowX, arrowBottomY);
			arrowSprite.paint(g);
		}
	}
	
	/**
	 * Only the fire action has an effect here: it sets pressed, and it is ignored in touch mode,
	 * while show is building, or while a press is already pending.
	 */
	public final void keyPressed(int keyCode) {
		if (!GameView2.touchMode) {
			if (!building) {
				if (!pressed) {
					if (KeyState.matchesAction(5, keyCode)) {
						pressed = true;
					} else if (KeyState.matchesAction(1, keyCode)) {
						// empty
					} else if (KeyState.matchesAction(2, keyCode)) {
						// empty
					}
				}
			}
		}
	}
	
	/**
	 * Releasing fire forces armed to true, so it confirms whether or not pressed was set.
	 */
	public final void keyReleased(int keyCode) {
		if (!GameView2.touchMode) {
			if (KeyState.matchesAction(5, keyCode)) {
				armed = true;
				confirm();
			}
		}
	}
	
	/**
	 * A press on the button arms it; a press on an arrow starts pointer scrolling, which update
	 * applies until release.
	 */
	public final void pointerPressed(int x, int y) {
		if (hitAreas[2].contains(x, y)) {
			armed = true;
			pressed = true;
		} else if (hitAreas[0].contains(x, y)) {
			upHeld = true;
			downHeld = false;
		} else if (hitAreas[1].contains(x, y)) {
			upHeld = false;
			downHeld = true;
		}
	}
	
	public final void pointerDragged(int x, int y) {
		// Moving off the button calls confirm with armed false, which cancels the armed press.
		if (hitAreas[2].contains(x, y)) {
			upHeld = false;
			downHeld = false;
		} else if (hitAreas[0].contains(x, y)) {
			// Dragging onto an arrow clears the other direction, but scrolling continues only if
			// that arrow was already held.
			downHeld = false;
			armed = false;
			confirm();
		} else if (hitAreas[1].contains(x, y)) {
			upHeld = false;
			armed = false;
			confirm();
		} else {
			armed = false;
			confirm();
			upHeld = false;
			downHeld = false;
		}
	}
	
	/**
	 * Confirms only if the press started on the button and no drag cancelled it; a release
	 * anywhere stops arrow scrolling.
	 */
	public final void pointerReleased(int x, int y) {
		if (hitAreas[2].contains(x, y)) {
			if (pressed && armed) {
				confirm();
			}
		}
		upHeld = false;
		downHeld = false;
	}
	
	/**
	 * pressed is always cleared; the scene changes only when armed is set.
	 */
	private void confirm() {
		pressed = false;
		
		if (armed) {
			final GameView2
			game = owner;
			// The constructor flag chooses which of the two menu screens follows.
			if  (useFirstScreen) {
				owner.setScene(new SevenSlotMenuScreen(game, 3, false));
			} else {
				owner.setScene(new FourSlotMenuScreen(game, 2, false));
			}
			
			owner.repaint();
			
		}
	}
}

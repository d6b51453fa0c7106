/*
 * Draws a framed panel as a grid of cells that all use one sprite, choosing a corner, edge or
 * middle frame from each cell's place. init must run before paint, because it stores the sprite
 * and works out every cell position, spaced by the sprite's size.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteGrid {
	
	private int
		columns, rows;
	private int[]
			xPositions;
	private int[]
			yPositions;
	private Sprite
		tileSprite;
	
	public SpriteGrid() {
		super();
	}
	
	public final void init(int startX, int startY, int columns, int rows, Sprite tileSprite) {
		this.columns = columns;
		this.rows = rows;
		this.tileSprite = tileSprite;
		
		xPositions = new int[columns];
		yPositions = new int[rows];
		
		int
				offset = 0;
		// Example: startX 8 with 16-pixel cells gives x positions 8, 24, 40 and so on.
		for (int i = 0; i < columns; i++) {
			offset = i * tileSprite.getWidth();
			xPositions[i] = startX + offset;
		}
		for (int i = 0; i < rows; i++) {
			offset = i * tileSprite.getHeight();
			yPositions[i] = startY + offset;
		}
	}
	
	public final void paint(Graphics graphics) {
		for (int x = 0; x < columns; x++) {
			for (int y = 0; y < rows; y++) {
				// Frames 0 to 8 map row by row to top-left, top, top-right, left, middle, right,
				// bottom-left, bottom and bottom-right. With a single row or column the first test
				// wins, so the top or left frames are used.
				if (x == 0) {
					if (y == 0) {
						tileSprite.setFrame(0);
					} else if (y == rows - 1) {
						tileSprite.setFrame(6);
					} else {
						tileSprite.setFrame(3);
					}
				} else if (x == columns - 1) {
					if (y == 0) {
						tileSprite.setFrame(2);
					} else if (y == rows - 1) {
						tileSprite.setFrame(8);
					} else {
						tileSprite.setFrame(5);
					}
				} else {
					if (y == 0) {
						tileSprite.setFrame(1);
					} else if (y == rows - 1) {
						tileSprite.setFrame(7);
					} else {
						tileSprite.setFrame(4);
					}
				}
				tileSprite.setPosition(xPositions[x], yPositions[y]);
				tileSprite.paint(graphics);
			}
		}
	}
	
}

/**
 * Integer rectangle whose right and bottom are x + width and y + height; contains includes both
 * edges, so a 10-wide rect at x 0 accepts x from 0 to 10.
 */
public final class Rect {
	
	public int
			x               = 0, y = 0, width = 0, height = 0;
	
	public Rect() {
		super();
	}
	
	public Rect(int x, int y, int width, int height) {
		super();
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	public final int right() {
		return x + width;
	}
	
	public final int bottom() {
		return y + height;
	}
	
	public final boolean contains(int otherX, int otherY) {
		if (otherX >= x)
			if (otherX <= right())
				if (otherY >= y)
					if (otherY <= bottom())
						return true;
		return false;
	}
}

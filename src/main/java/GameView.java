import javax.microedition.lcdui.Graphics;

/**
 * Implementations here look up assets and set up layout in show(), so update, paint and input
 * handling assume show() has already run.
 */
public interface GameView {
	
	/**
	 * Shows this game view.
	 */
	public void show();
	
	/**
	 * Hides this game view.
	 */
	public void hide();

	/**
	 * Notifies this game view that the canvas has been hidden.
	 */
	public void hideNotify();

	/**
	 * Notifies this game view that the canvas is shown again.
	 */
	public void showNotify();
	
	/**
	 * Updates this game view.
	 * 
	 * @param deltaTime elapsed time since last update
	 */
	public void update(long deltaTime);

	/**
	 * Paints this game view.
	 * 
	 * @param g the graphics to be painted on
	 */
	public void paint(Graphics g);

	/**
	 * Notifies this game view that a key has been pressed.
	 * 
	 * @param keyCode the key that was pressed
	 */
	public void keyPressed(int keyCode);

	/**
	 * Notifies this game view that a key has been released.
	 * 
	 * @param keyCode the key that was released
	 */
	public void keyReleased(int keyCode);

	/**
	 * Notifies this game view that the pointer device has been pressed.
	 * 
	 * @param x the x coordinate of the pressing point
	 * @param y the y coordinate of the pressing point
	 */
	public void pointerPressed(int x, int y);
	
	/**
	 * Notifies this game view that the pointer device was dragged.
	 * 
	 * @param x the x coordinate of the dragging point
	 * @param y the y coordinate of the dragging point
	 */
	public void pointerDragged(int x, int y);

	/**
	 * Notifies this game view that the pointer device was released.
	 * 
	 * @param x the x coordinate of the releasing point
	 * @param y the y coordinate of the releasing point
	 */
	public void pointerReleased(int x, int y);
	
}

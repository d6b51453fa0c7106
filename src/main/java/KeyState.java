import javax.microedition.lcdui.Canvas;

/**
 * Action codes are 1 up, 2 down, 3 left, 4 right and 5 fire. Held actions are derived from the
 * currently pressed keys.
 */
public final class KeyState {
	
	/**
	 * This must be set before matchesAction. If it is null, the call throws, the exception is
	 * caught, and only number keys match.
	 */
	public static Canvas
			canvas;
	
	private static int[]
			heldActions     = new int[4], pressedKeys = new int[2];
	
	/**
	 * Resets this key state.
	 */
	public static void reset() {
		
		IntArrayUtil.clearSlots(pressedKeys);
		
		IntArrayUtil.clearSlots(heldActions);
	}

	/**
	 * Notifies this state that a keyCode has been pressed.
	 */
	public static void pressKey(int keyCode) {
		IntArrayUtil.addToSlot(pressedKeys, keyCode);
		
		updateHeld(keyCode);
	}

	/**
	 * Notifies this state that a keyCode has been released.
	 */
	public static void releaseKey(int keyCode) {
		// Free every slot holding this key.
		for (int i = 0; i < pressedKeys.length; i++) {
			if (pressedKeys[i] == keyCode) {
				// -9999999 marks a free slot; the re-add loop below skips it.
				pressedKeys[i] = -9999999;
			}
		}
		
		// Held actions are rebuilt from the keys still pressed, so an action held by two keys
		// survives releasing one of them.
		IntArrayUtil.clearSlots(heldActions);

		// Add all the held keys again.
		for (int i = 0; i < pressedKeys.length; i++) {
			if (pressedKeys[i] != -9999999) {
				updateHeld(pressedKeys[i]);
			}
		}
	}
	
	/**
	 * Checks if the keyCode is pressed.
	 */
	public static boolean isPressed(int keyCode) {
		return IntArrayUtil.contains(pressedKeys, keyCode);
	}
	
	/**
	 * Checks if the action is held down, associated by at least one keyCode.
	 */
	public static boolean isHeld(int action) {
		return IntArrayUtil.contains(heldActions, action);
	}
	
	/**
	 * Checks if the specified key code corresponds to a left soft key.
	 * 
	 * @param keyCode the key code
	 * @return true if the specified key code corresponds to a left soft key, false otherwise
	 */
	public static boolean isLeftSoftKey(int keyCode) {
		// Comparing absolute values makes both 6 and -6 count as the left soft key.
		return Math.abs(keyCode) == Math.abs(-6);
	}
	
	/**
	 * Checks if the specified key code corresponds to a right soft key.
	 * 
	 * @param keyCode the key code
	 * @return true if the specified key code corresponds to a right soft key, false otherwise
	 */
	public static boolean isRightSoftKey(int keyCode) {
		return Math.abs(keyCode) == Math.abs(-7);
	}
	
	/**
	 * Checks if the specified key code is associated with the specified action.
	 * 
	 * @param action the action
	 * @param keyCode the key code
	 * @return true if the specified key code is associated with the specified action, false otherwise
	 */
	public static boolean matchesAction(int action, int keyCode) {
		// -9999 means no game action; it matches none of the Canvas direction constants.
		int gameAction = -9999;
		
		// The game action for soft keys stays undefined.
		if (isLeftSoftKey(keyCode) || isRightSoftKey(keyCode)) {
			gameAction = -9999;
		} else {
			try {
				gameAction = canvas.getGameAction(keyCode);
			} catch (Exception e) {
				gameAction = -9999;
			}
		}
		
		switch (action) {
			case 3:
				// Corner number keys map to two actions: 1 is left and up, 7 is left and down, and
				// likewise on the right.
				return (keyCode == Canvas.KEY_NUM1
						|| keyCode == Canvas.KEY_NUM4
						|| keyCode == Canvas.KEY_NUM7
						|| gameAction == Canvas.LEFT);
			case 4:
				return (keyCode == Canvas.KEY_NUM3
						|| keyCode == Canvas.KEY_NUM6
						|| keyCode == Canvas.KEY_NUM9
						|| gameAction == Canvas.RIGHT);
			case 1:
				return (keyCode == Canvas.KEY_NUM1
						|| keyCode == Canvas.KEY_NUM2
						|| keyCode == Canvas.KEY_NUM3
						|| gameAction == Canvas.UP);
			case 2:
				return (keyCode == Canvas.KEY_NUM7
						|| keyCode == Canvas.KEY_NUM8
						|| keyCode == Canvas.KEY_NUM9
						|| gameAction == Canvas.DOWN);
			case 5:
				return (keyCode == Canvas.KEY_NUM5
						|| gameAction == Canvas.FIRE);
			default:
				return false;
		}
	}
	
	/**
	 * Updates the held state.
	 */
	private static void updateHeld(int keyCode) {
		// Update the up state.
		if (matchesAction(1, keyCode)) {
			IntArrayUtil.addIfAbsent(heldActions, 1);
		}

		// Update the down state.
		if (matchesAction(2, keyCode)) {
			IntArrayUtil.addIfAbsent(heldActions, 2);
		}

		// Update the left state.
		if (matchesAction(3, keyCode)) {
			IntArrayUtil.addIfAbsent(heldActions, 3);
		}

		// Update the right state.
		if (matchesAction(4, keyCode)) {
			IntArrayUtil.addIfAbsent(heldActions, 4);
		}

		// Update the fire state.
		if (matchesAction(5, keyCode)) {
			IntArrayUtil.addIfAbsent(heldActions, 5);
		}
	}
	
}

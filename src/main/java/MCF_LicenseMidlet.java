public class MCF_LicenseMidlet
extends GameMidlet {
	
	private MidletController gameLoop = new MidletController(this);
	
	public void startApp() {
		// The controller thread is started once; later startApp calls skip this.
		if (!gameLoop.ready) {
			gameLoop.ready = true;
			new Thread(gameLoop).start();
		}
		
		// The parent lifecycle runs only while demoRunning is set, and its exceptions are
		// swallowed.
		if (gameLoop.demoRunning) {
			try {
				super.startApp();
			} catch (Exception e) {
			}
		}
	}
	
	public void pauseApp() {
		if (gameLoop.demoRunning) {
			try {
				super.pauseApp();
			} catch (Exception e) {
			}
		}
	}
	
	public void destroyApp(boolean arg) {
		if (gameLoop.demoRunning) {
			try {
				super.destroyApp(arg);
			} catch (Exception e) {
			}
		}
	}
}

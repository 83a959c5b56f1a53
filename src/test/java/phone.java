import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet mvs in MicroEmulator without a window, as the phone does, and
 * presses its keys.
 */
class phone
{
	interface condition
	{
		boolean holds();
	}

	mvs midlet;
	myCanv canv;

	phone() throws Exception
	{
		new Thread(new Runnable() {
			public void run()
			{
				Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "mvs"});
			}
		}).start();
		waitFor(new condition() {
			public boolean holds()
			{
				return MIDletBridge.getCurrentMIDlet() instanceof mvs && ((mvs)MIDletBridge.getCurrentMIDlet()).canvs != null;
			}
		}, 20000);
		midlet = (mvs)MIDletBridge.getCurrentMIDlet();
		canv = midlet.canvs;
	}

	/** Waits until the condition holds; fails after ms milliseconds. */
	static void waitFor(condition c, long ms) throws Exception
	{
		long end = System.currentTimeMillis() + ms;
		while (!c.holds())
		{
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out after " + ms + " ms");
			Thread.sleep(10);
		}
	}

	void waitForMode(final int mode, long ms) throws Exception
	{
		waitFor(new condition() {
			public boolean holds()
			{
				return canv.GAME_MODE == mode;
			}
		}, ms);
	}

	int key(int gameAction)
	{
		return canv.getKeyCode(gameAction);
	}

	/** Presses a key for a few frames and lets it go. */
	void tap(int gameAction) throws Exception
	{
		tapKeypad(key(gameAction));
	}

	void tapKeypad(int keyCode) throws Exception
	{
		canv.keyPressed(keyCode);
		Thread.sleep(200);
		canv.keyReleased(keyCode);
		Thread.sleep(100);
	}

	/** From the title screen, with the highlight on Start: opens Options and taps the keys given. */
	void options(int[] gameActions) throws Exception
	{
		waitForMode(1, 20000);
		tap(Canvas.DOWN);
		tap(Canvas.FIRE);
		waitForMode(3, 2000);
		for (int i = 0;i < gameActions.length;i++) tap(gameActions[i]);
	}

	/** Waits for the title screen and chooses Start. */
	void startGame() throws Exception
	{
		waitForMode(1, 20000);
		tap(Canvas.FIRE);
		waitForMode(2, 5000);
	}
}

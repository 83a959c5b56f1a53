import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class startTest
{
	@Test
	public void introThenTitleThenTableThenTitleAgain() throws Exception
	{
		long started = System.currentTimeMillis();
		phone p = new phone();
		assertEquals(0, p.canv.GAME_MODE);
		// MicroEmulator's screen is larger, so the game is drawn centred in 128x128.
		assertTrue(p.canv.redo);
		assertEquals((p.canv.getWidth() - 128)/2, p.canv.reX);
		p.waitForMode(1, 20000);
		// the intro's 60 frames last at least 36 ms each
		assertTrue(System.currentTimeMillis() - started >= 60*36);
		p.waitForMode(5, 20000);
		p.tap(Canvas.FIRE);
		p.waitForMode(1, 2000);

		// On the keypad 8 stands below 2.
		p.tapKeypad(Canvas.KEY_NUM8);
		assertEquals(1, p.canv.sel);
		p.tapKeypad(Canvas.KEY_NUM2);
		assertEquals(0, p.canv.sel);
	}
}

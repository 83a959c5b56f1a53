/*
 * Exit during play only ends the round: the game returns to the title with its thread still
 * running, and choosing Exit there stops the thread and lets the MIDlet go.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class exitTest
{
	@Test
	public void exitEndsTheRoundThenExitOnTheTitleClosesTheGame() throws Exception
	{
		final phone p = new phone();
		final myCanv c = p.canv;
		p.startGame();
		// before anything has scored, so the round ends at the title
		p.midlet.commandAction(p.midlet.exitCommand, c);
		assertTrue(c.GAME_OVER);
		p.waitForMode(1, 5000);
		assertEquals(false, c.APP_END);
		assertTrue(c.thread.isAlive());

		// Exit on the title menu
		p.tap(Canvas.DOWN);
		// From Start, two Down presses pass Options and reach the row that Fire then chooses.
		p.tap(Canvas.DOWN);
		p.tap(Canvas.FIRE);
		p.waitFor(new phone.condition() {
			public boolean holds()
			{
				return !c.thread.isAlive() && MIDletBridge.getCurrentMIDlet() != p.midlet;
			}
		}, 5000);
		assertTrue(c.APP_END);
	}
}

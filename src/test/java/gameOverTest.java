import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class gameOverTest
{
	@Test
	public void lostLivesEndTheGameAndTheNameEntersTheTable() throws Exception
	{
		final phone p = new phone();
		final myCanv c = p.canv;
		// Difficulty Hard, Back
		p.options(new int[] {Canvas.RIGHT, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.FIRE});
		p.startGame();
		assertEquals(15, c.objects.inits.inits[2].creations[0].timer);

		p.waitFor(new phone.condition() {
			public boolean holds()
			{
				return c.playerLives < 2;
			}
		}, 60000);
		// the ship re-enters, blinking and untouchable
		assertEquals(1, c.playerLives);
		assertEquals(1, c.objects.objects[4][0].status);
		assertTrue(c.objects.mainEnterMode > 0);
		assertEquals(1, c.objects.main_level);

		p.waitForMode(4, 90000);
		int score = c.playerScore*100;
		assertTrue(score > 0);
		// Right steps the first letter on for as long as it is held
		c.keyPressed(p.key(Canvas.RIGHT));
		p.waitFor(new phone.condition() {
			public boolean holds()
			{
				return c.hsB[0] >= 3;
			}
		}, 5000);
		c.keyReleased(p.key(Canvas.RIGHT));
		Thread.sleep(200);
		String name = c.bokstav[c.hsB[0]];
		p.tap(Canvas.FIRE);
		// each new letter starts at A
		assertEquals(1, c.hsB[1]);
		p.tap(Canvas.FIRE);
		assertEquals(1, c.hsB[2]);
		p.tap(Canvas.FIRE);
		name += "AA";
		p.waitForMode(1, 2000);
		assertEquals(name, c.hiscoreTable.getName(c.hspos));

		p.waitForMode(5, 20000);
		assertEquals(name, c.hiTableNameString[c.hspos]);
		assertEquals("" + score, c.hiTableScoreString[c.hspos]);
	}
}

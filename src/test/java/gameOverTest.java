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

		// an enemy downs the ship while another waits at the entry point: one life is lost
		final gameObjects o = c.objects;
		p.waitFor(new phone.condition() {
			public boolean holds()
			{
				return o.mainEnterMode == 0;
			}
		}, 5000);
		p.midlet.commandAction(p.midlet.pauseCommand, c);
		Thread.sleep(200);
		for (int i = 0;i < o.NO_OBJ;i++)
		{
			o.objects[0][i].status = 0;
			o.objects[2][i].status = 0;
		}
		o.add(2, -1, o.main_x, o.main_y, -1, -1);
		o.add(2, -1, o.mainEnterX, o.mainEnterY, -1, -1);
		int lives = o.main_lives;
		o.collisionDetection();
		assertEquals(lives - 1, o.main_lives);
		o.objects[0][0].status = 0;
		o.objects[0][1].status = 0;
		p.midlet.commandAction(p.midlet.continueCommand, c);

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

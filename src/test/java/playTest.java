import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class playTest
{
	static phone p;

	@BeforeClass
	public static void startAGame() throws Exception
	{
		p = new phone();
		p.startGame();
	}

	@Test
	public void aDestroyedEnemyScoresThreeTimesItsScoreAndExplodes() throws Exception
	{
		final myCanv c = p.canv;
		// an enemy that takes several hits shows the bar of the hits left
		p.waitFor(new phone.condition() {
			public boolean holds()
			{
				return c.objects.lasthit_obj != -1;
			}
		}, 20000);
		assertTrue(c.objects.objects[0][c.objects.lasthit_obj].hitsTotal > 1);
		final int before = c.playerScore;
		p.waitFor(new phone.condition() {
			public boolean holds()
			{
				return c.playerScore != before;
			}
		}, 20000);
		assertEquals(3, c.playerScore - before);
		boolean explosion = false;
		for (int i = 0;i < c.objects.NO_OBJ;i++)
			if (c.objects.objects[3][i].status != 0 && c.objects.objects[3][i].animationType == 3) explosion = true;
		assertTrue(explosion);
	}

	@Test
	public void pauseFreezesTheGameAndContinueResumesIt() throws Exception
	{
		final myCanv c = p.canv;
		p.midlet.commandAction(p.midlet.pauseCommand, c);
		Thread.sleep(200);
		int frozen = c.gameTimer;
		Thread.sleep(500);
		assertEquals(frozen, c.gameTimer);
		p.midlet.commandAction(p.midlet.continueCommand, c);
		p.waitFor(new phone.condition() {
			public boolean holds()
			{
				return c.gameTimer > frozen + 5;
			}
		}, 2000);
	}
}

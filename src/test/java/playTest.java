/*
 * All four tests share one phone and one game started once, so each runs on what the earlier ones
 * left; a test that pauses continues at its end, so the game keeps running for the rest.
 */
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
	public void twoShotsOnAnEnemyInOneFrameScoreItOnce() throws Exception
	{
		final myCanv c = p.canv;
		gameObjects o = c.objects;
		p.midlet.commandAction(p.midlet.pauseCommand, c);
		// Lets the game loop settle into the pause, so no frame runs while objects are set by
		// hand.
		Thread.sleep(200);
		// an enemy on its last hit, away from the rest, and two of the ship's shots on it
		o.add(2, -1, 600, 600, -1, -1);
		// latestType and latestNumber name the slot the last add filled.
		gameObject enemy = o.objects[o.latestType][o.latestNumber];
		enemy.hitsNum = 1;
		o.add(1, -1, 600, 600, -1, -1);
		o.add(1, -1, 600, 600, -1, -1);
		gameObject second = o.objects[o.latestType][o.latestNumber];
		int before = o.main_score;
		o.collisionDetection();
		assertEquals(0, enemy.status);
		assertEquals(3, o.main_score - before);
		// the second shot flies on
		assertEquals(1, second.status);
		// Frees the surviving shot so that it does not act on the resumed shared game.
		second.status = 0;
		p.midlet.commandAction(p.midlet.continueCommand, c);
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
				// More than five frames past the frozen value shows that the loop runs again.
				return c.gameTimer > frozen + 5;
			}
		}, 2000);
	}

	@Test
	public void anEnemyFiresAtTheShipOnThePlayField() throws Exception
	{
		final myCanv c = p.canv;
		// A one-element array lets the anonymous condition hand the slot it found back out.
		final int[] slot = {-1};
		p.waitFor(new phone.condition() {
			public boolean holds()
			{
				for (int i = 0;i < c.objects.NO_OBJ;i++)
					if (c.objects.objects[2][i].status != 0) slot[0] = i;
				return slot[0] != -1;
			}
		}, 20000);
		// a few frames on, the new shot has settled its course
		Thread.sleep(100);
		assertEquals(1, c.LEVEL);
		gameObject shot = c.objects.objects[2][slot[0]];
		gameObject ship = c.objects.objects[4][0];
		// Positions are in 1/64 pixel units; the check keeps the shot on the 128x128 field.
		int x = shot.position[0]/64, y = shot.position[1]/64;
		assertTrue(x >= 0 && x < 128 && y >= 0 && y < 128);
		// directions run clockwise from up, 4 degrees a step of 15
		double course = shot.direction/15*4;
		// atan2 of the x gap and the upward y gap gives degrees clockwise from up: a ship straight
		// above gives 0, and one to the right gives 90.
		double toShip = Math.toDegrees(Math.atan2(ship.position[0] - shot.position[0], shot.position[1] - ship.position[1]));
		// Folds the gap into -180..180 and takes its size: course 358 against 2 gives
		// (356+540)%360-180 = -4, so 4.
		double off = Math.abs(((course - toShip)%360 + 540)%360 - 180);
		assertTrue("course " + course + ", ship at " + toShip, off <= 6);
	}
}

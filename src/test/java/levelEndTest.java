import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class levelEndTest
{
	@Test
	public void theEndMarkerShowsTheMissionAndStartsLevelTwo() throws Exception
	{
		final phone p = new phone();
		p.startGame();
		// the ship stands still, where the enemies' aimed shots find it: the game's screenshot mode
		// keeps it untouchable, so that the level runs to its end
		p.canv.objects.SCREENSHOT_MODE = true;
		p.waitFor(new phone.condition() {
			public boolean holds()
			{
				return p.canv.LEVEL_END;
			}
		}, 60000);
		assertTrue(p.canv.objects.levelEndCounter >= 0);
		assertEquals(1, p.canv.LEVEL);
		// the mission text stands once the fade has closed
		p.waitFor(new phone.condition() {
			public boolean holds()
			{
				return p.canv.gameTimer >= p.canv.FFI + p.canv.fade.fps;
			}
		}, 5000);
		assertTrue(p.canv.LEVEL_END);
		p.waitFor(new phone.condition() {
			public boolean holds()
			{
				// the new level's own frames, not the last ones of level 1
				return p.canv.LEVEL == 2 && p.canv.gameTimer > 40 && p.canv.gameTimer < 300;
			}
		}, 20000);
		assertEquals(2, p.canv.GAME_MODE);
		assertEquals(false, p.canv.LEVEL_END);
		assertEquals(-1, p.canv.objects.levelEndCounter);
	}
}

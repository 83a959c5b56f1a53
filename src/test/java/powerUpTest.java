/*
 * Waits for the power-up, a live object of array 0 with image 7, steers the ship under it and
 * checks the weapon level that its animation frame gives on pickup.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class powerUpTest
{
	@Test
	public void touchingThePowerUpSetsTheWeaponByItsFrame() throws Exception
	{
		final phone p = new phone();
		final myCanv c = p.canv;
		p.startGame();
		final int[] slot = {-1};
		p.waitFor(new phone.condition() {
			public boolean holds()
			{
				for (int i = 0;i < c.objects.NO_OBJ;i++)
					if (c.objects.objects[0][i].status != 0 && c.objects.objects[0][i].imageNumber == 7) slot[0] = i;
				return slot[0] != -1;
			}
		}, 20000);
		gameObject powerUp = c.objects.objects[0][slot[0]];
		// it drifts down at x 47: the ship moves under it
		c.keyPressed(p.key(Canvas.RIGHT));
		p.waitFor(new phone.condition() {
			public boolean holds()
			{
				return c.x >= 44;
			}
		}, 2000);
		c.keyReleased(p.key(Canvas.RIGHT));
		int frame = 0, y = 0;
		long end = System.currentTimeMillis() + 10000;
		// Polls until the slot is freed or shows another image, keeping the last frame and screen
		// y seen before that.
		while (powerUp.status != 0 && powerUp.imageNumber == 7 && System.currentTimeMillis() < end)
		{
			frame = powerUp.animationCurrent;
			y = powerUp.screenPos[1];
			Thread.sleep(2);
		}
		// taken by the ship, not lost off the screen
		assertTrue(y < 110);
		int[] weapon = {2, 3, 1};
		// Frame 0 gives level 2, frame 1 level 3 and frame 2 level 1.
		assertEquals(weapon[frame], c.objects.main_level);
	}
}

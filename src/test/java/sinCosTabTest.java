import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class sinCosTabTest
{
	/** Flies a shot from (dx, dy) off the ship along getRotationFor at one pixel a frame. */
	static void reachesTheShip(int dx, int dy)
	{
		sinCosTab tab = new sinCosTab();
		int dir = tab.getRotationFor(dx, dy);
		int x = dx, y = dy;
		long nearest = Long.MAX_VALUE;
		for (int frame = 0;frame < 200;frame++)
		{
			x += tab.gradTab[dir][0];
			y += tab.gradTab[dir][1];
			nearest = Math.min(nearest, (long)x*x + (long)y*y);
		}
		// within 4 pixels (positions are in 1/64 pixel units)
		assertTrue("direction " + dir + " from " + dx + "," + dy, nearest < 256L*256L);
	}

	@Test
	public void shotsFlyAtTheShip()
	{
		reachesTheShip(0, 60*64);		// below: straight up
		reachesTheShip(-50*64, 0);		// left: to the right
		reachesTheShip(40*64, -70*64);	// up-right: down and to the left
	}
}

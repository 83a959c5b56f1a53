/**
 * Movement vectors for the 90 directions, 4 degrees apart. Index 0 points straight up and the
 * indices turn clockwise, so 22 is almost +x, 45 down and 67 almost -x. One unit of speed moves
 * 64 position units, one pixel, a frame.
 */
class sinCosTab
{
	int gradTab[][] = new int[90][2];

	public sinCosTab()
	{
		for (int c = 0;c < 90;c++)
		{
			double a = Math.toRadians(c*4);
			gradTab[c][0] = (int)Math.floor(Math.sin(a)*64 + 0.5);
			gradTab[c][1] = (int)Math.floor(-Math.cos(a)*64 + 0.5);
		}
	}

	/**
	 * dx, dy is where an object stands from the main object. Returns the direction index along
	 * which it flies at the main object: of those that point towards (-dx, -dy), the one that
	 * strays least from that line.
	 */
	public int getRotationFor(int dx, int dy)
	{
		int best = 0;
		long bestCross = Long.MAX_VALUE;
		for (int c = 0;c < 90;c++)
		{
			long dot = -(long)gradTab[c][0]*dx - (long)gradTab[c][1]*dy;
			long cross = Math.abs(-(long)gradTab[c][0]*dy + (long)gradTab[c][1]*dx);
			if (dot > 0 && cross < bestCross)
			{
				bestCross = cross;
				best = c;
			}
		}
		return best;
	}
}

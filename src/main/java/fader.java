import javax.microedition.lcdui.Graphics;

/**
 * Draws timed fade effects with coloured rectangles that slide across the screen over fps frames.
 * out covers the screen from a timer start; the two in methods slide bars back in, then draw text
 * once the fade is done. The caller passes the current frame count and the frame the fade began,
 * and nothing is drawn before that start.
 */
class fader
{
	int timer = 0;
	int w;
	int h;
	int fps;
	int type = 0;
	int y1 = 0;
	int y2 = 0;
	int y3 = 0;
	int y4 = 0;

	public fader(int width, int height, long framesPerSecond)
	{
		w = width;
		h = height+1;
		// fps is the length of the fade in frames. framesPerSecond must be at least 2, otherwise
		// the divisions by fps fail.
		fps = (int)framesPerSecond - 1;
		// The four band tops sit at quarter heights; y3 is the middle.
		y1 = 0;
		y2 = h/4;
		y3 = (h/4)*2;
		y4 = (h/4)*3;
	}
	public void setType(int typeIn)
	{
		// Only types 0 and 1 are kept; other values leave the current type.
		if (typeIn > 1) return;
		type = typeIn;
	}
	public void out(Graphics g, int timerNow, int timeStart)
	{
		if (timerNow < timeStart || timerNow > timeStart+fps) return;
		// size grows linearly to w; with w 128 and fps 9, three frames in gives 3*128/9 = 42.
		// size*0x10000 puts it in the red channel, capped at 0x800000.
		int size = (timerNow - timeStart)*w/fps;
		if (size > 128) g.setColor(0x800000);
		else g.setColor(size*0x10000);
		if (type == 0)
		{
			// Even bands slide left and odd bands slide right.
			g.fillRect(-size, 0, w, h/4);
			g.fillRect(size, y2, w, h/4);
			g.fillRect(-size, y3, w, h/4);
			g.fillRect(size, y4, w, h/4);
		}
		else
		if (type == 1)
		{
			// The top half moves up, the bottom half moves down from the middle, and the left and
			// right halves move apart.
			g.fillRect(0, 0-size, w, h/2);
			g.fillRect(0, y3+size, w, h/2);
			g.fillRect(0-size, 0, w/2, h);
			g.fillRect(w/2 + size, 0, w/2, h);
		}
	}

	public void in(Graphics g, int timerNow, int timeStart)
	{
		if (timerNow < timeStart) return;
		int size = 0;
		// After the fade, size stays at 128, which ends the red at black.
		if (timerNow > (timeStart+fps)) size = 128;
		else
			size = (timerNow - timeStart)*w/fps;
		g.setColor((128-size)*0x10000);
		// Bands start one width off-screen and reach x 0 when size equals w, alternating sides as
		// in out.
		g.fillRect(-w+size, 0, w, h/4);
		g.fillRect(w-size, y2, w, h/4);
		g.fillRect(-w+size, y3, w, h/4);
		g.fillRect(w-size, y4, w, h/4);

		if (timerNow >= timeStart+fps)
		{
			g.setColor(0xFFFFFF);
			g.drawString("Loading...", 64, 54, Graphics.HCENTER | Graphics.TOP);
		}
	}

	/**
	 * Same slide-in as the shorter in, but once the fade ends it shows a mission result screen for
	 * missions 1 to 3 when bMission is set, and Loading... otherwise.
	 */
	public void in(Graphics g, int timerNow, int timeStart, boolean bMission, int mission)
	{
		if (timerNow < timeStart) return;
		int size = 0;
		if (timerNow > (timeStart+fps)) size = 128;
		else
			size = (timerNow - timeStart)*w/fps;
		g.setColor((128-size)*0x10000);
		g.fillRect(-w+size, 0, w, h/4);
		g.fillRect(w-size, y2, w, h/4);
		g.fillRect(-w+size, y3, w, h/4);
		g.fillRect(w-size, y4, w, h/4);

		if (timerNow >= timeStart+fps)
		{
			if (bMission)
			{
				g.setColor(0xFFFFFF);
				if (mission == 1)
				{
					g.drawString("Mission 1:", 64, 34, Graphics.HCENTER | Graphics.TOP);
					g.setColor(0x00FF00);
					g.drawString("COMPLETE", 64, 48, Graphics.HCENTER | Graphics.TOP);
					g.setColor(0xFFFFFF);
					g.drawString("Mission 2:", 64, 70, Graphics.HCENTER | Graphics.TOP);
					g.setColor(0xFF0000);
					g.drawString("Find Entrance!", 64, 84, Graphics.HCENTER | Graphics.TOP);
				}
				else if (mission == 2)
				{
					g.drawString("Mission 2:", 64, 34, Graphics.HCENTER | Graphics.TOP);
					g.setColor(0x00FF00);
					g.drawString("COMPLETE", 64, 48, Graphics.HCENTER | Graphics.TOP);
					g.setColor(0xFFFFFF);
					g.drawString("Mission 3:", 64, 70, Graphics.HCENTER | Graphics.TOP);
					g.setColor(0xFF0000);
					g.drawString("Destroy Lab!", 64, 84, Graphics.HCENTER | Graphics.TOP);
				}
				if (mission == 3)
				{
					g.drawString("Congratulations!", 64, 10, Graphics.HCENTER | Graphics.TOP);
					g.drawString("Laboratory was", 64, 34, Graphics.HCENTER | Graphics.TOP);
					g.drawString("destroyed!", 64, 48, Graphics.HCENTER | Graphics.TOP);
					g.drawString("We can all sleep", 64, 62, Graphics.HCENTER | Graphics.TOP);
					g.drawString("calm tonight!", 64, 76, Graphics.HCENTER | Graphics.TOP);
				}
			}
			else
			{
				g.setColor(0xFFFFFF);
				g.drawString("Loading...", 64, 54, Graphics.HCENTER | Graphics.TOP);
			}
		}
	}

}

import java.io.DataInputStream;

/**
 * Plays a camera path read from /sets/cam<n>.set. load fills up to 30 timed steps and sets a start
 * position; run, called once per frame, steps through them. Position is kept in 1/64 pixel units
 * and moved by a direction-table vector times speed. Direction and speed are kept in fifteenths of
 * table units so small per-frame changes add up.
 */
class camera
{
	sinCosTab gradTab = new sinCosTab();
	int time[] = new int [30];
	int setDir[] = new int [30];
	int setSpd[] = new int [30];
	int dirChange[] = new int [30];
	int spdChange[] = new int [30];
	int total;
	int position[] = new int [2];
	int direction;
	int speed;
	int camPos = 0;
	int camCounter = 0;
	boolean reachedEnd = false;

	int xPos = 0;
	int yPos = 0;

	public camera()
	{
	}
	public void load(int cameraNumber, int cx, int cy)
	{
		try
		{
			byte buffer[] = new byte[8];
			DataInputStream is = new DataInputStream(getClass().getResourceAsStream("/sets/cam"+cameraNumber+".set"));
			is.readFully(buffer,0,2);
			// The header bytes give the file size; e.g. 8 and 4 give 32/8 - 1 = 3 eight-byte steps
			// after the 8-byte start record.
			int size = buffer[0]*buffer[1]/8 - 1;
			if (size > 30) size=30;
			total = size;
			is.readFully(buffer,0,8);
			// The start record's first byte picks which axes are offset by the cx, cy arguments;
			// cy = 10 gives y = (320 - 160)*64 = 10240.
			if (buffer[0] == 0) { position[0] = 0; position[1] = cy*32 - 160; position[0] *= 64; position[1] *= 64; }
			if (buffer[0] == 1) { position[0] = 0; position[1] = 0; position[0] *= 64; position[1] *= 64; }
			if (buffer[0] == 2) { position[0] = cx*32 - 160; position[1] = 0; position[0] *= 64; position[1] *= 64; }
			if (buffer[0] == 3) { position[0] = cx*32 - 160; position[1] = cy*32 - 160; position[0] *= 64; position[1] *= 64; }
			for (int pos = 0;pos < size;pos++)
			{
				is.readFully(buffer,0,8);
				time[pos] = buffer[0];
				setDir[pos] = buffer[1];
				setSpd[pos] = buffer[2];
				dirChange[pos] = buffer[3];
				spdChange[pos] = buffer[4];
			}
			is.close();
		}
		catch (Exception ex) { }
		// These resets run even when reading failed.
		camPos = 0;
		camCounter = 0;
		reachedEnd = false;
	}

	public void run()
	{
		// With no steps to run (total 0 or less) the camera stays where it is.
		if (reachedEnd || camPos >= total) return;
		if (camCounter == 0)
		{
			// A value of -1 keeps the previous direction or speed.
			if (setDir[camPos] != -1) direction = setDir[camPos]*15;
			if (setSpd[camPos] != -1) speed = setSpd[camPos]*15;
		}
		speed += spdChange[camPos];
		direction += dirChange[camPos];
		camCounter++;
		// A step lasts time*15 frames.
		if (camCounter >= time[camPos]*15)
		{
			camPos++;
			camCounter = 0;
			if (camPos == total) reachedEnd = true;
		}
		// Wraps direction into 0..1349, so dirNow stays in 0..89.
		if (direction >= 1350) direction = direction - 1350;
		if (direction < 0) direction = direction + 1350;
		int dirNow = direction/15;
		int speedNow = speed/15;
		// Direction 22 moves straight along x by speedNow pixels a frame, without the table,
		// leaving y unchanged.
		if (dirNow == 22)
		{
			position[0] += speedNow*64;
		}
		else
		{
			position[0] = position[0] + gradTab.gradTab[dirNow][0]*speedNow;
			position[1] = position[1] + gradTab.gradTab[dirNow][1]*speedNow;
		}
		xPos = position[0]/64;
		yPos = position[1]/64;
	}
}

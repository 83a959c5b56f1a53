import java.io.DataInputStream;

/**
 * Holds 40 object templates read from /sets/obj<n>.set. Each record is one slot byte followed by
 * 44 data bytes, which include five 6-byte creation entries and then the object's stats. load
 * rewrites the slots named in the file.
 */
class gameObjectInits
{
	gameObjectInit inits[] = new gameObjectInit[40];

	public gameObjectInits()
	{
		for (int init = 0;init < 40;init++) inits[init] = new gameObjectInit();
	}
	public void load(int objectnum, int difficulty)
	{
		int ini,c;
		byte tempBuffer[] = new byte[45];
		try
		{
			DataInputStream is = new DataInputStream(getClass().getResourceAsStream("/sets/obj"+objectnum+".set"));
			is.readFully(tempBuffer,0,2);
			byte size = tempBuffer[1];
			// Slots the file does not name keep imageNumber -1, which imageObjects treats as no
			// image.
			for (ini = 0;ini < 40;ini++) inits[ini].imageNumber = -1;
			for (ini = 0;ini < size;ini++)
			{
				is.read(tempBuffer,0,1);
				// The slot index comes from the file, so records can be in any order.
				int pos = tempBuffer[0];
				is.readFully(tempBuffer,0,44);
				inits[pos].type = tempBuffer[0];
				inits[pos].imageNumber = tempBuffer[1];
				inits[pos].imageFileNumber = tempBuffer[2];
				inits[pos].numberOfAnimations = tempBuffer[3];
				for (c = 0;c < 5;c++)
				{
					// Creation c occupies bytes 4+c*6 through 9+c*6.
					inits[pos].creations[c].type = tempBuffer[4+c*6];
					inits[pos].creations[c].offset[0] = tempBuffer[5+c*6];
					inits[pos].creations[c].offset[1] = tempBuffer[6+c*6];
					inits[pos].creations[c].timer = tempBuffer[7+c*6];
					// Negative timers scale with difficulty
					if (inits[pos].creations[c].timer < 0)
					{
						// A stored timer of -20 becomes 40 at difficulty 0, 10 at difficulty 2 and
						// 20 otherwise; positive timers are left as read.
						inits[pos].creations[c].timer *= -1;
						if (difficulty == 0) inits[pos].creations[c].timer *= 2;
						if (difficulty == 2) inits[pos].creations[c].timer /=2;
					}
					inits[pos].creations[c].init = tempBuffer[8+c*6];
					inits[pos].creations[c].offsetRotation = tempBuffer[9+c*6];
				}
				// The stat fields fill bytes 34 to 43.
				inits[pos].script = tempBuffer[34];
				inits[pos].hierarchy = tempBuffer[35];
				inits[pos].clip = tempBuffer[36];
				inits[pos].colSize[0] = tempBuffer[37];
				inits[pos].colSize[1] = tempBuffer[38];
				inits[pos].animType = tempBuffer[39];
				inits[pos].animSpeed = tempBuffer[40];
				inits[pos].hits = tempBuffer[41];
				inits[pos].speed = tempBuffer[42];
				inits[pos].score = tempBuffer[43];
			}
			is.close();
		} catch(Exception ex)
		{
		}
	}
}

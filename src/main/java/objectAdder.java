import java.io.DataInputStream;

/**
 * Spawns objects on the edge of a 128x128 area from rows read from /sets/adder<n>.set. run, called
 * once per frame, waits a row's delay, adds up to five objects through gameObjects, then repeats
 * or advances the row. Positions and speeds are set in the same fixed-point units the objects use.
 */
class objectAdder
{
	int table[][] = new int[20][32];
	/**
	 * 36 edge points: indices 0 to 8 are on the top, 9 to 17 on the right, 18 to 26 on the bottom
	 * and 27 to 35 on the left.
	 */
	int posTable[][] = { {0, 0}, {15, 0}, {31, 0}, {47, 0}, {63, 0}, {79, 0}, {95, 0}, {111, 0}, {127, 0}, {127, 0},
						{127, 15}, {127, 31}, {127, 47}, {127, 63}, {127, 79}, {127, 95}, {127, 111}, {127, 127}, {127, 127},
						{111, 127}, {95, 127}, {79, 127}, {63, 127}, {47, 127}, {31, 127}, {15, 127}, {0, 127}, {0, 127},
						{0, 111}, {0, 95}, {0, 79}, {0, 63}, {0, 47}, {0, 31}, {0, 15}, {0,0} };
	int pos = 0;
	int timer = 0;
	int timer2 =  0;
	int repeats = 0;
	int total = 0;
	boolean reachedEnd = false;

	public objectAdder()
	{
	}
	public void load(int add_number)
	{
		try
		{
			byte buffer[] = new byte[32];
			int rows;
			DataInputStream is = new DataInputStream(getClass().getResourceAsStream("/sets/adder"+add_number+".set"));
			is.readFully(buffer,0,2);
			// Rows are 32 bytes, so the header product divided by 32 is the row count, capped by
			// the 20-row table only through the exception.
			rows = buffer[0]*buffer[1]/32;
			total = rows;
			for (int row = 0;row < rows;row++)
			{
				is.readFully(buffer,0,32);
				for (int c = 0;c < 32;c++)
				{
					table[row][c] = buffer[c];
				}
			}
			is.close();
		}
		catch (Exception ex)
		{
			// A file that could not be read in full spawns nothing.
			total = 0;
		}
		pos = 0;
		timer = 0;
		timer2 = 0;
		repeats = 0;
		reachedEnd = false;
	}
	public void run(gameObjects objects, int speed)
	{
		if (reachedEnd || pos >= total) return;
		int wanted;
		// The first pass waits column 0 and repeats wait column 27, scaled by speed/2; 10 with
		// speed 4 waits 20 frames.
		if (repeats == 0)	wanted = table[pos][0]*(speed/2);
		else				wanted = table[pos][27]*(speed/2);
		timer++;
		if (timer >= wanted)
		{
			timer=0;
			// Each row holds up to five entries of: type, script, position, direction, speed
			for (int entry = 0;entry < 5;entry++)
			{
				// An entry with type -1 is empty; the five entries fill columns 1 to 25.
				if (table[pos][1+entry*5+0] != -1)
				{
					int type = table[pos][1+entry*5+0];
					int script = table[pos][1+entry*5+1];
					int position = table[pos][1+entry*5+2];
					int dir = table[pos][1+entry*5+3];
					int spd = table[pos][1+entry*5+4];
					// The object is added at the origin and then placed using the latest fields
					// gameObjects sets.
					objects.add(type, script, 0, 0, -1, -1);
					if (!objects.latestFailed)
					{
						int obType = objects.latestType;
						int obNumber = objects.latestNumber;
						int width = objects.latestSize[0];
						int height = objects.latestSize[1];
						int xs = posTable[position][0];
						int ys = posTable[position][1];
						int wt = 0;
						int ht = 0;
						// Moves the spawn just outside its edge by the object's size: point 4 is
						// (63,0) and height 16 gives (63,-16), stored as (4032,-1024).
						if (position < 9) { ht = -height; }
						else
						if (position >= 9 && position < 18) { wt = width; }
						else
						if (position >= 18 && position < 27) { ht = height; }
						else
						if (position >= 27) { wt = -width; }
						xs += wt;
						ys += ht;
						objects.objects[obType][obNumber].position[0] = xs*64;
						objects.objects[obType][obNumber].position[1] = ys*64;
						if (dir != -1)
						{
							objects.objects[obType][obNumber].direction = dir*15;
						}
						if (spd != -1)
						{
							objects.objects[obType][obNumber].speed = spd*15;
						}
					}
				}
			}
			// A row fires table[pos][26]+1 times before the next row starts.
			if (repeats == table[pos][26])
			{
				pos++;
				repeats = 0;
				if (pos == total) reachedEnd = true;
			}
			else repeats++;
		}
	}
}

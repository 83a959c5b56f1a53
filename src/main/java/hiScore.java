import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The high score table: five rows of a score and a name, best first. It is kept in one record of
 * the phone's record store, so it lasts between runs; each change is stored at once.
 */
class hiScore
{
	int scores[] = new int[5];
	String names[] = new String[5];
	RecordStore store;

	public hiScore()
	{
		for (int i = 0;i < 5;i++)
		{
			scores[i] = 0;
			names[i] = "---";
		}
		try
		{
			store = RecordStore.openRecordStore("hiscore", true);
			// A new store has no record and keeps the plain rows above.
			if (store.getNumRecords() > 0)
			{
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				for (int i = 0;i < 5;i++)
				{
					scores[i] = in.readInt();
					names[i] = in.readUTF();
				}
			}
		} catch (Exception e) { }
	}

	public int getScore(int i)
	{
		return scores[i];
	}

	public String getName(int i)
	{
		return names[i];
	}

	/**
	 * Returns the row the score enters, or -1. The score must beat the row, so a tie goes below
	 * it. The rows below move down and the last one falls off.
	 */
	public int checkForHiscore(int score)
	{
		for (int i = 0;i < 5;i++)
		{
			if (score > scores[i])
			{
				for (int c = 4;c > i;c--)
				{
					scores[c] = scores[c-1];
					names[c] = names[c-1];
				}
				scores[i] = score;
				names[i] = "---";
				save();
				return i;
			}
		}
		return -1;
	}

	public void setName(int row, String name)
	{
		names[row] = name;
		save();
	}

	void save()
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0;i < 5;i++)
			{
				out.writeInt(scores[i]);
				out.writeUTF(names[i]);
			}
			byte data[] = bytes.toByteArray();
			if (store.getNumRecords() == 0) store.addRecord(data, 0, data.length);
			else store.setRecord(1, data, 0, data.length);
		} catch (Exception e) { }
	}

	public void close()
	{
		try
		{
			store.closeRecordStore();
		} catch (Exception e) { }
	}
}

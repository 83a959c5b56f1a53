import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

class music
{
	boolean notActive = true;
	// True once the phone has made a Player for a tune; the Options screen shows the Audio row
	// only then.
	boolean supported = false;
	Player player;
	// The stream the Player reads the tune from; it is closed with the Player.
	InputStream stream;

	public music()
	{
	}

	public void load(int songNumber, String fileLocation)
	{
		// The tune loaded before is released first.
		close();
		try
		{
			stream = getClass().getResourceAsStream(fileLocation);
			player = Manager.createPlayer(stream, "audio/midi");
			player.prefetch();
			supported = true;
		}
		catch (Exception e)
		{
			player = null;
		}
	}

	public void play(int loopCount)
	{
		// Nothing plays while inactive. The music starts out inactive.
		if (notActive) return;
		if (player == null) return;
		try
		{
			player.setLoopCount(loopCount);
			player.start();
		}
		catch (Exception e)
		{
		}
	}

	public void stop(int songNumber)
	{
		if (player == null) return;
		try
		{
			player.stop();
		}
		catch (Exception e)
		{
		}
	}

	public void close()
	{
		if (player != null) player.close();
		player = null;
		if (stream == null) return;
		try
		{
			stream.close();
		}
		catch (Exception e)
		{
		}
		stream = null;
	}
	public void activate()
	{
		notActive = false;
	}
	public void deActivate()
	{
		notActive = true;
		// Off silences a tune that is playing at once.
		stop(0);
	}
}

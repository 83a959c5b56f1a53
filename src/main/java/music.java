class music
{
	boolean notActive = true;

	public music()
	{
	}

	public void load(int songNumber, String fileLocation)
	{
		try
		{
			getClass().getResourceAsStream(fileLocation);
		}
		catch (Exception e)
		{
		}
	}

	public void play(int songNumber)
	{
		// Nothing plays while inactive. The music starts out inactive.
		if (notActive) return;
	}

	public void stop(int songNumber)
	{
	}

	public void close()
	{
	}
	public void activate()
	{
		notActive = false;
	}
	public void deActivate()
	{
		notActive = true;
	}
}

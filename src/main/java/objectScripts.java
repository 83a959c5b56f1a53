/**
 * One movement script: the start speed and direction and five sub-steps, as
 * gameObjects.loadAndInit fills them.
 */
class objectScripts
{
	int initSpeed;
	int initDir;
	scriptStep sub[] = new scriptStep[5];

	public objectScripts()
	{
		for (int c = 0;c < 5;c++) sub[c] = new scriptStep();
	}
}

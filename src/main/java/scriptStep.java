/**
 * One sub-step of an objectScripts. It lasts time frames; a time of 0 ends the script.
 */
class scriptStep
{
	int time;
	int speedChange;
	int dirChange;
	int startCreation = -1;
	int stopCreation = -1;
	int aiming;
	int jumpTo = -1;
	int facChange;
	int kill;
	int posXChange;
	int posYChange;

	public scriptStep()
	{
	}
}

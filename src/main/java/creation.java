/**
 * One creation slot of an object or a template: what it spawns (init), where (offset from the
 * spawner, in pixels) and when. The low 3 bits of type give the creation mode, bits 3-5 the aiming.
 */
class creation
{
	int type;
	int offset[] = new int[2];
	int timer;
	int init = -1;
	int offsetRotation = -99;
	int counter;
	boolean active = false;

	public creation()
	{
	}
}

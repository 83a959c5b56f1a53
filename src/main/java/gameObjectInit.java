/**
 * One object template, as gameObjectInits.load fills it. type is the objects array the template
 * goes to.
 */
class gameObjectInit
{
	int type;
	int imageNumber = -1;
	int imageFileNumber;
	int numberOfAnimations;
	creation creations[] = new creation[5];
	int script = -1;
	int hierarchy;
	int clip;
	int colSize[] = new int[2];
	int animType;
	int animSpeed;
	int hits;
	int speed;
	int score;

	public gameObjectInit()
	{
		for (int c = 0;c < 5;c++) creations[c] = new creation();
	}
}

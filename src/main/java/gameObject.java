/**
 * One live object slot in gameObjects.objects. A status of 0 marks a free slot.
 */
class gameObject
{
	int status = 0;
	int ID;
	int imageNumber = -1;
	// Positions are kept in 1/64 pixel units, screenPos in pixels.
	int position[] = new int[2];
	int screenPos[] = new int[2];
	// Half the image size, and the half-extent used for collisions, in pixels.
	int size[] = new int[2];
	int colSize[] = new int[2];
	int motherPosition[] = new int[2];
	int clip;
	int hierarchyType;
	int motherTyp;
	int motherNo;
	int motherID;
	int script = -1;
	int scriptPos;
	int scriptCounter;
	// Directions and facings are kept times 15, 0..1349.
	int direction;
	int facing;
	int speed;
	int hitsNum;
	int hitsTotal;
	int animationType;
	int animationSpeed;
	int animationMax;
	int animationCurrent;
	int animationCounter;
	int score;
	creation creations[] = new creation[5];

	public gameObject()
	{
		for (int c = 0;c < 5;c++) creations[c] = new creation();
	}
}

import javax.microedition.lcdui.Graphics;

/**
 * Keeps 40 imageObject slots indexed by image number and skips number -1 in every call.
 */
class imageObjects
{
	imageObject images[] = new imageObject[40];

	public imageObjects()
	{
		for (int c = 0;c < 40;c++)
			images[c] = new imageObject();
	}
	public void load(int number, int charn, int images)
	{
		if (number == -1) return;
		this.images[number].load(images,charn);
	}
	public void draw(Graphics g, int number, int frame, int cx, int cy)
	{
		if (number == -1) return;
		images[number].draw(g, frame, cx, cy);
	}
	public void nullImage(int number, int images)
	{
		if (number == -1) return;
		this.images[number].loadNull(images);
	}
}

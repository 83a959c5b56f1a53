import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds up to four frames of one character, loaded from /chars/img<charp>a<c>.png, plus half the
 * first frame's size.
 */
class imageObject
{
	Image imageClass[] = new Image[4];
	boolean imageLoaded = false;
	int size[] = new int[2];

	public imageObject()
	{
		imageLoaded = false;
	}

	public void load(int images, int charp)
	{
		// Loads only once until loadNull clears the flag.
		if (imageLoaded) return;
		imageLoaded = true;
		for (int c = 0;c < images;c++)
		{
			try
			{
				imageClass[c] = Image.createImage("/chars/img"+charp+"a"+c+".png");
			} catch (Exception ex) { }
		}
		// Half width and height: a 24x16 frame gives 12 and 8.
		size[0] = imageClass[0].getWidth()/2;
		size[1] = imageClass[0].getHeight()/2;
	}
	public void loadNull(int images)
	{
		// Clearing the flag lets the next load read the real frames again.
		imageLoaded = false;
		for (int c = 0;c < images;c++)
		{
			try
			{
				imageClass[c] = Image.createImage("/intro/null.png");
			} catch (Exception ex) { }
		}
	}
	public void draw(Graphics g, int frame, int cx, int cy)
	{
		// cx,cy is the image centre.
		g.drawImage(imageClass[frame],cx,cy,Graphics.HCENTER|Graphics.VCENTER);
	}
}

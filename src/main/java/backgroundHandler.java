/*
 * Loads a tile map from a resource, marks which of 32 tile images the map uses, loads only those
 * images, and draws a three-row window of the map that can scroll sideways. loadTileNumbers must
 * run before loadTileset, because loadTileset reads the tilesUsed flags it sets. draw then indexes
 * bkgBild through the tiles bytes, starting at xPos.
 */
import java.io.IOException;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class backgroundHandler
{

	Image bkgBild[] = new Image[32];
	int width, height;
	int xPos = 0;
	int yPos = 0;
	int tileSize = 32;

	int horizontalScroll = 0;
	int verticalScroll = 0;

	int tilesUsed[] = new int[32];
	byte tiles[] = new byte[800];
	byte tilesWidth[] = new byte[1];
	byte tilesHeight[] = new byte[1];

	public backgroundHandler()
	{
	}

	void loadTileNumbers(int fileNumber)
	{
		int t;
		try
		{
			// Clear up tileset loading
			for (t = 0;t < 32;t++)
			{
				// A tile image flagged by the previous map is replaced with the null image and its
				// flag cleared, so only tiles the new map uses get flagged below.
				if (tilesUsed[t] == 1) bkgBild[t] = Image.createImage("/intro/null.png");
				tilesUsed[t] = 0;
			}
			// Tileset loading
			DataInputStream is = new DataInputStream(getClass().getResourceAsStream("/sets/tile"+fileNumber+".set"));
			is.read(tilesWidth,0,1);
			is.read(tilesHeight,0,1);
			// The map body is width times height bytes, one tile index each, and must fit the
			// 800-byte array.
			is.readFully(tiles,0,tilesWidth[0] * tilesHeight[0]);
			is.close();
			tilesWidth[0] = 40;
			tilesHeight[0] = 4;
			xPos = 0;
			yPos = 0;
			// With 32-pixel tiles the view is 128/32 = 4 tiles wide, so a 40-column map turns
			// scrolling on.
			if (tilesWidth[0] > 128/tileSize) horizontalScroll = 1;
			if (tilesHeight[0] > 128/tileSize) verticalScroll = 1;
			for (t = 0;t < (tilesWidth[0]*tilesHeight[0]);t++)
			{
				// Each map byte is an index from 0 to 31 into bkgBild.
				tilesUsed[tiles[t]] = 1;
			}
		} catch (Exception ex) { }
	}
	/**
	 * Loads /nbkg<n>/til<t>.png for each tile flagged by loadTileNumbers; an IOException ends the
	 * loop early, and later images keep what they held.
	 */
	void loadTileset(int tilesetNumber)
	{
		int t;
		try
		{
			for (t = 0;t < 32;t++)
			{
				if (tilesUsed[t] == 1)
				{
					bkgBild[t] = Image.createImage("/nbkg"+tilesetNumber+"/til"+t+".png");
				}
			}

		} catch (IOException ex) { }

	}

	void draw(Graphics graphics)
	{
		int x,y,row,startX;
		int tileRow,firstColumn;

		if (horizontalScroll == 1)
		{
			if (xPos < 0) xPos = 0;
			// With 40 columns, xPos is clamped to 40*32 - 160 = 1120.
			if (xPos > (tilesWidth[0]*tileSize) - 160) xPos = (tilesWidth[0]*tileSize) - 160;
		}
		yPos = 0;

		// The first tile is drawn partly off the left edge: xPos 70 gives x = -6 and firstColumn
		// 2. The extra column drawn when scrolling fills the gap on the right.
		x     = -xPos%tileSize;
		y     = 32;
		startX = x;
		// tileRow starts at 0 because yPos is forced to 0.
		tileRow     = yPos/tileSize;
		firstColumn = xPos/tileSize;
		for (row = 0;row < 3;row++)
		{
			int rowStart = tileRow*tilesWidth[0];
			for (int column = 0;column < 4+horizontalScroll;column++)
			{
				graphics.drawImage(bkgBild[tiles[column+rowStart+firstColumn]],x,y,Graphics.TOP|Graphics.LEFT);
				x += tileSize;
			}
			x = startX;
			y += tileSize;
			tileRow++;
		}
	}
}

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class optionsTest
{
	@Test
	public void easyAndFiveLivesChangeTheNextGame() throws Exception
	{
		phone p = new phone();
		// Difficulty Easy, Lives 5, Back
		p.options(new int[] {Canvas.LEFT, Canvas.DOWN, Canvas.RIGHT, Canvas.DOWN, Canvas.DOWN, Canvas.FIRE});
		p.startGame();
		// the HUD shows playerLives + 1
		assertEquals(4, p.canv.playerLives);
		// the enemy's shots come at twice the normal interval of 30 frames
		assertEquals(60, p.canv.objects.inits.inits[2].creations[0].timer);
	}
}

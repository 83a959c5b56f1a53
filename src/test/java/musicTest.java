import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

public class musicTest
{
	static phone p;

	@BeforeClass
	public static void startThePhone() throws Exception
	{
		p = new phone();
	}

	@Test
	public void audioOnPlaysTheLevelTune() throws Exception
	{
		// Audio On, Back, Start
		p.options(new int[] {Canvas.DOWN, Canvas.DOWN});
		// the Audio row shows: the phone made a Player for the title tune
		assertTrue(p.canv.musik.supported);
		p.tap(Canvas.RIGHT);
		assertEquals(1, p.canv.gameAudio);
		p.tap(Canvas.DOWN);
		p.tap(Canvas.FIRE);
		p.startGame();
		// the tune is loaded in the frame that starts the game
		p.waitFor(new phone.condition() {
			public boolean holds()
			{
				Player tune = p.canv.musik.player;
				return tune != null && tune.getState() == Player.STARTED;
			}
		}, 3000);
	}

	@Test
	public void audioOffStopsATuneThatPlays() throws Exception
	{
		music m = new music();
		m.activate();
		m.load(0, "/aud/title.mid");
		m.play(1);
		assertEquals(Player.STARTED, m.player.getState());
		m.deActivate();
		assertTrue(m.player.getState() != Player.STARTED);
		m.close();
	}
}

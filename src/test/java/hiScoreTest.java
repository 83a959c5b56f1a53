import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class hiScoreTest
{
	@Test
	public void scoresEnterByRankAndTheTableLasts() throws Exception
	{
		// The record store is the phone's: MicroEmulator runs, with the game's own table untouched.
		new phone();
		hiScore t = new hiScore();
		assertEquals(0, t.getScore(0));
		assertEquals("---", t.getName(4));

		assertEquals(0, t.checkForHiscore(500));
		t.setName(0, "ABC");
		assertEquals(1, t.checkForHiscore(300));
		// a tie does not beat the row
		assertEquals(2, t.checkForHiscore(300));
		// the top: the rows below move down
		assertEquals(0, t.checkForHiscore(900));
		assertEquals(500, t.getScore(1));
		assertEquals("ABC", t.getName(1));
		assertEquals(300, t.getScore(3));
		// the middle, in a full table: the last row falls off
		assertEquals(2, t.checkForHiscore(400));
		assertEquals(3, t.checkForHiscore(350));
		assertEquals(300, t.getScore(4));
		// a score that beats no row enters none
		assertEquals(-1, t.checkForHiscore(300));
		assertEquals(-1, t.checkForHiscore(0));
		t.close();

		hiScore again = new hiScore();
		int[] scores = {900, 500, 400, 350, 300};
		for (int i = 0;i < 5;i++) assertEquals(scores[i], again.getScore(i));
		assertEquals("ABC", again.getName(1));
		assertEquals("---", again.getName(0));
		again.close();
	}
}

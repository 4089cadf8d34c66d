/*
 * Drives a match through MatchCanvas's key handlers in two ways. In the first test,
 * Phone.startMatch() has cancelled the timer, so the test calls updateGame() one tick at a time.
 * In the second, the timer keeps running while the soft keys pause, resume and end play. A paused
 * match is checked by comparing GameTask's clock and the sprite positions before and after a wait.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MatchTest {

	@Test
	public void heldNumberKeySteersTheSelectedPlayerAndAGoalCounts() throws Exception {
		final MatchCanvas match = Phone.startMatch();
		final Player player = match.selectedPlayer;
		final int startX = player.pos.x;

		match.keyPressed( Canvas.KEY_NUM6 );
		for ( int tick = 0; tick < 6; tick++ ) {
			match.updateGame();
			assertTrue( player.moving );
			// Each tick gives a velocity of 16 on x while the key is held. Positions hold pixels
			// times 16, as kick's << 4 shows, so this is one pixel a tick.
			assertEquals( "[16,0]", player.velocity.toString() );
		}
		// Six ticks of 16 each move the player startX + 96, which is six pixels.
		assertEquals( startX + 6 * 16, player.pos.x );

		match.keyReleased( Canvas.KEY_NUM6 );
		match.updateGame();
		assertFalse( player.moving );

		// the positive code that keyPressed() also takes for down
		match.keyPressed( 6 );
		match.updateGame();
		assertTrue( player.moving );
		match.keyReleased( 6 );
		match.updateGame();
		assertFalse( player.moving );

		// the ball in flight into the mouth of the away team's goal
		Phone.kick( match, 120, 60, 16 );
		// One tick carries the ball from pixel 120 over the line, and that same tick sets the home
		// score and STATE_GOAL.
		match.updateGame();
		assertEquals( 1, match.homeScore );
		assertEquals( 0, match.awayScore );
		assertEquals( MatchCanvas.STATE_GOAL, match.gameStatus );
	}

	@Test
	public void rightSoftKeyPausesAndResumesLeftSoftKeyEndsTheMatch() throws Exception {
		Phone.start();
		Phone.choose( 0 );
		final MatchCanvas match = ( MatchCanvas ) Phone.waitFor( MatchCanvas.class );
		final GameTask task = ( GameTask ) Phone.field( match, "gameTask" );
		// Waits up to 100 × 50 ms, five seconds, for the kick-off countdown to give way to
		// STATE_PLAYING.
		for ( int i = 0; i < 100 && match.gameStatus != MatchCanvas.STATE_PLAYING; i++ )
			Thread.sleep( 50 );
		Thread.sleep( 300 );

		// -22 is the right soft key, which toggles the pause on keyPressed.
		match.keyPressed( -22 );
		assertEquals( MatchCanvas.STATE_PAUSED, match.gameStatus );
		Thread.sleep( 200 );
		final int clock = task.getProgress();
		final String field = positions( match );
		Thread.sleep( 500 );
		// Neither the clock nor any position may change over 500 ms while paused.
		assertEquals( clock, task.getProgress() );
		assertEquals( field, positions( match ) );

		match.keyPressed( -22 );
		assertEquals( MatchCanvas.STATE_PLAYING, match.gameStatus );
		Thread.sleep( 300 );
		final int played = task.getProgress() - clock;
		// Play resumed for 300 ms; the bound of 800 allows for scheduling delay but not a clock
		// that jumped.
		assertTrue( "clock ran " + played + " ms", played > 0 && played < 800 );

		// The left soft key acts on release and ends the match, which nulls the match's timer
		// field.
		match.keyReleased( -21 );
		assertTrue( Phone.waitFor( MainMenu.class ) instanceof MainMenu );
		assertNull( Phone.field( match, "timer" ) );
	}

	/**
	 * Concatenates the positions of sprites 0 to 6 into one string, so a single equality compares
	 * all seven.
	 */
	private static String positions( final MatchCanvas match ) {
		final StringBuffer s = new StringBuffer();
		for ( int i = 0; i <= 6; i++ )
			s.append( match.sprites[ i ].pos );
		return s.toString();
	}
}

/*
 * Checks game rules on a live MIDlet. HighScores.isQualifying ranks a result against the stored
 * fifth place. The pitch edges stop players and the ball, and the star key either passes the ball
 * or changes the selected player. The 5 key shoots only when the selected player holds the ball in
 * play. Match tests start from Phone.startMatch(), so each updateGame() call is one tick driven by
 * the test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class RulesTest {

	@Test
	public void topFiveRanksByGoalDifferenceThenGoalsThenDifficulty() throws Exception {
		Phone.start();
		Phone.choose( 1 );
		// the fifth place of the 3 min table is 2:0 at difficulty 1
		final HighScores top5 = ( HighScores ) Phone.waitFor( HighScores.class );
		// 2:1 has a goal difference of 1 against 2, so even difficulty 3 does not qualify.
		assertFalse( top5.isQualifying( 4, 2, 1, 3 ) );
		// A difference of 3 beats 2 whatever the goals or difficulty.
		assertTrue( top5.isQualifying( 4, 3, 0, 0 ) );
		// The difference is level at 2, so 3 goals beat 2.
		assertTrue( top5.isQualifying( 4, 3, 1, 0 ) );
		// Level on difference, goals and difficulty: a tie does not qualify.
		assertFalse( top5.isQualifying( 4, 2, 0, 1 ) );
		// Difficulty 2 breaks the tie over difficulty 1.
		assertTrue( top5.isQualifying( 4, 2, 0, 2 ) );
	}

	@Test
	public void pitchEdgeStopsPlayersAndTheBallAndTheLeftGoalCountsForTheAwayTeam() throws Exception {
		final MatchCanvas match = Phone.startMatch();
		final Player player = match.selectedPlayer;
		// Places the player at pixel (20, 85), in sixteenths as positions are held.
		player.pos.x = 20 << 4;
		player.pos.y = 85 << 4;
		match.keyPressed( Canvas.KEY_NUM8 );
		for ( int tick = 0; tick < 20; tick++ )
			match.updateGame();
		// After 20 ticks held downward, the bottom of the box rests at 103, the lower edge of
		// play.
		assertEquals( 103, player.box.max.y );

		// beside the goal mouth the ball stops at the line
		Phone.kick( match, 121, 30, 16 );
		// At y = 30 the ball is beside the goal mouth, so crossing x stops it instead of scoring.
		match.updateGame();
		assertFalse( match.ball.moving );
		assertEquals( 0, match.homeScore );

		// A leftward kick from x = 3 at y = 75 goes into the left goal mouth.
		Phone.kick( match, 3, 75, -16 );
		// GameTask plays on only while the status is STATE_PLAYING
		for ( int tick = 0; tick < 3 && match.gameStatus == MatchCanvas.STATE_PLAYING; tick++ )
			match.updateGame();
		assertEquals( 1, match.awayScore );
		assertEquals( 0, match.homeScore );
	}

	@Test
	public void starPassesToTheNearestMateAheadOrSelectsTheNextPlayer() throws Exception {
		final MatchCanvas match = Phone.startMatch();
		final Player keeper = ( Player ) match.sprites[ 1 ];
		final Player up = ( Player ) match.sprites[ 2 ];
		final Player down = ( Player ) match.sprites[ 3 ];
		// With nobody holding the ball, star steps the selection through the sprites: first sprite
		// 1, then sprite 2.
		match.keyPressed( Canvas.KEY_STAR );
		assertSame( keeper, match.selectedPlayer );
		match.keyPressed( Canvas.KEY_STAR );
		assertSame( up, match.selectedPlayer );

		// With the keeper holding, star passes forward and upward to sprite 2 and selects it,
		// leaving nobody holding a moving ball.
		Phone.give( match, keeper );
		match.keyPressed( Canvas.KEY_STAR );
		assertSame( up, match.selectedPlayer );
		assertNull( match.ballHolder );
		assertTrue( match.ball.moving );
		assertTrue( match.ball.velocity.x > 0 && match.ball.velocity.y < 0 );

		// nobody ahead: the nearest mate behind
		Phone.give( match, down );
		// Sprite 2 is behind sprite 3, yet it still gets the pass, as the only choice.
		match.keyPressed( Canvas.KEY_STAR );
		assertSame( up, match.selectedPlayer );
		assertNull( match.ballHolder );
	}

	@Test
	public void fiveShootsOnlyWhenTheSelectedPlayerHoldsTheBallInPlay() throws Exception {
		final MatchCanvas match = Phone.startMatch();
		final Player opponent = ( Player ) match.sprites[ 4 ];
		Phone.give( match, opponent );
		// The opponent holds the ball, so 5 leaves holder and carrier unchanged.
		match.keyPressed( Canvas.KEY_NUM5 );
		assertSame( opponent, match.ballHolder );
		assertSame( opponent, match.ball.carrier );

		Phone.give( match, match.selectedPlayer );
		// While paused, even the selected player's ball is not shot.
		match.gameStatus = MatchCanvas.STATE_PAUSED;
		match.keyPressed( Canvas.KEY_NUM5 );
		assertSame( match.selectedPlayer, match.ballHolder );

		match.gameStatus = MatchCanvas.STATE_PLAYING;
		// Playing again, the shot frees the ball and sends it moving with a positive x velocity.
		match.keyPressed( Canvas.KEY_NUM5 );
		assertNull( match.ballHolder );
		assertNull( match.ball.carrier );
		assertTrue( match.ball.moving );
		assertTrue( match.ball.velocity.x > 0 );
	}
}

/*
 * Ends matches by setting the score and STATE_TIME_UP by hand, then checks which result overlay
 * GameTask puts up. A qualifying win brings up the Top 5 form with a name field; Ok stores the
 * entry in the FootBallTop5 record store, and Back stores nothing. A draw and a loss here return
 * straight to the menu. The menu's Top 5 table shows a first line that follows the chosen match
 * length.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class TopFiveTest {

	@Test
	public void matchEndShowsTheResultAndQualifyingResultsEnterTopFive() throws Exception {
		Phone.start();
		// Opened directly, so the test can count and read records alongside the app.
		final RecordStore store = RecordStore.openRecordStore( "FootBallTop5", false );

		endMatch( 3, 0, "winImage" );
		Form top5 = ( Form ) Phone.waitFor( HighScores.class );
		nameField( top5 ).setString( "CAN" );
		Phone.press( "Back" );
		assertTrue( Phone.waitFor( MainMenu.class ) instanceof MainMenu );
		// A 3:0 win brought up the form, yet Back wrote no record.
		assertEquals( 0, store.getNumRecords() );

		endMatch( 4, 0, "winImage" );
		top5 = ( Form ) Phone.waitFor( HighScores.class );
		nameField( top5 ).setString( "ABC" );
		Phone.press( "Ok" );
		assertTrue( Phone.waitFor( MainMenu.class ) instanceof MainMenu );
		// 3 min table, fifth place
		final DataInputStream record = new DataInputStream( new ByteArrayInputStream( store.getRecord( 1 * 5 + 4 + 1 ) ) );
		assertEquals( "ABC", record.readUTF() );
		// The entry holds the name as UTF, then the int 4, equal to the home score.
		assertEquals( 4, record.readInt() );

		endMatch( 1, 1, "tieImage" );
		assertTrue( Phone.waitFor( MainMenu.class ) instanceof MainMenu );
		endMatch( 0, 2, "loseImage" );
		assertTrue( Phone.waitFor( MainMenu.class ) instanceof MainMenu );
	}

	@Test
	public void topFiveFromTheMenuShowsTheTableOfTheChosenMatchLength() throws Exception {
		Phone.start();
		Phone.choose( 1 );
		// Default duration 1 shows a first line of 10:00; after duration 0 is chosen it shows
		// 05:00.
		assertEquals( "1. XXX 10:00\n", ( ( StringItem ) ( ( Form ) Phone.waitFor( HighScores.class ) ).get( 1 ) ).getText() );
		Phone.press( "Back" );

		Phone.choose( 2 );
		( ( ChoiceGroup ) ( ( Form ) Phone.waitFor( SettingsForm.class ) ).get( 0 ) ).setSelectedIndex( 0, true );
		Phone.press( "Ok" );
		Phone.choose( 1 );
		assertEquals( "1. XXX 05:00\n", ( ( StringItem ) ( ( Form ) Phone.waitFor( HighScores.class ) ).get( 1 ) ).getText() );
	}

	/** Plays a match from the menu until its time is up with the given score. */
	private static void endMatch( final int home, final int away, final String result ) throws Exception {
		Phone.choose( 0 );
		final MatchCanvas match = ( MatchCanvas ) Phone.waitFor( MatchCanvas.class );
		match.homeScore = home;
		match.awayScore = away;
		// as GameTask sets it when the match time is up
		match.gameStatus = MatchCanvas.STATE_TIME_UP;
		// result names a static field of GameTask; the loop waits up to 20 × 50 ms for the match
		// to show that image as its overlay.
		final Object overlay = Phone.field( GameTask.class, result );
		for ( int i = 0; i < 20 && MatchCanvas.overlay != overlay; i++ )
			Thread.sleep( 50 );
		assertSame( overlay, MatchCanvas.overlay );
	}

	private static TextField nameField( final Form top5 ) {
		// Returns the first TextField, the name entry, wherever it sits among the form's items.
		for ( int i = 0; i < top5.size(); i++ )
			if ( top5.get( i ) instanceof TextField )
				return ( TextField ) top5.get( i );
		throw new AssertionError( "no name field" );
	}
}

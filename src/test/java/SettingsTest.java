/*
 * Drives the Settings form through its three choice groups, duration, difficulty and sound. Ok
 * must apply them to app.options and app.sound, while Back must leave both and the form's
 * selections as they were. A restart on the same phone must read the last choices back from the
 * kept record stores.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class SettingsTest {

	@Test
	public void okAppliesTheChoicesAndAFreshStartKeepsTheLast() throws Exception {
		FootBallApp app = Phone.start();
		// A fresh phone starts with sound on.
		assertTrue( app.sound.isEnabled() );

		choose( 0, 0, 1, "Ok" );
		assertEquals( 0, app.options.getDuration() );
		// Sound index 0 turns sound off, and the sound object then holds no player.
		choose( 2, 3, 0, "Ok" );
		assertEquals( 2, app.options.getDuration() );
		assertEquals( 3, app.options.getDifficulty() );
		assertFalse( app.sound.isEnabled() );
		assertNull( app.sound.currentPlayer );

		Phone.press( "Exit" );
		// restart() reuses the same phone, so the record stores written before Exit are still
		// there.
		app = Phone.restart();
		assertEquals( 2, app.options.getDuration() );
		assertEquals( 3, app.options.getDifficulty() );
		assertFalse( app.sound.isEnabled() );
	}

	@Test
	public void backDiscardsTheChanges() throws Exception {
		final FootBallApp app = Phone.start();
		choose( 0, 3, 0, "Back" );
		// Back left the defaults of duration 1 and difficulty 1.
		assertEquals( 1, app.options.getDuration() );
		assertEquals( 1, app.options.getDifficulty() );
		assertTrue( app.sound.isEnabled() );

		Phone.choose( 2 );
		// Reopening the form shows the applied values again, not the discarded choices.
		assertEquals( 1, choice( 0 ).getSelectedIndex() );
		assertEquals( 1, choice( 1 ).getSelectedIndex() );
	}

	/** Opens Settings from the menu, makes the choices and leaves with the given command. */
	private static void choose( final int duration, final int difficulty, final int sound, final String command ) throws Exception {
		// The form's items are read in order: 0 is duration, 1 is difficulty and 2 is sound.
		Phone.choose( 2 );
		choice( 0 ).setSelectedIndex( duration, true );
		choice( 1 ).setSelectedIndex( difficulty, true );
		choice( 2 ).setSelectedIndex( sound, true );
		Phone.press( command );
		Phone.waitFor( MainMenu.class );
	}

	private static ChoiceGroup choice( final int index ) throws Exception {
		return ( ChoiceGroup ) ( ( Form ) Phone.waitFor( SettingsForm.class ) ).get( index );
	}
}

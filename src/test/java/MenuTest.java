/*
 * Checks the menu items that leave the game screens. Help must show its opening text, exactly
 * three loaded pictures and a Back command to the menu. Exit, taken as a command or as menu item
 * 4, must close both record stores and end the MIDlet. The phone's own destroyApp must end it even
 * while the language list is showing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

	@Test
	public void helpShowsItsTextAndPicturesAndBackReturnsToTheMenu() throws Exception {
		Phone.start();
		Phone.choose( 3 );
		final Form help = ( Form ) Phone.waitFor( HelpScreen.class );
		assertEquals( "Help", help.getTitle() );
		assertTrue( ( ( StringItem ) help.get( 0 ) ).getText().startsWith( "Your team is waiting" ) );
		int pictures = 0;
		// Counts only ImageItems whose image actually loaded, so an item without an image does not
		// count.
		for ( int i = 0; i < help.size(); i++ )
			if ( help.get( i ) instanceof ImageItem && ( ( ImageItem ) help.get( i ) ).getImage() != null )
				pictures++;
		assertEquals( 3, pictures );

		Phone.press( "Back" );
		assertTrue( Phone.waitFor( MainMenu.class ) instanceof MainMenu );
	}

	@Test
	public void exitCommandAndExitItemCloseTheStoresAndEndTheMidlet() throws Exception {
		// Pass 0 uses the Exit soft key and pass 1 uses menu item 4, each on a fresh phone.
		for ( int way = 0; way < 2; way++ ) {
			final FootBallApp app = Phone.start();
			if ( way == 0 )
				Phone.press( "Exit" );
			else
				Phone.choose( 4 );
			// A null store field means the record store was closed; HighScores keeps its store in
			// a static field, options in an instance field.
			assertNull( Phone.field( HighScores.class, "store" ) );
			assertNull( Phone.field( app.options, "store" ) );
			assertNull( MIDletBridge.getMIDletContext( app ) );
		}
	}

	@Test
	public void phoneEndingTheMidletOnTheLanguageListEndsIt() throws Exception {
		final FootBallApp app = Phone.launch();
		Phone.waitFor( LanguageList.class );
		// destroyApp(true) is unconditional, so the MIDlet cannot refuse to end.
		MIDletBridge.getMIDletAccess( app ).destroyApp( true );
		assertNull( MIDletBridge.getMIDletContext( app ) );
	}
}

/*
 * Checks the launch sequence. The language list offers five languages in a fixed order, and the
 * one picked sets the menu's text after the splash. A key release on the splash goes to the menu
 * at once, and a match begun from that menu is still the screen shown 3.5 seconds later.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class StartTest {

	@Test
	public void chosenLanguageGivesTheSplashThenItsMenu() throws Exception {
		Phone.launch();
		final List languages = ( List ) Phone.waitFor( LanguageList.class );
		assertEquals( 5, languages.size() );
		final String[] names = { "English", "Deutsch", "Français", "Español", "Italiano" };
		for ( int i = 0; i < names.length; i++ )
			assertEquals( names[ i ], languages.getString( i ) );

		// Index 4 is Italiano, so the menu's first and last items must come out in Italian.
		Phone.pickLanguage( 4 );
		assertTrue( Phone.waitFor( SplashCanvas.class ) instanceof SplashCanvas );
		final List menu = ( List ) Phone.waitFor( MainMenu.class );
		assertEquals( "Giocare la partita", menu.getString( 0 ) );
		assertEquals( "Fine", menu.getString( 4 ) );
	}

	@Test
	public void keyReleaseEndsTheSplashAtOnce() throws Exception {
		Phone.launch();
		Phone.pickLanguage( 0 );
		final long shown = System.currentTimeMillis();
		( ( SplashCanvas ) Phone.waitFor( SplashCanvas.class ) ).keyReleased( Canvas.KEY_NUM5 );
		assertTrue( Phone.waitFor( MainMenu.class ) instanceof MainMenu );
		// The release skipped the splash's pause: the menu came up within two seconds.
		assertTrue( System.currentTimeMillis() - shown < 2000 );

		// the splash's own pause ends later, on the match begun from the menu
		Phone.choose( 0 );
		// 3.5 s outlasts the splash's own pause, which must not bring the splash or the menu back
		// over the match.
		Thread.sleep( 3500 );
		assertTrue( Phone.current() instanceof MatchCanvas );
	}
}

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Starts FootBallApp on MicroEmulator's headless phone and works its screens as the keys would. */
final class Phone {
	static FootBallApp app;

	/** Starts the MIDlet on a new phone, whose record stores are empty; it shows the language list. */
	static FootBallApp launch() {
		// The system class loader lets the test cast to the MIDlet's own classes and read their
		// static fields.
		Headless.main( new String[] { "--usesystemclassloader", "FootBallApp" } );
		app = ( FootBallApp ) MIDletBridge.getCurrentMIDlet();
		return app;
	}

	/** Picks a language from the first screen with its Ok command. */
	static void pickLanguage( final int language ) throws InterruptedException {
		( ( List ) waitFor( LanguageList.class ) ).setSelectedIndex( language, true );
		press( "Ok" );
	}

	/** Starts the game in English on a new phone and waits for the menu that follows the splash. */
	static FootBallApp start() throws InterruptedException {
		launch();
		return toMenu();
	}

	/** Starts the game again on the same phone, whose record stores are kept, after it has ended. */
	static FootBallApp restart() throws InterruptedException {
		( ( Common ) MIDletBridge.getMicroEmulator() ).initMIDlet( true );
		app = ( FootBallApp ) MIDletBridge.getCurrentMIDlet();
		return toMenu();
	}

	private static FootBallApp toMenu() throws InterruptedException {
		pickLanguage( 0 );
		waitFor( MainMenu.class );
		return app;
	}

	/** Begins play from the menu and stops the match's timer, so that the test alone calls updateGame(). */
	static MatchCanvas startMatch() throws Exception {
		start();
		choose( 0 );
		final MatchCanvas match = ( MatchCanvas ) waitFor( MatchCanvas.class );
		( ( Timer ) field( match, "timer" ) ).cancel();
		Thread.sleep( 200 );
		// as GameTask sets it when the kick-off countdown ends
		match.gameStatus = MatchCanvas.STATE_PLAYING;
		return match;
	}

	/** Hands the ball to a player, or to nobody, as updateGame() does. */
	static void give( final MatchCanvas match, final Player player ) {
		match.setBallHolder( player );
		// Sets the holder before the carrier, in the same order as updateGame().
		match.ball.setCarrier( player );
	}

	/** Sets the ball free in flight from a point, along the x axis. */
	static void kick( final MatchCanvas match, final int x, final int y, final int speed ) {
		give( match, null );
		// Positions are in 1/16 pixel. The box is refreshed so that collisions see the new point.
		match.ball.pos.x = x << 4;
		match.ball.pos.y = y << 4;
		match.ball.updateBox( match.ball.box );
		match.ball.setDirection( speed, 0 );
		// Height 3 matches a fresh kick.
		match.ball.height = 3;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess( app ).getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	/** Waits until the phone shows a screen of the given class, and returns the screen shown. */
	static Displayable waitFor( final Class type ) throws InterruptedException {
		// Gives up after 120 × 50 ms = 6 s and returns whatever screen is shown, so a wrong screen
		// surfaces as a failed cast in the caller.
		for ( int i = 0; i < 120 && !type.isInstance( current() ); i++ )
			Thread.sleep( 50 );
		return current();
	}

	/** Presses the soft key of the current screen's command with the given label. */
	static void press( final String label ) {
		final Vector commands = display().getCurrentUI().getCommandsUI();
		for ( int i = 0; i < commands.size(); i++ ) {
			final Command c = ( ( CommandUI ) commands.elementAt( i ) ).getCommand();
			if ( c.getLabel().equals( label ) ) {
				// Delivers the command straight to the listener, as the soft key would.
				display().commandAction( c, current() );
				return;
			}
		}
		throw new AssertionError( "no command " + label + " on " + current() );
	}

	/** Selects an item of the menu with the select key. */
	static void choose( final int item ) throws InterruptedException {
		final List menu = ( List ) waitFor( MainMenu.class );
		menu.setSelectedIndex( item, true );
		// An IMPLICIT list reports the select key as List.SELECT_COMMAND.
		display().commandAction( List.SELECT_COMMAND, menu );
	}

	/** Reads a private field of an object, or a static one of a class. */
	static Object field( final Object owner, final String name ) throws Exception {
		final Class type = owner instanceof Class ? ( Class ) owner : owner.getClass();
		final Field f = type.getDeclaredField( name );
		f.setAccessible( true );
		// Static fields are read with a null instance.
		return f.get( owner instanceof Class ? null : owner );
	}
}

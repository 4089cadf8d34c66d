/*
 * Shows a language picker built from Strings.languageNames; choosing an entry or pressing Ok
 * stores the selected index in Strings.language and then starts the game through the app.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class LanguageList extends List implements CommandListener {
	private FootBallApp app;

	public LanguageList( FootBallApp _app ) {
		super( null, List.IMPLICIT );

		app = _app;

		for ( int i = 0; i < Strings.languageNames.length; ++i )
			append( Strings.languageNames[ i ], null );

		addCommand( new Command( "Ok", Command.OK, 0 ) );
		setCommandListener( this );
	} 


	
	public final void commandAction( Command c, Displayable s ) {
		Strings.language = getSelectedIndex();

		app.startGame();
	}
}

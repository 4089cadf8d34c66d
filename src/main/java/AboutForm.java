/*
 * Builds the about screen as a titled form holding four text items, appended in display order.
 */
import javax.microedition.lcdui.Form;

public final class AboutForm extends Form {
	public AboutForm( FootBallApp app ) {
		super( "@loc.about@" );

		append( "@loc.appAboutName@" );
		append( "@loc.appMadeBy@" );
		append( "@loc.appCopyrights@" );
		append( "@loc.appWWW@" );
	}
}

/*
 * Builds the main menu list: the title and five entries come from Strings by number, each shown
 * with the same icon, which is loaded once when the class initializes.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class MainMenu extends List {
	public static Image icon = GameUtils.loadImage( "i" );

	public MainMenu( FootBallApp _app ) {
		super( Strings.getString( 23 ), List.IMPLICIT );

		populateMenu();
	}

	public final void populateMenu() {
		append( Strings.getString( 24 ), icon );
		append( Strings.getString( 25 ), icon );
		append( Strings.getString( 26 ), icon );
		append( Strings.getString( 14 ), icon );
		append( Strings.getString( 5 ), icon );
	}
}

/*
 * Builds the help form once, from localized strings 14 to 18 and 21 with the images h2, h3 and h4
 * between them.
 */
import javax.microedition.lcdui.Form;

public final class HelpScreen extends Form	{
		public HelpScreen( FootBallApp a ) {
			super(Strings.getString(14)); 			
			append( new StringBuffer().append(Strings.getString(15)).append(Strings.getString(16)).toString());		
			append(Strings.getString(17));			
			append( GameUtils.loadImage( "h2" ) );
			append(Strings.getString(18));			
			append( GameUtils.loadImage( "h3" ) );			
			append(Strings.getString(21));
			append( GameUtils.loadImage( "h4" ) );			
		}		
}

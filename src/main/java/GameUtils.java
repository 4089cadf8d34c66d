/**
 * Some helper methods
 */
public final class GameUtils {


    public static final javax.microedition.lcdui.Image
    loadImage( String file ){
        javax.microedition.lcdui.Image im = null;
        try{
        	// The name becomes a resource path, for example "h2" reads "/Res/h2.png". An
        	// IOException is only printed, and null is returned.
        	im=javax.microedition.lcdui.Image.createImage("/Res/"+file+".png");
        }catch( java.io.IOException x ){		
            System.out.println("loading image failed:"+ file );
        }
        return im;
    }

    public static final String formatTime( long minutes, long seconds ){
        // Pads each part below 10 with a zero, for example (3, 7) gives "03:07"; values of 100 or
        // more are not cut short.
        return (minutes < 10 ? "0":"") + minutes+":" + (seconds < 10 ? "0":"") + seconds;
    }

}

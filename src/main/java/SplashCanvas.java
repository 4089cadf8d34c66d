/*
 * Shows the full-screen splash image. A thread started on run waits 3 seconds and then opens the
 * menu, and releasing any key opens it sooner. Both paths call showMenu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Splash screen canvas
 */
public final class SplashCanvas extends Canvas implements Runnable {

    private FootBallApp app;    

    private Image rightImage=null;
    private Image bottomImage=null;
    
    /**
     * Static, so each new splash replaces the image shared by every instance.
     */
    private static Image background;
    
    public SplashCanvas( FootBallApp a ){
        super();
        app = a;
        setFullScreenMode(true);
        background = GameUtils.loadImage("s1");		
    }	
    
    public final void run(){
        try{
            Thread.sleep(3000);
        } catch( InterruptedException x ){}
        // Opens the menu only if the splash is still showing, so a screen the user has already
        // moved to is not replaced.
        if( app.display.getCurrent() == this )
            app.showMenu();
    }

    protected final void paint( Graphics g ){
    	g.drawImage( background, 0, 0, Graphics.TOP | Graphics.LEFT );
        if(rightImage != null) 
        	g.drawImage( rightImage, 128, 0, Graphics.TOP | Graphics.RIGHT );
        if(bottomImage != null) 
        	g.drawImage( bottomImage, 0, 118, Graphics.BOTTOM | Graphics.LEFT );
    }
    
    /**
     * Any key release skips the wait; the later timer call then finds the splash gone and does
     * nothing.
     */
    protected final void keyReleased(int code) {
        app.showMenu();
    }

}

/*
 * A field player. collide decides whether another sprite's predicted box hits this one and flags
 * the moving sprite by axis. interact lets a blocked player retry its last move and ask for a
 * re-check. draw picks a home, selected or away image and rotates it to the heading, with speed 16
 * marking home.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player extends Sprite {

    /**
     * Set by MatchCanvas.setControlledPlayer; it only changes the image for home players.
     */
    protected boolean selected = false;
    
    public Player( final int x, final int y, final int size_x, final int size_y, final int speed ) {
        super( x, y, size_x, size_y, speed );
    }
    
    public final int getType() {
        return 4;
    }

    public final boolean collide( final Sprite sprite ) {
        if ( box.intersects( sprite.nextBox ) ) {
        	// Sprite is the ball
        	if ( sprite.getType() == 2 ) {
                // The ball always counts as a hit, so MatchCanvas passes the player to
                // ball.interact.
                return true;
            }
            
        	// Measure the distance between the sprite boxes
            final int dx = Math.abs( box.min.x - sprite.nextBox.min.x );
            final int dy = Math.abs( box.min.y - sprite.nextBox.min.y );

            if ( dx + dy < 11 ) {

                // The sprite already overlaps this box
                boolean secondCheck = false;
                if ( box.intersects( sprite.box ) ) {
                    secondCheck = true;
                }
                
                // The larger gap picks the flag: dx 6, dy 3 sets only flag 1. Equal gaps, or boxes
                // that already overlap, set both.
                if ( dx >= dy || secondCheck ) {
                	sprite.addCollision( ( byte ) 1 );
                }

                if ( dx <= dy || secondCheck ) {
                	sprite.addCollision( ( byte ) 2 );
                }

                return true;
            }
        }
        
        return false;
    }
    
    /** @inheritDoc */
    public final int interact( final Sprite sprite ) {
        switch( sprite.getType() ) {
            case 1:
 
            case 3:

            case 4:
                // Types 1, 3 and 4 share this branch. A moving, flagged player rebuilds its
                // predicted box from its pixel position plus lastMove and returns 2, so updateGame
                // scans every sprite again; with no lastMove it returns 1.
                if ( moving && collisionFlags != 0 ) {
                    // Refaz a caixa prevista com o último movimento e pede nova verificação
                    if ( lastMove.x != 0 || lastMove.y != 0 ) {
                    	nextBox.min.x = ( pos.x >> 4 ) + lastMove.x;
                    	nextBox.min.y = ( pos.y >> 4 ) + lastMove.y;
                		nextBox.max.x = nextBox.min.x + size.x;
                		nextBox.max.y = nextBox.min.y + size.y;

                        return 2;
                    }
                }

                break;
        }
        
        return 1;
    }
    
	/** Draws the appropriate sprite representing the movement/state of the player. */
    protected final void draw( final Graphics g ) {   
        int deltaX = 0;
        int deltaY = 0;

        if ( velocity.x <= -8 )
            deltaX = -1;
        else if ( velocity.x >= 8 )
            deltaX = 1;
        
        if ( velocity.y <= -8 )
            deltaY = -1;
        else if ( velocity.y >= 8 )
            deltaY = 1;
            
    	int diagonal = 0;
        int transform = 0;
          
        // deltaX times 4 plus deltaY gives a distinct code for each heading, from -5 for up-left
        // to 5 for down-right. Still (0) and right (4) keep transform 0.
        switch ( deltaX * 4 + deltaY ) {
            case -5: // leftup
                // These are the MIDP Sprite transform values: 5 rotates by 90 degrees, 3 by 180
                // and 6 by 270.
                transform = 5;
                diagonal = 1;
                
                break;
            
            case -4: // left
                transform = 3;
                break;
            
            case -3: // leftdown
                transform = 3;
                diagonal = 1;
                
                break;
            
            case -1: // up
                transform = 5;
                break;
            
            case 1: // down
                transform = 6;
                break;

            case 3: // rightup
                diagonal = 1;
                break;
            
            case 5: // rightdown
                transform = 6;
                diagonal = 1;
                break;
        }
        
        if ( diagonal == 0 ) {
        	// The region size comes from awayStraight for every image.
        	g.drawRegion( ( speed == 16 ) ? ( selected ? selectedStraight : homeStraight ) : awayStraight, 0, 0, awayStraight.getWidth(), awayStraight.getHeight(), transform, pos.x >> 4, pos.y >> 4, Graphics.TOP | Graphics.LEFT );
        }
        else {
        	g.drawRegion( ( speed == 16 ) ? ( selected ? selectedDiagonal : homeDiagonal ) : awayDiagonal, 0, 0, awayStraight.getWidth(), awayStraight.getHeight(), transform, pos.x >> 4, pos.y >> 4, Graphics.TOP | Graphics.LEFT );
        }
    }
    
    /** Player images. */
    public static Image homeStraight = GameUtils.loadImage( "sp6" );
    public static Image selectedStraight = GameUtils.loadImage( "ss6" );
    public static Image awayStraight = GameUtils.loadImage( "se6" );
    
    public static Image homeDiagonal = GameUtils.loadImage( "sp3" );
    public static Image selectedDiagonal = GameUtils.loadImage( "ss3" );
    public static Image awayDiagonal = GameUtils.loadImage( "se3" );

}

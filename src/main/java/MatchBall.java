/*
 * Models the ball. While a Player carries it, predictBox steers it each step onto a point just
 * ahead of that carrier. Once kicked it flies loose, losing height until it stops. During a tick,
 * collide and interact gather the touching players into candidates, and pickReceiver draws one of
 * them at random and empties the list. height is also the number of sub-steps
 * MatchCanvas.updateGame runs for the ball per tick.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MatchBall extends Sprite {

    Player carrier = null;

    /**
     * Ranges from 1 to 3. kickTo sets 3, move lowers it as flightTimer runs out, and setCarrier
     * resets it to 1.
     */
    int height = 1;
    int flightTimer = 0;
    
    Player[] candidates;
    int candidateCount = 0;
    
    protected Random random = new Random();
    
	public static Image ballImage = GameUtils.loadImage( "p" );
    
    public MatchBall( final int x, final int y, final int size_x, final int size_y, final int speed ) {
        super( x, y, size_x, size_y, speed );
        
        candidates = new Player[ 6 ];
    }
    
    public final int getType() {
        return 2;
    }
    
    /** Computes the point next to the carrier, in the direction of its movement. */
    private Vector2 computeTarget() {
        int deltaX = 0;
        int deltaY = 0;

        final Vector2 carrierPoint = new Vector2();
        
        // Velocities are in sixteenths of a pixel, so a value under 8 in either direction counts
        // as still. Moving left with box.min.x 40 puts the 5-pixel ball at 36, overlapping the
        // carrier by one pixel.
        if ( carrier.velocity.x <= -8 ) {
            carrierPoint.x = carrier.box.min.x - 5 + 1;
            deltaX = -1;
        } else if ( carrier.velocity.x >= 8 ) {
            carrierPoint.x = carrier.box.max.x - 1;
            deltaX = 1;
        } else
            carrierPoint.x = carrier.box.min.x + 1;
        
        if ( carrier.velocity.y <= -8 ) {
            carrierPoint.y = carrier.box.min.y - 5 + 1;
            deltaY = -1;
        } else if ( carrier.velocity.y >= 8 ) {
            carrierPoint.y = carrier.box.max.y - 1;
            deltaY = 1;
        } else
            carrierPoint.y = carrier.box.min.y + 1;
        
        // On a diagonal, step back one pixel on both axes to keep the ball touching the carrier's
        // corner.
        if ( deltaX != 0 && deltaY != 0 ) {
            carrierPoint.x -= deltaX;
            carrierPoint.y -= deltaY;
        }
        
        return carrierPoint;
    }
    
    /** @inheritDoc */
    public final void predictBox() {
        if ( carrier != null ) {
            final Vector2 targetPoint = computeTarget();
     
            // Shifting the pixel gap left by 4 makes one move cover all of it, so the ball snaps
            // to the target.
            velocity.x = ( ( targetPoint.x - box.min.x ) << 4 );
            velocity.y = ( ( targetPoint.y - box.min.y ) << 4 );
            
            moving = true;
        }
        
        super.predictBox();
    }
    
    /** @inheritDoc */
    // Os jogadores livres que tocam a bola tornam-se candidatos a recebê-la
    public final boolean collide( final Sprite sprite ) {
        // Returning false keeps updateGame's player loop from calling interact with the ball;
        // candidates are gathered here as a side effect.
        if ( box.intersects( sprite.nextBox ) && sprite != carrier && sprite.collisionFlags == 0 )
            candidates[ candidateCount++ ] = ( Player ) sprite;            
        
        return false;
    }

    public final int interact( final Sprite sprite ) {
        switch( sprite.getType() ) {
            // Stop on collision with walls
            case 1:
                if ( carrier == null )
                	stop();
                
                break;

            // Goal
            case 3:
                return 3;
               
            case 4:
                if ( sprite != carrier )
                    candidates[ candidateCount++ ] = ( Player ) sprite; 
                
                break;                
        }

        return 1;
    }
    
    /** Nao é usado (bola não bloqueia nada) */
    public final void addCollision( final byte flag ) {
    }
    
    public final void move() {
        // Refresh world position data
        if ( moving ) {
            pos.x += velocity.x;
            pos.y += velocity.y;
         
            // Only a loose ball descends. From kickTo it makes 40 moves at height 3, 26 at height
            // 2 and 13 at height 1, then stops.
            if ( carrier == null && --flightTimer <= 0 ) {
                height--;
                flightTimer = 80 * height / 6;

                if ( height < 1 ) {
                    height = 1;
                    moving = false;
                }
            }
        }
        
        updateBox( box );
    }
    
    public final Player pickReceiver() {
        if ( carrier != null )
            candidates[ candidateCount++ ] = carrier;
            
        if ( candidateCount == 0 )
            return null;
        
        // Scaling the absolute random value by candidateCount over 2^31 keeps the index below
        // candidateCount; a value of 2^30 with 3 candidates gives 1.
        final int index = ( int ) ( ( long ) Math.abs( random.nextInt() ) * candidateCount / 2147483648L );
        candidateCount = 0;
        
        return candidates[ index ];
    }
    
    public final void setCarrier( final Player player ) {
        carrier = player;
        
        if ( carrier != null )
            height = 1;
        
        predictBox();
    }
    
    public final void kickTo( final Vector2 target ) {          
        // carrier must not be null. Turning it toward the target makes computeTarget place the
        // ball on the kicking side.
        carrier.velocity.x = target.x - carrier.pos.x;
        carrier.velocity.y = target.y - carrier.pos.y;
        carrier.velocity.normalize();
        
        final Vector2 carrierPoint = computeTarget();
  
        pos.x = carrierPoint.x << 4;
        pos.y = carrierPoint.y << 4;
        
        velocity.x = carrier.velocity.x;
        velocity.y = carrier.velocity.y;
        
        moving = true;
        height = 3;
        flightTimer = 80 * height / 6;
        carrier = null;
        
        // Advance the ball two steps
        move();
        // Both moves also spend flightTimer, leaving 38 moves before the first height drop.
        move();
    }
    
    /** Draws the ball at its position. */
    protected final void draw( final Graphics g ) { 
        g.drawImage( ballImage, pos.x >> 4, pos.y >> 4, Graphics.TOP | Graphics.LEFT );
    }
}

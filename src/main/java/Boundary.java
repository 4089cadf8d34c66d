/*
 * A field-edge sprite whose box is unbounded and whose collide tests another sprite's predicted
 * box against fixed pixel limits, blocking each axis it would cross.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Boundary extends Sprite {

	public static Image image = null;

	static {
		image = GameUtils.loadImage( "gf" );
	} 

	public Boundary( int x, int y, int width, int height, int dir ) {
		super( x, y, width, height, dir );
	}

	public final int getType() { return 1; }

	// hranice je nekoneèný objekt
	public final void updateBox( Rect r ) {
		r.min.y = r.min.x = Integer.MIN_VALUE;
		r.max.y = r.max.x = Integer.MAX_VALUE;
	}

	// protknutí boundary není moc zdraví prospìšné, takže se kalkuluje velmi specificky.
	public final boolean collide( Sprite s ) {
		
		boolean collision = false;

		// Limits are in pixels because nextBox is pos shifted right by 4, and flag 1 makes
		// Sprite.move skip the x step while flag 2 skips y.
		if ( s.nextBox.min.x < 1 || s.nextBox.max.x > 125 ) {
			s.addCollision( (byte) 1 );
			
			collision = true;
		}

		if ( s.nextBox.min.y < 23 || s.nextBox.max.y > 103 ) {
			s.addCollision( (byte) 2 );
			
			collision = true;
		}

		return collision;
	}

	protected final void draw( Graphics g ) { g.drawImage( image, pos.x>>4, pos.y>>4, Graphics.TOP | Graphics.LEFT ); }

}

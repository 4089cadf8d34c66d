/*
 * A goal-area sprite that is never drawn; a sprite whose predicted box overlaps it has only its x
 * movement blocked, while its y movement stays free.
 */
import javax.microedition.lcdui.Graphics;

public final class Goal extends Sprite {
	public Goal( int x, int y, int width, int height, int dir ) {
		super( x, y, width, height, dir );
	}

	public final int getType() { return 3; }
	
	public final boolean collide( Sprite s ) {
		if( box.intersects( s.nextBox ) ) {
			s.addCollision( (byte) 1 );

			return true;
		}

		return false;
	}

	protected final void draw( Graphics g ) { }
}

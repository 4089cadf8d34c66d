import javax.microedition.lcdui.Graphics;

/**
 * Generic game object class.
 * 
 *
 */
public abstract class Sprite
{
	/**
	 * Positions and velocities use four fractional bits (16 units per pixel); box, nextBox and
	 * lastMove are in pixels.
	 */
	public Vector2 startPos = null;
	public Vector2 pos = null;
	public Vector2 velocity = null;
	public Vector2 size = null;
	public Rect box = null;
	public Vector2 lastMove = null;
	public Rect nextBox = null;
	public byte collisionFlags = 0;
	public boolean moving = false;
	public int speed = 0;
	
	public abstract int getType(); 

	// create new object at given position, with specified speed/velocity
	public Sprite( int x, int y, int width, int height, int speed )
	{
		// transform coordinates to fixed point
		startPos = new Vector2( x<<4, y<<4 );
		pos = startPos.copy();
		// While stopped, velocity holds (speed, 0); stop() restores the same value.
		velocity = new Vector2( speed, 0 );
		size = new Vector2( width, height );
		this.speed = speed;
		
		box = new Rect();
		// updateBox may be overridden and runs here before any subclass constructor body.
		updateBox( box );
		
		nextBox = new Rect();
		lastMove = new Vector2();
	}
	
	// update box from position
	public void updateBox( Rect box )
	{
		box.min.x = pos.x>>4;
		box.min.y = pos.y>>4;
		box.max.x = box.min.x + size.x;
		box.max.y = box.min.y + size.y;
	}
	
	// derived classes may define logic later
	public void update()
	{
	}
	
	// transform sprite if AI changed velocity
	public void predictBox()
	{
		if ( moving )
		{
			// Pixel box after one step: pos.x 320 plus velocity.x 24 gives 344>>4 = 21.
			nextBox.min.x = (pos.x+velocity.x)>>4;
			nextBox.min.y = (pos.y+velocity.y)>>4;
			nextBox.max.x = nextBox.min.x + size.x;
			nextBox.max.y = nextBox.min.y + size.y;
		}
		else
		{
			updateBox( nextBox );
		}
		
		lastMove.x = nextBox.min.x-box.min.x;
		lastMove.y = nextBox.min.y-box.min.y;
	}

	// check if two objects protrude
	public boolean collide( Sprite s )
	{
		// Tests this box now against the other sprite's next box; a hit blocks both of its axes.
		if ( box.intersects( s.nextBox ) )
		{
			s.addCollision( (byte) 1 );
			s.addCollision( (byte) 2 );
				
			return true;
		}
		return false;
	}
	
	// interact with other sprite (eg. after collision in previous frame)
	public int interact( Sprite s )
	{
		stop();
		
		return 1;
	}

	/**
	 * Flag 1 blocks x and flag 2 blocks y; flags accumulate until move() clears them.
	 */
	public void addCollision( byte collision ) {
		switch( collision ) {
			case 1: lastMove.x = 0; break;
			case 2: lastMove.y = 0; break;
		}

		collisionFlags |= collision;
	}
	
	// apply collisions and move originator
	public void move()
	{
		if ( moving )
		{		
			if ( ( collisionFlags & 1 )==0 )
			{
				pos.x += velocity.x;
			}
			
			if ( ( collisionFlags & 2 )==0 )
			{
				pos.y += velocity.y;
			}		
		}
		
		updateBox( box );
		collisionFlags = 0;
	}
	
	// object stops
	public final void stop()
	{
		moving = false;
		velocity.x = speed;
		velocity.y = 0;
	}
	
	// object moves on given direction
	public final void setDirection( int x, int y )
	{
		if ( ( x | y )==0 )
		{
			stop();
			return;
		}
		
		velocity.x = x;
		velocity.y = y;
		moving = true;
	}

	public final String toString()
	{
		// real position == pos/16 
		return "(type: "+getType()+"; dir:"+velocity.toString()+"; move:"+moving+"; dirPrev:"+lastMove.toString()+"; kolize:"+collisionFlags+")";
	}
	
	// paint sprite
	protected abstract void draw( Graphics g );
}

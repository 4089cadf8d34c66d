/**
 * Class for holding points and vectors.
 * 
 *
 */
public final class Vector2
{
	public int x;
	public int y;
		
	public Vector2() {}
	
	public Vector2( int x, int y )
	{
		this.x = x;
		this.y = y;
	}
	
	public final int chebyshevLength() 
	{
		return Math.max( Math.abs( x ), Math.abs( y ) );
	}
	
	public final int manhattanLength()
	{
		return Math.abs( x ) + Math.abs( y );
	}
	
	// normalize coordinates
	public final void normalize()
	{
		int div;
	
		// Scales so the larger component becomes ±16, truncating; (30, 10) becomes (16, 5). A zero
		// vector stays zero.
		if ( ( div = chebyshevLength() ) != 0 )
		{
			x = (x<<4)/div;
			y = (y<<4)/div;
		}
	}
	
	// extend coordinates by given part of length
	public final void extendBy( int length )
	{
		// Longer vectors get a smaller shift, so distant objects weigh less; Manhattan 1280 with
		// length -2 gives shift 8.
		int shift = Math.max( 0, (16+Math.abs( length )) - (manhattanLength()>>7) );
		
		normalize();
		x <<= shift;
		y <<= shift;

		if ( length<0 )
		{ x = -x;
		  y = -y; }
	}
	
	// extend vector by length corresponding to its real length
	public final void extendByLength( int length )
		{ int len = manhattanLength();
		  // The result grows with the real length; the shift is 6 plus |length|.
		  int shift = (16+Math.abs( length )) - 10;
		
		normalize();
		x *= len;
		y *= len;
		x <<= shift;
		y <<= shift;

		if ( length<0 )
		{ x = -x;
		  y = -y; }
	}

	// fixed length offset
	public final void extendFixed( int length )
	{
		int shift = (16+Math.abs( length ));
		
		normalize();
		x <<= shift;
		y <<= shift;

		if ( length<0 )
			{ x = -x; y = -y; }
	}

	public final Vector2 copy() {
		return new Vector2( x, y );
	}

	// simple textual representation of object (for debugging purposes)
	public final String toString() { return "["+x+","+y+"]"; }
}

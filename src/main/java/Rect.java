/**
 * An axis-aligned box from min to max; intersects needs strict overlap on both axes, so boxes that
 * only touch do not intersect.
 */
public final class Rect
{
	public Vector2 min = new Vector2();
	public Vector2 max = new Vector2();
	
	public final String toString()
	{
		return min.toString() + "," + max.toString();
	}

	public final boolean intersects(Rect other)
	{
		if( max.x > other.min.x && other.max.x > min.x )
			if( max.y > other.min.y && other.max.y > min.y )
				return true;
		return false;
	}
}

/**
 * Steers a computer-run striker each frame by summing weighted direction vectors and passing the
 * normalized sum to setDirection; it does nothing while selected. In state 84 the ball holder
 * heads for a fixed point, pushed away from sprites 1–3, and kicks when within 496 fixed-point
 * Manhattan units with no rightward component, passes when normalize leaves x == 16, or else runs.
 * Other strikers mix that point, their target, repulsion from sprites 1–6 and, at speed 16, a pull
 * toward the ball. GAME_IDLE chases the ball. State 116 aims at another point and scales the ball
 * pull by getRecoveryTime(). The static tempA and tempB are scratch vectors shared by every
 * instance.
 */
public final class Striker extends Player
{
	public Vector2 target = null;
	
	MatchCanvas game = null;
	
	static Vector2 tempA = new Vector2();
	static Vector2 tempB = new Vector2();
	
	public Striker( MatchCanvas game, int x, int y, int targetX, int targetY, int width, int height, int dir )
	{
		super( x, y, width, height, dir );
		
		target = new Vector2( targetX<<4, targetY<<4 );
		this.game = game;
	}
	
	public final void update()
	{
		if ( selected ) return;

		switch ( game.gameState )
		{
			// útok na soupe¿e
			case 84:
				if ( this == game.ballHolder )
				{
					tempA.x = 336 - pos.x;
					tempA.y = 992 - pos.y;
					int dist = tempA.manhattanLength();
					tempA.extendFixed( 3 );

					// SOUPEØI
					for ( int i = 1; i <= 3; ++i )
					{
						tempB.x = game.sprites[ i ].pos.x - pos.x;
						tempB.y = game.sprites[ i ].pos.y - pos.y;
						tempB.extendBy( -3 );
						tempA.x += tempB.x;
						tempA.y += tempB.y;
					}

					tempA.normalize();
					
					// safe low constraint
					if ( 496>dist && tempA.x <= 0 )
					{
						game.kickBall();
					}
					else
					if ( tempA.x==16 )
					{
						game.passToMate();
						return;
					}
					else
					{
						setDirection( tempA.x, tempA.y );
					}
					break;
				}

				// DEFAULT CHASE DIR
				tempA.x = 336 - pos.x;
				tempA.y = 992 - pos.y;
				tempA.extendFixed( 1 );
				tempB.x = target.x - pos.x;
				tempB.y = target.y - pos.y;
				tempB.extendByLength( 1 );
				tempA.x += tempB.x;
				tempA.y += tempB.y;

				for ( int i = 1; i <= 6; ++i )
				{
					tempB.x = game.sprites[ i ].pos.x - pos.x;
					tempB.y = game.sprites[ i ].pos.y - pos.y;
					tempB.extendBy( -2 );
					tempA.x += tempB.x;
					tempA.y += tempB.y;
				}

				if ( ( speed==16 ) )
				{
					tempB.x = game.ball.pos.x - pos.x;
					tempB.y = game.ball.pos.y - pos.y;
					tempB.extendBy( 4 );
					tempA.x += tempB.x;
					tempA.y += tempB.y;
				}
				tempA.normalize();
				setDirection( tempA.x, tempA.y );
			break;

			// soupe chce %$#*% mièák!!!
			case MatchCanvas.GAME_IDLE:
				tempA.x = game.ball.pos.x - pos.x;
				tempA.y = game.ball.pos.y - pos.y;	
				tempA.extendBy( 4 );

				tempB.x = target.x - pos.x;
				tempB.y = target.y - pos.y;
				tempB.extendByLength( 2 );

				tempA.x += tempB.x;
				tempA.y += tempB.y;
				tempA.normalize();
				setDirection( tempA.x, tempA.y );
			break;

			// DEFENDOVANI BRANK
			case 116:
				tempA.x = 1680 - pos.x;
				tempA.y = 992 - pos.y;
				tempA.extendFixed( 1 );
					
				tempB.x = target.x - pos.x;
				tempB.y = target.y - pos.y;
				tempB.extendByLength( 1 );
				tempA.x += tempB.x;
				tempA.y += tempB.y;

				for ( int i = 1; i <= 6; ++i )
				{
					tempB.x = game.sprites[ i ].pos.x - pos.x;
					tempB.y = game.sprites[ i ].pos.y - pos.y;

					tempB.extendBy( -2 );
					tempA.x += tempB.x;
					tempA.y += tempB.y;
				}

				if ( ( speed==-16 ) )
				{
					tempB.x = game.ball.pos.x - pos.x;
					tempB.y = game.ball.pos.y - pos.y;
					tempB.extendBy( game.getRecoveryTime() );
					tempA.x += tempB.x;
					tempA.y += tempB.y;
				}
				
				tempA.normalize();
				setDirection( tempA.x, tempA.y );
			break;

			default: break;
		}
	}
}

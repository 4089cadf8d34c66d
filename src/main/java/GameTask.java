/*
 * Drives the match clock and the screen effects for each state: every run() tick reads
 * game.gameStatus, advances that state's counters or timing, and ends with game.repaint().
 * Countdown, goal and result phases last a fixed number of ticks (3000 or 2000 divided by
 * tickDivisor), while play time is measured in wall-clock milliseconds. Paused time is left out by
 * banking the played span in playedTime on pausing and restarting phaseStart on resume. The
 * transitions it makes go from countdown to playing, from playing to time-up, and from goal back
 * to playing.
 */
import java.util.TimerTask;

import javax.microedition.lcdui.Image;

/**
 * This class will control animation of graphic stuff used during game.
 * 
 *
 */
public final class GameTask extends TimerTask
{
	private MatchCanvas game;

	private int frameTicks = 0;
	private int stageTicks = 0;
	private int resultTicks = 0;

	private boolean paused = false;
	
	private long phaseStart = 0L;
	private long phaseDuration; 
	private long playedTime = 0L;
	private long elapsed = 0L;
	
	private int tickDivisor;

	private static Image backgroundImage;
	private static Image [] countdownFrames;
	private static Image [] goalFrames;
	private static Image winImage, loseImage, tieImage;
	private static Image pauseImage;

	 
	/**
	 * Phase lengths in ticks are milliseconds divided by divisor, so divisor must be between 1 and
	 * 2000, or a tick count becomes zero and the frame-index division throws.
	 */
	public GameTask( MatchCanvas game, int durationIndex, int divisor )
	{
		this.game = game;
		
		countdownFrames = new Image[ 5 ];
		goalFrames = new Image[ 5 ];
		
		// Only indices 0, 2 and 4 get an image; 1 and 3 stay null.
		countdownFrames[ 4 ] = countdownFrames[ 2 ] = countdownFrames[ 0 ] = GameUtils.loadImage( "b1" );
		goalFrames[ 4 ] = goalFrames[ 2 ] = goalFrames[ 0 ] = GameUtils.loadImage( "g1" );

		winImage = GameUtils.loadImage( "ew" );
		loseImage = GameUtils.loadImage( "el" );
		tieImage = GameUtils.loadImage( "et" );
		
		pauseImage = GameUtils.loadImage( "pp" );

		// durationIndex selects 60000, 180000 or 300000 ms; any other value throws
		// ArrayIndexOutOfBoundsException.
		phaseDuration = Config.durations[ durationIndex ];
		
		tickDivisor = divisor;
	}

	/**
	 * Clamped so the reported progress never exceeds the match length, even on the tick that
	 * crosses it.
	 */
	public final int getProgress() { return (int) Math.min( phaseDuration, elapsed ); }
	
	// TimerTask method; cycle for game graphics
	public final void run() 
	{
		// main cycle
		switch ( game.gameStatus )
		{
			// odpoèet før zápasu
			case MatchCanvas.STATE_COUNTDOWN: 
				game.setBackground( backgroundImage );
				// Frame index runs 0..4: with divisor 100 there are 30 ticks, and tick 29 gives
				// 5*29/30 = 4.
				game.setOverlay( countdownFrames[ 5 * frameTicks / ( 3000 / tickDivisor ) ] );					
					
				if( ++frameTicks >= ( 3000 / tickDivisor ) )
				{
					game.gameStatus = MatchCanvas.STATE_PLAYING;
					phaseStart = System.currentTimeMillis();
					
					game.setBackground( null );
					game.setOverlay( null );
					frameTicks = 0;
					paused = false;

					game.app.sound.play( 1, 1 );
				}
			break;
			
			// pause
			case MatchCanvas.STATE_PAUSED:
				if ( !paused )
				{
					game.setBackground( backgroundImage );
					game.setPopup( pauseImage );
					paused = true;
					
					// phaseStart stays 0 until the countdown ends, so pausing before play banks
					// nothing.
					if ( phaseStart != 0L )
					{
						playedTime += ( System.currentTimeMillis() - phaseStart );
					}
				}
			break;
			
			// F¡Z¡LISTE ANIMACE!!
			case MatchCanvas.STATE_GOAL:
				game.setBackground( backgroundImage );
				game.setOverlay( goalFrames[ 5 * stageTicks / ( 2000 / tickDivisor ) ] );
				// The clock keeps running through the goal animation, because phaseStart is not
				// reset here.
				elapsed = ( System.currentTimeMillis() - phaseStart + playedTime );

				if ( ++stageTicks >= ( 2000 / tickDivisor ) )
				{
					game.setupField();
					game.gameStatus = MatchCanvas.STATE_PLAYING;
					game.setBackground( null );
					game.setOverlay( null );
					
					stageTicks = 0;
				}
			break;

			// uplynul èas, quack
			case MatchCanvas.STATE_TIME_UP:
				// The post-increment means the result image is chosen only on the first tick of
				// this state.
				if ( resultTicks++ == 0 )
				{
					game.setBackground( backgroundImage );
					
					if( game.homeScore > game.awayScore )
					{
						game.setOverlay( winImage );
					}
					else
					if( game.homeScore < game.awayScore )
					{
						game.setOverlay( loseImage );
					}
					else
					{
						game.setOverlay( tieImage );
					}
				} 
				else
				if( resultTicks >= ( 2000 / tickDivisor ) )
				{
					game.stopGame();
				}
			break;
			
			// zápas
			case MatchCanvas.STATE_PLAYING:
				if ( paused )
				{
					// Restarting phaseStart leaves out the paused interval; for example, 40000 ms
					// banked plus 5000 ms since resume gives elapsed 45000.
					phaseStart = System.currentTimeMillis();
				
					game.setBackground(null);
					game.setOverlay(null);
					game.setPopup( null );
					game.setMessage(null);
					paused = false;
				}
				elapsed = System.currentTimeMillis() - phaseStart + playedTime;

				if ( elapsed >= phaseDuration )
				{
					game.gameStatus = MatchCanvas.STATE_TIME_UP;
					game.app.sound.play( 1, 1 );
				}
				else
				{
					game.updateGame();
				}
			break;
		}
		
		game.repaint();
	}
}

/*
 * Runs a match on a 128-by-118 field. setupField lays out ten sprites: the ball at slot 0, home
 * players 1 to 3 with speed 16, away players 4 to 6 with speed -16, two goals and a boundary.
 * startGame then schedules a GameTask on a Timer. Each call to updateGame advances one tick: it
 * updates two AI players, moves each player after resolving it against every sprite, then steps
 * the ball height times and hands it to a picked receiver. Keys steer the selected player through
 * startMoving and stopMoving, or pass and shoot, and paint draws the sprites, scores, clock,
 * images and soft-key labels. The speed field serves as the team tag throughout.
 */
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MatchCanvas extends Canvas {
    
    /**
     * Values for gameStatus. Input only steers, passes or shoots in STATE_PLAYING, scoreGoal sets
     * STATE_GOAL, and STATE_PAUSED turns the right footer label red.
     */
    public static final int STATE_COUNTDOWN = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_GOAL = 2;
    public static final int STATE_TIME_UP = 3;
    public static final int STATE_PLAYING = 4;

    /** Estado de jogo sem nenhum portador da bola. */
    public static final int GAME_IDLE = 100;

    /** Largura fixa, em píxeis, de cada dígito. */
    private static final int DIGIT_WIDTH = 8;
    
    /** Largura fixa, em píxeis, do ':' que separa os minutos dos segundos. */
    private static final int SEPARATOR_WIDTH = 3;
    
    /** Número de sprites em campo (bola, jogadores, balizas e limites). */
    private static final int NUM_SPRITES = 10;
    
    /** Número de jogadores de cada equipa. */
    private static final int TEAM_SIZE = 3;
    
    /** Reference to the main MIDlet. */
    public FootBallApp app;
    
    /** Lista de sprites deste nível. */
    protected Sprite[] sprites;
    
    protected int gameStatus = STATE_COUNTDOWN;
    /**
     * Holds GAME_IDLE, or GAME_IDLE plus the holder's speed: 116 while home has the ball and 84
     * for away.
     */
    protected int gameState = GAME_IDLE;
    
    public MatchBall ball = null;
    public Player selectedPlayer = null;
    public Vector2 aim = new Vector2();
    /**
     * Number of direction keys held down; stopMoving only halts the player when it falls to 0.
     */
    public int holdCount;
    public Player ballHolder = null;
    
    /**
     * Home slot, from 1 to 3, whose AI runs this tick; its away counterpart sits three slots
     * later.
     */
    int aiPlayer = 1;
        
    /** Placar da equipa da casa. */
    public int homeScore = 0;
    
    /** Placar da equipa visitante. */
    public int awayScore = 0;
    
    /** String a ser apresentada ao utilizador. */
    public static String message = null;
    
    /** Background image. */
    public static Image background = null;
    
    /** Primeiro plano da imagem. */
    public static Image overlay = null;
    
    /** Imagem suplementar de overlay. */
    public static Image popup;
    
    /** Task is being run periodically with a fixed interval. */
    private Timer timer;
    
    /** Game loop logic. */
    private GameTask gameTask;
    
    /** Indexed digits for displaying the score. */
    public static Image[] digitImages = new Image[ 11 ];
    
	static {
        // Slots 0 to 9 hold the digit images, so drawDigits can index them by digit value; slot 10
        // holds the separator.
        for ( int i = 0; i < 10; ++i )
            digitImages[ i ] = GameUtils.loadImage( Integer.toString( i ) );
        
        digitImages[ 10 ] = GameUtils.loadImage( "dd" );
    }
    
    public MatchCanvas( final FootBallApp app ) {
        super();

        this.app = app;
        setFullScreenMode( true );

        this.sprites = new Sprite[ NUM_SPRITES ];
    }
    
    public final void setupField() {
    	// setup the playfield objects
        for ( int i = 0; i < NUM_SPRITES; ++i ) {
            if ( sprites[ i ] != null )
                sprites[ i ] = null;
        }

        sprites[ 0 ] = new MatchBall( 60, 60, 5, 5, 0 );
        
        // Home players
        sprites[ 1 ] = new Striker( this, 8, 58, 8, 58, 8, 8, 16 );
        sprites[ 2 ] = new Striker( this, 29, 35, 57, 39, 8, 8, 16 );
        sprites[ 3 ] = new Striker( this, 39, 79, 39, 79, 8, 8, 16 );
        
        // Away players
        sprites[ 4 ] = new Striker( this, 110, 60, 110, 60, 8, 8, -16 );
        sprites[ 5 ] = new Striker( this, 89, 83, 61, 79, 8, 8, -16 );
        sprites[ 6 ] = new Striker( this, 79, 39, 79, 39, 8, 8, -16 );
        
        // Goals and field boundary
        sprites[ 7 ] = new Goal( -4, 45, 5, 35, 16 );
        sprites[ 8 ] = new Goal( 125, 45, 5, 35, -16 );
        sprites[ 9 ] = new Boundary( 0, 0, 128, 118, 0 );
        ball = ( MatchBall ) sprites[ 0 ];
        
        // Every match starts with home player 3 under control and no one holding the ball, since
        // startGame always calls setupField.
        setControlledPlayer( ( Player ) sprites[ 3 ] );
        setBallHolder( null );
        
        aim.y = aim.x = 0;
        holdCount = 0;
    }
    
    /**
     * Draws a string of digits (or the numeric separator) centered
     * horizontally on the given x position, with its top at y.
     * <p>
     * Note: only numbers (0-9) and the default (:) separator are supported.
     */
    protected final void drawDigits( final Graphics g, final String str, final int x, final int y ) {
        // Centres as if every character were DIGIT_WIDTH wide: "05:30" starts 20 pixels left of x,
        // although the colon only advances 3.
        int dx = x - DIGIT_WIDTH * str.length() / 2;
    	
        for ( int i = 0; i < str.length(); ++i ) {
            int digit = -1;
            int step = DIGIT_WIDTH;
            switch ( str.charAt( i ) ) 
            {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    digit = str.charAt( i ) - '0';
                    break;

                case ':':
                    digit = 10;
                    step = SEPARATOR_WIDTH;
                    break;
            }

            // Unsupported characters draw nothing but still advance by DIGIT_WIDTH.
            if ( digit != -1 )
                g.drawImage( digitImages[ digit ], dx, y, Graphics.LEFT | Graphics.TOP );

            dx += step;
        }
    }
    
    protected final void paint( final Graphics g ) {
    	// With no match running, only a white field and a centred text are shown.
    	if ( gameTask == null ) {
            g.setColor( 0xFFFFFF );
            g.fillRect( 0, 0, 128, 118 );

            g.setColor( 0 );
            g.setFont( Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM ) );
            g.drawString( Strings.getString( 6 ), 63, 63 - g.getFont().getHeight() / 2, Graphics.TOP | Graphics.HCENTER );
            
            return;
        }

        // Drawing from the last slot to the first puts the boundary underneath and the ball on
        // top.
        for ( int q = NUM_SPRITES - 1; q >= 0; --q )
            if ( sprites[ q ] != null )
                sprites[ q ].draw( g );

        
        // Scores below ten get a leading zero, so 7 shows as "07".
        drawDigits( g, ( homeScore < 10 ? "0" : "" ) + homeScore , 28, 3 );
        drawDigits( g, ( awayScore < 10 ? "0" : "" ) + awayScore, 101, 3 );

        // Mostra o tempo restante de jogo
        if ( ( Config.durations[ app.options.getDuration() ] != Long.MAX_VALUE ) ) {
        	// The remaining time divided by 1000 gives seconds. A duration of 120000 at progress
        	// 45500 leaves 74 seconds, drawn as 1 minute and 14 seconds.
        	final int seconds = ( int ) ( Config.durations[ app.options.getDuration() ] - gameTask.getProgress() ) / 1000;
        	final int minutes = seconds / 60;
        	
        	drawDigits( g, GameUtils.formatTime( minutes, seconds - minutes * 60 ), 66, 3 );
        } else
            drawDigits( g, Strings.getString( 7 ), 66, 3 );
        
        // Mostra o background deste nível
        if ( background != null )
            g.drawImage( background, 0, 0, Graphics.TOP | Graphics.LEFT );
        
        if ( overlay != null )
            g.drawImage( overlay, 63, 63, Graphics.VCENTER | Graphics.HCENTER );
        
        if ( popup != null )
            g.drawImage( popup, 63, 63, Graphics.VCENTER | Graphics.HCENTER );
        
        if ( message != null ) {
            g.setColor( 0xFFFFFF );
            g.setFont( Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE ) );
            g.drawString( message, 63, 63 - g.getFont().getHeight() / 2, Graphics.TOP | Graphics.HCENTER );
        }

        // The right label turns red while paused; otherwise both labels share the same yellow.
        if ( gameStatus == STATE_PAUSED )
            drawFooter( g, 0xFFEE00, 0xEE0000 );
        else
            drawFooter( g, 0xFFEE00, 0xFFEE00 );
    }
    
    /**
	 * Draws a footer bar with the labels of the left and right soft keys.
	 * 
	 * @param g
	 *            the <code>Graphics</code> context to use.
	 * @param left
	 *            the color for the label on the left.
	 * @param right
	 *            the color for the label on the right.
	 */
    private void drawFooter( final Graphics g, final int left, final int right ) {
        g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL ) );
        
        // Each label is drawn first in black one pixel down and to the right, then in colour,
        // which gives it a shadow.
        g.setColor( 0 );
        g.drawString( Strings.getString( 0 ), 3, 119, Graphics.BOTTOM | Graphics.LEFT );
        g.setColor( left );
        g.drawString( Strings.getString( 0 ), 2, 118, Graphics.BOTTOM | Graphics.LEFT );
        
        g.setColor( 0 );
        g.drawString( Strings.getString( 3 ), 127, 119, Graphics.BOTTOM | Graphics.RIGHT );
        g.setColor( right );
        g.drawString( Strings.getString( 3 ), 126, 118, Graphics.BOTTOM | Graphics.RIGHT );
    }
    
    protected final void keyReleased( final int keyCode ) {
        switch ( keyCode ) {
            // These keys act on press, so their release is ignored.
            case -23:
            case 23:
            case KEY_STAR:
                return;
                
            // Back fires on release rather than on press.
            case -21:
            case 21:
                app.commandAction( app.backCommand, this );
                return;
                
            case -20:
            case 20:
            case KEY_NUM0:
            case KEY_NUM5:
                return;
                
            // Each direction key's release undoes one startMoving made on its press.
            case -6:
            case 6:
            case -5:
            case 5:
            case -2:
            case 2:
            case -1:
            case 1:
            case KEY_NUM1:
            case KEY_NUM2:
            case KEY_NUM3:
            case KEY_NUM4:
            case KEY_NUM6:
            case KEY_NUM7:
            case KEY_NUM8:
            case KEY_NUM9:
                stopMoving();
                break;
                
            default:
                break;
        }
    }
    
    protected final void keyPressed( final int keyCode ) {    
        switch ( keyCode ) {
            case -23:
            case 23:
            case KEY_STAR:
                selectNextPlayer();
                break;

            case -22:
            case 22:
                app.commandAction( app.pauseCommand, this );
                break;

            case -20:
            case 20:
            case KEY_NUM0:
            case KEY_NUM5:
                shootBall();
                break;

            case -6:
            case 6:
            case KEY_NUM8:
                // Directions are in sixteenths of a pixel per move, so 16 is one pixel; the keypad
                // corners combine both axes.
                startMoving( 0, 16 );
                break;
                
            case -5:
            case 5:
            case KEY_NUM6:
                startMoving( 16, 0 );
                break;
                
            case -2:
            case 2:
            case KEY_NUM4:
                startMoving( -16, 0 );
                break;
                
            case -1:
            case 1:
            case KEY_NUM2:
                startMoving( 0, -16 );
                break;

            case KEY_NUM1:
                startMoving( -16, -16 );
                break;
                
            case KEY_NUM3:
                startMoving( 16, -16 );
                break;
                
            case KEY_NUM7:
                startMoving( -16, 16 );
                break;
                
            case KEY_NUM9:
                startMoving( 16, 16 );
                break;
                
            default:
                break;
        }
    }
    
    public final synchronized void updateGame() {
        // One AI player per team each tick. aiPlayer cycles from 1 to 3, so every field player
        // gets an update every third tick.
        sprites[ aiPlayer ].update();
        sprites[ aiPlayer + TEAM_SIZE ].update();

        // Update the players
        for ( int i = 1; i <= TEAM_SIZE * 2; i++ ) {
            // Predict the next transformation to check collisions
            sprites[ i ].predictBox();
       
            for ( int j = 0; j <= NUM_SPRITES - 1; j++ ) {
                // i is the moving sprite and j the one it may hit. When interact returns 2, i has
                // rebuilt its predicted box, and j = -1 restarts the scan at slot 0 after the loop
                // increment.
                if ( ( i != j ) && sprites[ j ].collide( sprites[ i ] ) ) {
                    switch ( sprites[ i ].interact( sprites[ j ] ) ) 
                    {    				
                        case 2:
                            // Check all sprites again
                            j = -1;
                            break;

                        case 1:
                        default:
                            break;
                    }
                }
            }
            
            // Moves only after every collision has been resolved against the predicted box.
            sprites[ i ].move();
        }

        // The ball takes one sub-step per unit of height, so a freshly kicked ball moves three
        // times per tick.
        for ( int i = 1; i <= ball.height; i++ ) {
            // Predict the next transformation to check collisions
            ball.predictBox();

            for ( int j = 1; j < NUM_SPRITES; ++j ) {
                // A player returns true when touching the ball, and ball.interact then adds it as
                // a candidate.
                if ( sprites[ j ].collide( ball ) ) {

                    switch ( ball.interact( sprites[ j ] ) ) 
                    {
                    	case 1:
                            break;
                            
                    	case 3: {
                            scoreGoal( sprites[ j ].speed );

                            // Ends both loops. j past the last slot stops the scan, and i = 3 ends
                            // the outer loop after this pass, because height never exceeds 3.
                            j = NUM_SPRITES;
                            i = 3;

                            app.sound.play( 2, 1 );
                            break;
                        }
                    }
                }
            }

            // Possession only changes hands when nobody holds the ball or the receiver is on the
            // other team; a same-team pick leaves the holder as it was.
            final Player receiver = ball.pickReceiver();
            
            if ( ballHolder == null || ballHolder.speed != receiver.speed ) {
                setBallHolder( receiver );
                ball.setCarrier( receiver );
            }
            
            ball.move();
        }
        
        // A ball at rest returns gameState to idle, whoever held it last.
        if ( !ball.moving ) {
            if ( gameState != GAME_IDLE )
                gameState = GAME_IDLE;
        }
        
        if ( ++aiPlayer > TEAM_SIZE )
            aiPlayer = 1;
    }

    
    public final void startGame() throws Exception {
        app.sound.stop();
        
        try {
            setupField();
            
            gameStatus = STATE_COUNTDOWN;

            // Speed 0 gives 100 ms per tick, and each speed step takes 9 ms off; speed 5 gives 55
            // ms.
            final int timerInterval = 100 - app.options.getGameSpeed() * 90 / 10;
            
            timer = new Timer();
            timer.schedule( gameTask = new GameTask( this, app.options.getDuration(), timerInterval ), timerInterval, timerInterval );
        } catch ( Exception e ) {
            throw e;
        }
    }
    
    public final void stopGame() {
    	// Termina o timer do nível
        final int elapsedTime = gameTask.getProgress();
        timer.cancel();
        timer = null;
        
        overlay = null;
        popup = null;
        message = null;
        
        app.submitScore( homeScore, awayScore, elapsedTime );
        
        // Reset ao placar
        homeScore = 0;
        awayScore = 0;
        
        // A null gameTask makes paint show the idle screen.
        gameTask = null;
    }
    
    public final void setBackground( final Image img ) {
        background = img;
    }
    
    public final void setOverlay( final Image img ) {
        overlay = img;
    }
    
    public final void setPopup( final Image img ) {
    	popup = img;
    }
    
    public final void setMessage( final String msg ) {
        message = msg;
    }
    
    final int getRecoveryTime() {
        return ( app.options.getAiDelay() + 2 );
    }
    
    /** Termina o movimento. */
    public final synchronized void stopMoving() {
        // Only the last release clears aim and halts the player. Pressing 4 then 2 gives holdCount
        // 2 and aim (0, -16); releasing 4 leaves aim unchanged, and releasing 2 resets it.
        if ( --holdCount <= 0 ) {
            holdCount = 0;
            aim.y = aim.x = 0;

            if ( gameStatus == STATE_PLAYING && selectedPlayer != null )
                selectedPlayer.stop();
        }
    }
    
    public final synchronized void startMoving( final int aimX, final int aimY ) {
        // aim is recorded even outside STATE_PLAYING, so setControlledPlayer and shootBall can
        // reapply it later.
        ++holdCount;

        aim.x = aimX;
        aim.y = aimY;

        // A jogada inicial não está a decorrer.
        if ( gameStatus != STATE_PLAYING || selectedPlayer == null )
        	return;
        
    	selectedPlayer.setDirection( aimX, aimY );
    }
    
    /** Chuta a bola para o ponto fixo (-112, 992). */
    public final synchronized void kickBall() {
        // The ball must have a carrier, since kickTo aims from it.
        setBallHolder( null );
        ball.kickTo( new Vector2( -112, 992 ) );
        
        app.sound.play( 3, 1 );
    }
    
    /** Remata a bola para o ponto fixo (2128, 992), do lado direito do campo. */
    public final synchronized void shootBall() {
        if ( gameStatus != STATE_PLAYING || ballHolder != selectedPlayer )
            return;
        
        setBallHolder( null );
        ball.kickTo( new Vector2( 2128, 992 ) );

        // kickTo turned the kicker toward the target; this puts it back on the direction keys
        // still held.
        selectedPlayer.setDirection( aim.x, aim.y );
        
        app.sound.play( 3, 1 );
    }
    
    /** Passa a bola a um jogador da equipa dos índices 4 a 6. */
    public final void passToMate() {
        int bestDist = Integer.MAX_VALUE;
        Player player = null;
        
        // Escolhe o receptor pela distância horizontal ao portador da bola
        for ( int i = TEAM_SIZE + 1; i <= TEAM_SIZE * 2; ++i )     
            if ( ballHolder != sprites[ i ] ) {
                final int dx = sprites[ i ].pos.x - ballHolder.pos.x;
    			
                // Starting from MAX_VALUE, a positive best is replaced by any smaller dx, and a
                // negative best only by a negative dx nearer zero. The dx values 30, -10 and -40
                // pick -10, so the nearest player on the left wins, otherwise the nearest on the
                // right.
                if ( ( ( bestDist > 0 && bestDist > dx ) || ( bestDist < 0 && dx < 0 && dx > bestDist ) ) ) {
                    bestDist = dx;
                    player = ( Player ) sprites[ i ];
                }
            }

        // kickTo still aims from the ball's own carrier, which clearing ballHolder does not touch.
        setBallHolder( null );
            
        // Positions are in sixteenths, so adding velocity shifted left by 3 aims where the
        // receiver will be after eight moves.
        Vector2 aim = player.pos.copy();
        if ( player.moving ) {
            aim.x += player.velocity.x << 3;
            aim.y += player.velocity.y << 3;
        }

        ball.kickTo( aim );
        
        app.sound.play( 3, 1 );
    }
    
    /** Passes the ball to a team mate, or selects the next player. */
    public final synchronized void selectNextPlayer() {
        if ( gameStatus != STATE_PLAYING )
            return;
        
        if ( ballHolder == selectedPlayer )  {
            int bestDist = Integer.MIN_VALUE;
            Player receiver = null;
            
            for ( int i = 1; i <= TEAM_SIZE; ++i )     
                if ( ballHolder != sprites[ i ] ) {
                    final int dx = sprites[ i ].pos.x - ballHolder.pos.x;
        			
                    // Starting from MIN_VALUE, this mirrors passToMate. The dx values -30, 20 and
                    // 50 pick 20, so the nearest mate to the right wins, otherwise the one least
                    // far to the left.
                    if ( ( ( bestDist < 0 && bestDist < dx ) || ( bestDist > 0 && dx > 0 && dx < bestDist ) ) ) {
                        bestDist = dx;
                        receiver = ( Player ) sprites[ i ];
                    }
                }
        	    
            final Vector2 aim = receiver.pos.copy();
            
            setBallHolder( null );
            // Control moves to the receiver before the lead is added, so setDirection with the
            // held aim may already have changed its velocity.
            setControlledPlayer( receiver );

            if ( receiver.moving ) {
                aim.x += receiver.velocity.x << 3;
                aim.y += receiver.velocity.y << 3;
            }
            
            ball.kickTo( aim );
             
            app.sound.play( 3, 1 );
        } else {
        	
            // Find the current index of the controlled player
            int k = 1;
            // The scan stops at slot 3 even without a match, so from slot 3 or an unlisted player
            // the next pick is slot 1.
            while ( k < TEAM_SIZE && sprites[ k ] != selectedPlayer )
                ++k;
            
            // Cycle to the next player
            if ( ++k == TEAM_SIZE + 1 )
                k = 1;

            setControlledPlayer( ( Player ) sprites[ k ] );
        }
    }
    
    /** Sets the player holding the ball. */
    public final void setBallHolder( final Player sprite ) {
        if ( sprite != null ) {
            // A home holder also takes control, so the user always steers whoever has the ball.
            gameState = GAME_IDLE + sprite.speed;
            
            if ( sprite.speed == 16 )
                setControlledPlayer( sprite );
        }
        
        ballHolder = sprite;
    }
    
    /** Controlls a player position. */
    public final void setControlledPlayer( final Player sprite ) {
        if ( selectedPlayer != null ) {
            selectedPlayer.selected = false;
            
            // The previous player stops unless it is selected again.
            if ( sprite != selectedPlayer )
                selectedPlayer.moving = false;
        }
        
        selectedPlayer = sprite;
   
        if ( selectedPlayer != null ) {
            selectedPlayer.selected = true;
            // A direction key that is still held carries over to the newly selected player.
            selectedPlayer.setDirection( aim.x, aim.y );
        }
    }
    
    /** Updates the respective score and issues new gamestate. */
    public final void scoreGoal( final int side ) {
        // side is the goal's speed. The goal at the left edge has 16, so a ball in it counts for
        // the away side.
        if ( side == 16 )
            awayScore++;
        else
            homeScore++;

        gameStatus = STATE_GOAL;
        
        // Clearing aim keeps keys held across the goal from resuming movement.
        aim.y = aim.x = 0;
    }

    public final String toString() {
        return "(" + "gameStatus: " + gameStatus + "; gameState: " + gameState + "; ballHolder: " + ballHolder + ")";
    }
}

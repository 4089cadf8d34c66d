/*
 * Runs the whole game as a MIDlet: it loads the sounds and shows the language list once, and
 * startGame then shows the splash screen while it builds the commands and every screen. Selections
 * from the menu, the settings form, the help and about screens and the high score form all come
 * back to commandAction, which switches the Display and drives the match view's state. The high
 * score form forwards its own commands here, so the public Command fields are shared with it.
 * destroyApp closes both record stores before the MIDlet is destroyed.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class FootBallApp extends MIDlet implements CommandListener {

	/**
	 * Left package-visible because SplashCanvas reads app.display to check which screen is
	 * current.
	 */
	Display display;
		
	private MainMenu menu;	
	private MatchCanvas gameView;
	private SplashCanvas splash;
	private HighScores scores;
	private HelpScreen helpScreen;
	private AboutForm about;
	protected SettingsForm options;	
	private LanguageList introScreen;
	
	public SoundPlayer sound;
	/**
	 * The MIDlet lifecycle may call startApp again after pauseApp, so this flag keeps the sounds
	 * and the language list from being created twice.
	 */
	private boolean started = false;
	
	/**
	 * These are public because other screens pass them back into commandAction; HighScores sends
	 * selectCommand and backCommand.
	 */
	public Command exitCommand;
	public Command backCommand;
	public Command pauseCommand;
	public Command cancelCommand;
	public Command selectCommand;

	public FootBallApp() {
		display = Display.getDisplay( this );		
	}

	/**
	 * Labels are read from Strings when the Command is created, so the language must already be
	 * chosen before startGame calls this. Any exception is swallowed, which leaves the later
	 * fields null.
	 */
	private void initCommands(){
		try{
			backCommand =new Command( Strings.getString(0), Command.BACK, 0 );
			selectCommand = new Command( Strings.getString(2), Command.OK, 0);
			pauseCommand = new Command( Strings.getString(3), Command.STOP, 1 );
			cancelCommand = new Command( Strings.getString(4), Command.CANCEL, 1 );
			exitCommand = new Command( Strings.getString(5), Command.EXIT, 1 );
			
			options = new SettingsForm( this );
			helpScreen = new HelpScreen( this );
			about = new AboutForm( this );
			menu = new MainMenu( this );
			// options is built first because the score tables are picked by options.getDuration(),
			// an index that must lie in 0..2.
			scores = new HighScores( this, options.getDuration() );
			gameView = new MatchCanvas( this );				
											
			menu.addCommand(exitCommand);		
			menu.addCommand(selectCommand);
			
			helpScreen.addCommand(cancelCommand);			
			about.addCommand(cancelCommand);
					
			helpScreen.setCommandListener(this);			
			about.setCommandListener(this);			
			menu.setCommandListener( this );
		}catch( Exception x ){}
	} 
	
	protected final void startApp() throws MIDletStateChangeException {
		if( started == false ){
			sound = new SoundPlayer();			
			// Four slots for the four loads below: slot 0 holds the MIDI tune (type 1) and slots 1
			// to 3 hold WAV effects (type 0).
			sound.allocate(4);
			sound.load( "f.mid", 0, 1 );
			sound.load( "wh.wav", 1, 0 );
			sound.load( "ap.wav", 2, 0 );
			sound.load( "kick.wav", 3, 0 );							
			
			display=Display.getDisplay(this);
			
			introScreen = new LanguageList( this );
			display.setCurrent(introScreen);
			
			started = true;
		}
	}
	
	public final void startGame(){				
		splash = new SplashCanvas( this );
		display.setCurrent( splash );
		
		(new Thread(splash)).start();
		// Runs on this thread while the splash thread sleeps for 3 seconds before it shows the
		// menu.
		initCommands();
		// A loop count of -1 makes the tune in slot 0 repeat without end.
		sound.play(0,-1);		
	}

	protected final void pauseApp() {
		if( gameView != null ){
			// Vibrates whenever a match view exists, then pauses only if the match is not already
			// paused, because pauseCommand toggles the state. The null Displayable is never read
			// in the pause branch.
			display.vibrate( 500 );
			if( gameView.gameStatus != MatchCanvas.STATE_PAUSED )
				commandAction( pauseCommand, null );
		}
	}

	public final void destroyApp( boolean unconditional ) throws MIDletStateChangeException {
		HighScores.closeStore();
		if( options != null )
			options.closeStore();
		notifyDestroyed();
	}

	public final void showMenu(){
		if( display != null ){
			display.setCurrent( menu );
			// Only a hint to the VM after a screen change; it frees nothing on its own.
			collectGarbage();
		}
		else
			display.setCurrent( display.getCurrent() );
	}
	
	public final void submitScore( int points, int conceded, int elapsed ){	
		// The new result is compared with the fifth row of the table for the current duration. If
		// it qualifies, the form opens with a name field; if not, the menu is shown. The tune
		// restarts in both cases.
		if( scores.qualifiesForTop5( points, conceded, options.getDifficulty() )){
			scores.insertScore( points, conceded, elapsed, options.getDifficulty() );
			display.setCurrent( scores );
			collectGarbage();
		}else{
			if( display != null ){
				display.setCurrent( menu );
				collectGarbage();
			}
			else
				display.setCurrent( display.getCurrent() );	
		}
		
		sound.play( 0,-1 );
	}

	/**
	 * Synchronized because it is called from the UI's command callbacks, from pauseApp and from
	 * HighScores. The branches are tested in order, so exit wins over the others.
	 */
	public final synchronized void commandAction( Command clickedCommand, Displayable currentDisplay ){		
		try{
			if( clickedCommand.equals( exitCommand ) ){
				exitApp();
			}else
			if( clickedCommand.equals( backCommand ) ){
				collectGarbage();
				// Back on the match view stops the match instead of switching the screen here.
				if( currentDisplay == gameView ){
					gameView.stopGame();			
				}else
					display.setCurrent( menu );
			}else
			if( clickedCommand.equals( cancelCommand ) ){
				collectGarbage();
				if( currentDisplay != gameView )
					display.setCurrent( menu );			
			}else
			if( clickedCommand.equals( pauseCommand ) ){
				// Pause works as a toggle between paused and playing; only pausing also asks for
				// garbage collection.
				if( gameView.gameStatus == MatchCanvas.STATE_PAUSED ){
					gameView.gameStatus = MatchCanvas.STATE_PLAYING;
				}else{
					gameView.gameStatus = MatchCanvas.STATE_PAUSED;				
					collectGarbage();
				}
			}else
			if( clickedCommand.equals( selectCommand ) || clickedCommand == List.SELECT_COMMAND ){
				if( display.getCurrent().equals( menu )){
					// Items 0 to 4 mean play, top 5, settings, help and exit; any other index does
					// nothing.
					switch( menu.getSelectedIndex() ){
						case 0:{
							display.setCurrent( gameView );						
							gameView.startGame();
							break;
						}
						case 1:
							display.setCurrent( scores );
							break;
						case 2 : 
							// Refreshed before it is shown so the form displays the values stored
							// now.
							options.refreshChoices();							
							display.setCurrent( options );
							break;
						case 3:
							display.setCurrent( helpScreen );
							break;
						case 4:							
							exitApp();
							break;
					}
				}else{
					// On leaving settings, the score form switches to the tables for the newly
					// chosen duration.
					if( display.getCurrent().equals( options ) ){
						scores.setDuration( options.getDuration() );								
					}
					display.setCurrent( menu);	
					sound.play( 0,-1 );					
				}
			}
		}catch( Exception x ){ x.printStackTrace(); }
		
	}

	/**
	 * Goes through destroyApp(true), so the stores are closed before notifyDestroyed; its checked
	 * exception is ignored.
	 */
	public final void exitApp(){
		try{ destroyApp(true); }
		catch( MIDletStateChangeException x ){}
	}
	
	public static final void collectGarbage(){
		try	{ Runtime.getRuntime().gc(); }
		catch( Exception x ){}
	}	
}

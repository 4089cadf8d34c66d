/*
 * A settings screen with exclusive choices for match length, difficulty and sound, backed by one
 * record in a record store. The constructor builds the choices and loads the stored record.
 * refreshChoices copies the stored values into the choices. OK reads them back through
 * applySettings and saves them, and both commands then hand control to the app. getAiDelay and
 * getGameSpeed map the difficulty index through Config tables for the match code.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Represents the settings screen for customizing the game's options.
 */
public final class SettingsForm extends Form implements CommandListener {

    /** Reference to the main MIDlet. */
    private FootBallApp app;
    
    /** Lists the options for the match length. */
    private ChoiceGroup durationChoice;
    
    /** Lists the options for the level of difficulty. */
    private ChoiceGroup difficultyChoice;
    
    /** Lists the options for the sounds. */
    private ChoiceGroup soundChoice;
    
    /**
     * Index into Config.durations; stays 1 until a stored record or the OK command changes it.
     */
    private int durationIndex = 1;
    
    /**
     * Index into Config.difficulties and Config.gameSpeeds, in the order of difficultyChoice.
     */
    private int difficultyIndex = 1;
    
    private Command backCommand;

    private Command okCommand;
    
    /** A class used as a repository for persistent records. */
    private RecordStore store;
    
    /** <code>true</code> if a new record is needed, <code>false</code> otherwise. */
    private boolean needsRecord = false;

    public SettingsForm( final FootBallApp app ) {
        super( Strings.getString( 26 ) );
        
        this.app = app;
        
        backCommand = new Command( Strings.getString( 4 ), Command.BACK, 1 );
        okCommand = new Command( Strings.getString( 1 ), Command.OK, 0 );
        
        this.addCommand( backCommand );
        this.addCommand( okCommand );
        this.setCommandListener( this );
        
        durationChoice = new ChoiceGroup( Strings.getString( 27 ), Choice.EXCLUSIVE );
        durationChoice.append( Strings.getString( 28 ), null );
        durationChoice.append( Strings.getString( 29 ), null );
        durationChoice.append( Strings.getString( 30 ), null );
        this.append( durationChoice );
        
        difficultyChoice = new ChoiceGroup( Strings.getString( 31 ), Choice.EXCLUSIVE );
        difficultyChoice.append( Strings.getString( 32 ), null );
        difficultyChoice.append( Strings.getString( 33 ), null );
        difficultyChoice.append( Strings.getString( 34 ), null );
        difficultyChoice.append( Strings.getString( 35 ), null );
        this.append( difficultyChoice );
        
        soundChoice = new ChoiceGroup( Strings.getString( 42 ), Choice.EXCLUSIVE );
        soundChoice.append( Strings.getString( 43 ), null );
        soundChoice.append( Strings.getString( 44 ), null );
        this.append( soundChoice );
        
        store = null;
        
        loadSettings();
    }
    
    public final void applySettings() {        
        durationIndex = durationChoice.getSelectedIndex();
        difficultyIndex = difficultyChoice.getSelectedIndex();
        // Sound choice 0 turns sound off; any other index turns it on.
        app.sound.setEnabled( soundChoice.getSelectedIndex() != 0 );
        
        saveSettings();
    }
    
    public final void refreshChoices() {
        // Call this before showing the form, so unconfirmed edits from a Back are replaced by the
        // saved values.
        durationChoice.setSelectedIndex( durationIndex, true );
        difficultyChoice.setSelectedIndex( difficultyIndex, true  );
        soundChoice.setSelectedIndex( ( app.sound.isEnabled() ? 1 : 0 ), true );
    }
    
	// O nome da record store de onde receberemos os dados
	private static final String STORE = "FootBallSettings";
	// O índice do registo onde está a informação com opções relativas
	// ao jogo.
	private static final int SETTINGS_INDEX = 1;
    
    public final synchronized void loadSettings() {
		try {
			// Passing true creates the store when it is absent; it stays open for saveSettings.
			store = RecordStore.openRecordStore( STORE, true );

			if ( store.getNumRecords() == 0 ) {
				// Ainda não existe nenhum registo guardado
				needsRecord = true;
				return;
			}

			final byte[] data = store.getRecord( SETTINGS_INDEX );

			if ( data != null ) {
                ByteArrayInputStream bais = null;
                DataInputStream dis = null;
                
				try {
                    bais = new ByteArrayInputStream( data );
                    dis = new DataInputStream( bais );
                    
                    // Field order must match saveSettings: two ints, then a boolean. Read or store
                    // errors are swallowed, keeping the current values.
                    this.durationIndex = dis.readInt();
                    this.difficultyIndex = dis.readInt();
                    this.app.sound.setEnabled( dis.readBoolean() );

					dis.close();
				} catch ( IOException ioe ) {
				}
			}
		} catch ( RecordStoreException e ) {
		}
    }
    
    public final synchronized void saveSettings() {
    	try {
			byte[] data = null;

            ByteArrayOutputStream baos = null;
            DataOutputStream dos = null;
    
            try {
                baos = new ByteArrayOutputStream();
                dos = new DataOutputStream( baos );

                dos.writeInt( this.durationIndex );
                dos.writeInt( this.difficultyIndex );
                dos.writeBoolean( this.app.sound.isEnabled() );

                data = baos.toByteArray();
                
                dos.close();
            } catch ( final IOException ioe ) {
                // Turning the write error into a RecordStoreException lets one catch close the
                // store for every failure.
                throw new RecordStoreException();
            }

            if ( needsRecord )
                store.addRecord( data, 0, data.length );
            else
                store.setRecord( SETTINGS_INDEX, data, 0, data.length );
            // Reached only after a successful write, so a failure keeps the flag set.
            needsRecord = false;
		} catch ( RecordStoreException t ) {
			closeStore();
		}
    }
    
    public final synchronized void closeStore() {
		// Calling it again after a close does nothing.
		if ( store == null )
			return;
        try {
			store.closeRecordStore();
        } catch ( final RecordStoreException e ) {
        }

        store = null;
    }
    
    public final int getDuration() {
        return durationIndex;
    }

    public final int getDifficulty() {
        return difficultyIndex;
    }

    public final int getAiDelay() {
        return Config.difficulties [ difficultyIndex ];
    }
    
    public final int getGameSpeed() {
        return Config.gameSpeeds [ difficultyIndex ];
    }

    public final void commandAction( final Command c, final Displayable d ) {
        if ( c == okCommand ) {
            applySettings();
            // OK saves before the app moves on; Back leaves the stored values as they were.
            app.commandAction( app.selectCommand, this );
        } else {
            app.commandAction( app.backCommand, this );
        }
    } 
}

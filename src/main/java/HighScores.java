/*
 * Shows and keeps the top 5 results for each of three match durations. The tables are static
 * arrays shared by every instance, and the current* fields alias the row set for the chosen
 * duration. The data is stored in the record store "FootBallTop5" as 15 records with id = table*5
 * + i + 1. Construction loads the store and picks a duration. After a match, qualifiesForTop5 and
 * then insertScore place the result and show a name field, and OK calls saveName, which writes
 * everything back.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Highscore holder class
 */
public final class HighScores extends Form implements CommandListener {

    private FootBallApp app;
    /**
     * Each table has six slots but only five are loaded, saved or shown; the sixth takes the row
     * pushed out when insertScore shifts at m = 4.
     */
    private static String[][] names = new String[ 3 ][6];
    /**
     * Aliases, not copies: writes through currentNames and the other current* fields change the
     * static tables directly.
     */
    private static String[] currentNames;
    private static int[][] scores = new int[ 3 ][6];
    private static int[] currentScores;
    private static int[][] conceded = new int[ 3 ][6];
    private static int[] currentConceded;
    private static int[][] durations = new int[ 3 ][6];
    private static int[] currentDurations;
    private static int[][] difficulties = new int[ 3 ][6];
    private static int[] currentDifficulties;
    /**
     * Set after defaults are filled in for an empty store, so the next save adds the 15 records
     * instead of overwriting ones that do not exist yet.
     */
    private static boolean needsRecords = false;
    private static RecordStore store; 
    private Command okCommand;
    private Command cancelCommand;
    private TextField nameField;
    /**
     * Integer.MAX_VALUE means no row is waiting for a name.
     */
    private int editIndex = Integer.MAX_VALUE;

    public HighScores( FootBallApp a, int duration){
        super(Strings.getString(25));
        app = a;
        okCommand =new Command( Strings.getString(1), Command.OK, 0 );
        cancelCommand = new Command( Strings.getString(4), Command.CANCEL, 1 );

        addCommand(cancelCommand);
        setCommandListener(this);
        // The static handle is reset because load opens the store again.
        store = null;
        load();
        setDuration( duration );
    }

    /**
     * duration indexes the tables directly, so a value outside 0..2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void setDuration( int duration ){
         currentNames = names[ duration ];
         currentScores = scores[ duration ];
        currentConceded = conceded[ duration];
        currentDurations = durations[ duration ];
        currentDifficulties = difficulties[ duration ];
        refresh();
    }

    /**
     * Only a row placed by insertScore gets the typed name and triggers a save; afterwards no row
     * is pending.
     */
    public final void saveName(){
        if(editIndex != Integer.MAX_VALUE){
            currentNames[editIndex] = nameField.getString();
            save();
        }
        editIndex = Integer.MAX_VALUE;
    }

    /**
     * Default scores fall by row and grow with the table: table 0 gets 5,4,3,2,1 and table 2 gets
     * 15,12,9,6,3. Conceded is 0 and difficulty is 1 for every row.
     */
    private static void initDefaults(){
        for( int table=0; table<3; table++)
            for( int i=0; i<5; i++ ){
                names[ table ][i] = Strings.getString(37);
                scores[ table ][i] = (5-i)*(table+1);		
                conceded[table][i] = 0;
                durations[table][i] = (int)Config.durations[table]/1000; 
                difficulties[table][i] = 1;
            }

        needsRecords = true;
    }

    public static final synchronized void load(){ 
    	try{
    		// The true flag creates the store if it is missing.
    		store = RecordStore.openRecordStore("FootBallTop5",true);
            int recordId;
            // For a new, empty store only the in-memory defaults are set; nothing is written until
            // save runs.
            if(store.getNumRecords()==0){ 
                initDefaults(); 
                return;
            }
            for( int table=0; table<3; table++)
            	for( int i=0; i<5; i++ ) {
            		// Example: table 1, row 2 reads record 1*5 + 2 + 1 = 8.
            		recordId = table*5 + i + 1;
            		byte[] buf;
            		if( ( buf= store.getRecord( recordId ) )!=null )
            			try{
            				// Fields are read in the same order save writes them. If a record
            				// fails partway, the fields read before the error replace the old
            				// values and the rest are kept.
            				ByteArrayInputStream bis = new ByteArrayInputStream( buf );
            				DataInputStream dis = new DataInputStream( bis );
            				names[ table ][i] = dis.readUTF();
            				scores[ table ][i] = dis.readInt(); 				
            				conceded[table][i] = dis.readInt();
            				durations[table][i] = dis.readInt();  
            				difficulties[table][i] = dis.readInt();
            				dis.close();
            			}catch( IOException x ) {}
            	}
    	}catch(RecordStoreException e) {}
    }

    /**
     * Safe to call again, since a null store returns at once; the handle is cleared afterwards.
     */
    public static final synchronized void closeStore(){
    	if(store == null) return;
    	try{
    		store.closeRecordStore();
        }catch(RecordStoreException e) {}			
        store = null;
    }

    public static final synchronized void save(){	
    	// Does nothing when the store is not open, for example after load failed or after
    	// closeStore.
    	if( store == null ) return;
        try{
            for( int table=0; table<3; table++)
                for( int i=0; i<5; i++ ){ 
                    byte[] buf;
            		try{
	            		ByteArrayOutputStream bos = new ByteArrayOutputStream();
	                    DataOutputStream dos = new DataOutputStream(bos);
	                    dos.writeUTF( names[ table ][i] );
	                    dos.writeInt( scores[ table ][i] );
	                    dos.writeInt( conceded[table][i] );
	                    dos.writeInt( durations[table][i] );
	                    dos.writeInt( difficulties[table][i] );
	            		buf = bos.toByteArray();
	            		dos.close();
            		}catch(IOException e) {
            			// Turned into a RecordStoreException so the outer catch closes the store;
            			// later saves then do nothing until load runs again.
            			throw new RecordStoreException();
            		}
                    // The records are added in table and row order, so a new store gives them ids
                    // 1 to 15, the same ids that setRecord and load compute.
                    if( needsRecords ) { 		
                        store.addRecord(buf,0,buf.length); 				
                    } else {
                        store.setRecord(table*5+i+1,buf,0,buf.length);
                    }
                }
            // records now exist, later saves overwrite them
            needsRecords = false;
        }catch(RecordStoreException e){ closeStore(); }		
    }

    /**
     * Deletes item 0 until the form is empty, then adds the header and one line per named row. The
     * line is "n. name " plus formatTime(score, conceded), so 3 scored and 1 conceded shows as
     * "03:01". It also takes the OK command away.
     */
    public final void refresh(){
        int items = size();
        for( int i=0; i<items; i++ ) delete( 0 );
        append( Strings.getString(39) );
        int i = 0;
        while( i < 5 ){
            if( currentNames[i] != null ){
                append( new StringBuffer().append( Integer.toString( i+1 )).
                        append(". ").append(currentNames[i]).append( " " ).
                        append( GameUtils.formatTime( currentScores[i], currentConceded[i] ) ).
                        append("\n").toString());
            }
            i++;
        }
        removeCommand(okCommand);
    }
    
    /**
     * Ranks by goal difference first, then by points, then by a strictly higher difficulty.
     * Example: if the row holds 5 scored and 2 conceded, 4-1 ties on the difference of 3 but has
     * fewer points, so it returns false, while 6-3 returns true. A difference of zero or less
     * never qualifies.
     */
    public final boolean isQualifying( int position, int points, int conceded, int difficulty ) { 
    	// only new scores with more unaccomplished points qualify
		if( (points - conceded) <= 0 )  return false;		
		// if not better then lowest score and highest time it can't be better
		if( ( points-conceded) < (currentScores[position] - currentConceded[position]) ) return false;		
		// if same unaccomplished points it still can be better if more real points
		if( (points-conceded) == (currentScores[position] - currentConceded[position]) ) {			
			// if worse real points it can't be better
            if( (points < currentScores[position]) ) return false;			
            // if better real points it is certainly better
            if( (points > currentScores[position]) ) return true;				
			// same points finally considering difficulty
            if( (difficulty <= currentDifficulties[position]) ) return false;
        }		
		return true;
    }

    /**
     * Beating the fifth row is enough to enter the table.
     */
    public final boolean qualifiesForTop5( int points, int conceded, int difficulty ){
    	return isQualifying( 4, points, conceded, difficulty );
    }

    public final void insertScore( int points, int conceded, int elapsed, int difficulty ){
        // Walks up from row 4 while the new result beats row m, moving row m down to m+1; row 4
        // falls into the spare sixth slot. Example: beating rows 4 and 3 but not row 2 stops at m
        // = 2, so the new row is 3.
        int m = 4;
        while( m>=0 ){
            if( isQualifying( m, points, conceded, difficulty ) ){
                currentNames[ m+1 ]=currentNames[ m ];
                currentScores[ m+1 ]=currentScores[ m ];
                currentConceded[ m+1 ]=currentConceded[ m ];
                currentDurations[ m+1 ]=currentDurations[ m ];
                currentDifficulties[ m+1 ]=currentDifficulties[ m ];
                m--;
            }else break;
        }
        // m < 4 means at least one row was beaten; if not, no row is left pending.
        if( m<4 ){
            editIndex = m+1;
            // The name stays empty until saveName copies in the text the user typed.
            currentNames[editIndex] = "";
            currentScores[editIndex] = points;
            currentConceded[editIndex] = conceded;
            // elapsed is divided by 1000 before it is stored.
            currentDurations[editIndex] = elapsed/1000;  
            currentDifficulties[ editIndex ] = difficulty;
            // Rebuilds the list like refresh, but the new row shows the prompt (string 40), a
            // TextField limited to 3 characters and a result line (string 41) in place of its
            // normal line.
            int items = size();
            for(int i=0;i<items;i++) delete(0);
            append( Strings.getString(39) );
            for(int i=0; i<5; i++ ){
                if( currentNames[i] != null ){
                    if(editIndex!=i) {
                        append(new StringBuffer().append( Integer.toString( i+1 )).append(". ").append(currentNames[i]).
                                append( " " ).append(GameUtils.formatTime( currentScores[i], currentConceded[ i ] ) ).append("\n").toString());
                    } else {
                        append( new StringBuffer().append(Integer.toString( editIndex+1 )).
                        		append(Strings.getString(40)).toString());
                        nameField = new TextField( "", currentNames[editIndex], 3 ,TextField.ANY );
                        append( nameField );
                        append( new StringBuffer().append(Strings.getString(41)).append(GameUtils.formatTime( currentScores[i], currentConceded[ i ]  ) ).append("\n").toString() );
                    }  
                }
            }
            addCommand(okCommand);
        } else editIndex = Integer.MAX_VALUE;
    }

    /**
     * OK makes the app show the menu, since the current screen is not the menu, then saves the
     * name and redraws. Any other command forwards backCommand and redraws without calling
     * saveName.
     */
    public final void commandAction(Command clickedCommand, Displayable currentDisplay) {
        if( clickedCommand == okCommand ){
            app.commandAction( app.selectCommand, this );
            saveName();
            refresh();
        }else{
            app.commandAction( app.backCommand, this );
            refresh();
        }
    }


}

/*
 * Keeps a pool of realized Players, one for each slot, and plays only one at a time. allocate must
 * be called before load or play. Starting a sound stops and deallocates the previous one, and
 * disabling the player also stops it.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Sound player class using WAV or MIDI
 */
public final class SoundPlayer {
    Player[] players;
    Player currentPlayer;
    
    protected boolean enabled;
    
    public final boolean 
    allocate( int poolSize ){
        players = new Player[ poolSize ];
        enabled=true;
        return true;
    }

    public final boolean 
    play( int id, int loop ){
        if(enabled){
            // A slot left empty by a failed load returns false and leaves the current sound
            // playing.
            if(players[id] == null) return false;
            // The previous player is always stopped and deallocated first, even when it is the
            // same slot; prefetch then gets it ready again.
            stop();
            try {				
                players[id].prefetch();
                players[id].setLoopCount(loop);
                players[id].start();
                currentPlayer = players[id];
            } catch(Exception e) {
                // On any failure the slot is deallocated but kept, so a later play tries it again.
                players[id].deallocate();
                return false;
            }
        }
        return true;
    }
        
    public final boolean 
    load( String fileName, int slot, int type ){
        try{
            switch(type){
                // Type 0 loads WAV, type 1 loads MIDI and any other type is rejected; files are
                // read from /Res/ in the jar.
                case 0: players[slot] = Manager.createPlayer(getClass().getResourceAsStream("/Res/"+fileName),"audio/x-wav"); break;
                case 1: players[slot] = Manager.createPlayer(getClass().getResourceAsStream("/Res/"+fileName),"audio/midi"); break;
                default: return false;
            }
            players[slot].realize();
            return true;
        }catch(Exception e){
            // The slot is cleared on failure, so play returns false for it.
            players[slot] = null;
            return false;
        }
    }
    
    public final void 
    stop(){
        if(currentPlayer != null){
            try { currentPlayer.stop(); } catch(Exception e) {}
            try { currentPlayer.deallocate(); } catch(Exception e) {}
            currentPlayer = null;
        }
    }
    
    public final void setEnabled( boolean e ){
        enabled=e;
        if(!enabled)  stop();
    }
    
    public final boolean isEnabled(){
        return enabled;
    }
}

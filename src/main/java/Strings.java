/**
 * Holds every user-visible text as one row per language, with columns in the same order as
 * languageNames: row 0 is English and row 4 is Italiano. getString looks up an id in the row of
 * the current language, so every row must keep 45 entries with the same meaning at each index.
 * Example: id 0 gives "Back" in English and "Zurück" in German.
 */
public final class Strings {

    /**
     * Index into strings and languageNames; it must stay in 0..4, or every lookup throws
     * ArrayIndexOutOfBoundsException. Text already copied into commands or forms does not change
     * when this changes.
     */
    public static int language = 0;    
    /**
     * Same order as the rows of strings, so the position of a name is the value to store in
     * language.
     */
    public final static String[] languageNames = { "English", "Deutsch", "Français", "Español", "Italiano" }; 

    /**
     * Ids used in the code shown: 0 to 5 for command labels, 14 to 18 and 21 for help, 25 for the
     * score form title, 37 for the default name, 39 for the list header, 40 for the name prompt
     * and 41 for the result label. Ids 0 and 4 are both "Back" in English but differ in other
     * languages, so each must keep its own slot.
     */
    public final static String strings[][] = {
    		
    		/**************************************************************************
    		* English
    		***************************************************************************/
    		{ "Back", "Ok", "Select", "Pause", "Back", "Exit", "LOADING ...", "8888", 
    	      "PAUSE", "START", "GOAL", "WON", "TIE", "LOST", 
    		  "Help", "Your team is waiting for you so grab the ball get ready to PLAY. HAVE FUN!\n", 
    		  "Controls:\n", "- select the number representing the direction you want to move:\n", 
    		  "\n- to shoot select:", "1,2,3,4,6,7,8,9\n", "5\n", "\n- to pass or control another player select:\n", 
    		  "*\n", "Football", "Begin Play", "Top 5", "Settings", "Duration:", "1 min", "3 min", "5 min", "Difficulty:", 
    		  "Division 2", "Division 1", "Professional", "International", "FootBall 1.0", "XXX", 
    		  "N. NAME SCORE TIME TYPE\n", "N. NAME SCORE\n", 
    		". Enter name:\n", "Result:", "Sound:", "Off", "On" },
    		
    		/**************************************************************************
    		* Deutsch
    		***************************************************************************/
    		{ "Zurück", "Ok", "Wählen", "Pause", "Storno", "Beenden", "LADE ...", "8888", 
    	      "PAUSE", "START", "TOR", "GEWINN", "REMIS", "VERLUST",
    	      "Anweisungen", "Alles ist schon für den Kampf bereitgestellt und man wartet nur auf DICH. Führen deine Kombinationen zum Sieg.\n",
    	      "Tasten:\n", "- Bewegung:\n", "\n- Schuss:", "1,2,3,4,6,7,8,9\n", "5\n", 
    	      "\n- Abgabe/Spieleränderung:", "*\n", "Football", "Spielen", "Top 5", "Optionen", "Kampfzeit:", "1 Min", "3 Min", 
    	      "5 Min", "Schwierigkeit:", "Oberliga", "Regionalliga", "2.Liga", "Bundesliga", "Football 1.0", "XXX",
    	      "Rangliste Name Score Zeit Typ\n", "R. NAME SCORE\n", 
    		". Name:\n", "Ergebniss:", "Ton", "Aus", "Auf"},

    		/**************************************************************************
    		* Fran\u00E7ais
    		***************************************************************************/
    		{ "En arrière", "O.K.", "Choisir", "Pause", "Annuler", "Fin", "Téléchargeant...", "8888", 
    	      "PAUSE", "DÉPART", "BUT!", "VICTOIRE", "MATCH NUL", "DÉFAITE",
    	      "Instructions", "Tout est prêt au match, on attend seulement toi. Que tes combinaisons t'amènent à victoire!",
    	      "touches:", "- movement:", "- tir:", "1,2,3,4,6,7,8,9", "5", "- change du joueur, passe:", "*", "Football",
    	      "Jouer un match", "Top 5", "Réglage", "Durée du match:", "1 min", "3 min", 
    	      "5 min", "Difficulté:", "Ligue régionale", "Seconde ligue", "Première lique", "Tricolores", "Football 1.0", "XXX",
    	      "Order Nome Score Temps Type\n", "O. Nom Score\n", 
    		". Nom:\n", "Résultat:", "Son", "De", "Sur" },

    		/**************************************************************************
    		* Espa\u00F1ol
    		***************************************************************************/
    		{ "Atrás", "Ok", "Seleccionar", "Pausa", "Anulación", "Fin", "SE GRABA ...", "8888", 
    	      "PAUSA", "INICIO", "GOL", "VICTORIA", "EMPATE", "HAS PERDIDO",
    	      "Instrucciones", "Todo está preparado para el partido. ¿Estás listo? Que tu selección te conduza a la victoria!\n",
    	      "Control:\n", "Teclas - movimento:\n", "\n- disparo:", "1,2,3,4,6,7,8,9\n", "5\n", "\n- pase/cambio de jugador:\n", "*\n", "Football",
    	      "Jugar al partido", "Top 5", "Ajustes", "Duración del partido:", "1 minuto", "3 minutos", 
    	      "5 minutos", "Nivel de dificultad:", "División regional", "2 segunda división B", "2 segunda división", "1 primera división", "Football 1.0", "XXX",
    	      "ORDEN NOMBRE RESULTADO TIPO\n ", "O. NOMBRE RESULTADO\n", 
    		". NOMBRE:\n", "Resultado:", "Son", "De", "En" },

    		/**************************************************************************
    		* Italiano
    		***************************************************************************/
    		{ "Indietro", "Ok", "Selezionare", "Pausa", "Cancellazione", "Fine", "STO CARICANDO...", "8888",
    		  "PAUSA", "START", "GOL", "VINCITA", "PAREGGIO", "PERDITA",
    		  "Istruzioni", "Tutto è pronto per la partita e si aspetta solo a TE. Che ti portino le tue combinazioni alla vincita!\n",
    	      "Tasti:\n", "- movimento:\n", "\n- tiro:", "1,2,3,4,6,7,8,9\n", "5\n", "\n- passaggio del pallone e cambio del giocatore:", "*\n", "Football",
    	      "Giocare la partita", "Top 5", "Impostazione", "Durata della partita:", "1 min", "3 min ", 
    	      "5 min", "Difficoltà:", "Campionato regionale", "Serie 2", "Serie 1", "Rappresentazione",
    	      "Football 1.0", "XXX", "ORDINE NOME PUNTEGGIO TEMPO TIPO\n", "O. NOME PUNTEGGIO\n", 
    		  ". Nome:\n", "Risultato:", "Suono", "Da", "In" },
    };

	/**
	 * The language is read on every call, with no fallback to English; an id of 45 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final static String getString( int id ){
		return strings[ language ][ id ];
	}
}

/**
 * Constant lookup tables: match lengths in milliseconds, speed values and difficulty values,
 * chosen by index.
 */
public final class Config {
	public static final long[] durations = { 60000L, 180000L, 300000L }; // v milisekundách
	public static final int[] gameSpeeds = { 3, 5, 7, 9 };
	public static final int[] difficulties = { 0, 1, 1, 2 };
}

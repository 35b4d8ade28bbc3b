/*
 * Holds two shared integer constants: NONE as zero and MAX_SIZE as 39.
 */
package inapp.wysa;

public class InAppConstants {

	public static final int NONE = 0;

    public static final int MAX_SIZE = 39;
}

/*
 * Declares class BR with a single public int constant, _all, equal to zero.
 */
package ctel.enforcementmobile;

public class BR {
  public static final int _all = 0;
}

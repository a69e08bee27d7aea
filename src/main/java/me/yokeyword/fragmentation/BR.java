/*
 * Defines three fixed int identifiers, numbered 0 to 2, usable as compile-time constants.
 */
package me.yokeyword.fragmentation;

public class BR {
    public final static int _all = 0;
    public final static int item = 1;
    public final static int onClickListener = 2;
}

/*
 * Holds one compile-time switch, DEBUG, fixed to false.
 */
package cn.com.beltaren;

public final class DebugFlags {
    public static final boolean DEBUG = false;
}

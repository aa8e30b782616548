/*
 * Holds a single compile-time int constant, layoutId, for shared use.
 */
package app.ids;

public final class ResourceIds {
    public static final int layoutId = 2130969311;
}

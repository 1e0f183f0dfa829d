/*
 * Holds three layout identifiers as constants, each set once in a static initializer.
 */
package app.ids;

public final class ResourceIds {
    public static final int layoutBoard;
    public static final int layoutMain;
    public static final int layoutMenu;

    static {
        layoutMain = 2130903084;
        layoutBoard = 2130903206;
        layoutMenu = 2130903243;
    }
}

/*
 * Groups fixed int values and int arrays as static members; each array lists its values in
 * ascending numeric order.
 */
package app.resids;

public final class ResourceIds {
    public static final int  ZERO_ID     = 0;
    /**
     * final fixes only the array reference: its elements can still be assigned, and every reader
     * shares the same array object.
     */
    public static final int[] ATTRS_GROUP_ONE = {
        16843173,
        16843551,
        16844359,
        2130903084,
        2130903206,
    };
    /**
     * The scalar constants stand apart from the arrays declared next to them; nothing in this
     * class ties a scalar to an array.
     */
    public static final int  NINE_ID     = 9;
    public static final int[] ATTRS_GROUP_TWO = {
        2130903180,
        2130903181,
        2130903182,
        2130903183,
        2130903184,
        2130903185,
        2130903186,
    };
    public static final int  TEN_ID      = 10;
    public static final int[] ATTRS_GROUP_THREE = {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130903178,
        2130903187,
        2130903188,
        2130903189,
        2130903340,
    };
    public static final int  ELEVEN_ID   = 11;
    public static final int[] ATTRS_GROUP_FOUR = {
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051,
    };
    public static final int[] ATTRS_GROUP_FIVE = {
        16843173,
        16844052,
    };
    public static final int[] ATTRS_GROUP_SIX = {
        16842948,
        16842987,
        16842993,
        2130903172,
        2130903173,
        2130903174,
        2130903175,
        2130903176,
        2130903209,
        2130903267,
        2130903280,
        2130903286,
    };
}

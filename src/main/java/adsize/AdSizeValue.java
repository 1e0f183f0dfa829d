/*
 * Immutable width and height pair with value semantics: two sizes are equal when both numbers
 * match, and the hash and the text form come from the same two fields.
 */
package adsize;

/**
 * An ad's width and height. -1 and -2 stand for a size that adapts to the screen.
 */
public final class AdSizeValue {

    private final int width;
    private final int height;

    public AdSizeValue(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AdSizeValue)) {
            return false;
        }
        AdSizeValue other = (AdSizeValue) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        // For example, 320 by 50 gives 31*320+50 = 9970 and prints as 320x50.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}

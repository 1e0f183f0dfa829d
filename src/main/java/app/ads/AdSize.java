/*
 * Represents a fixed set of named ad dimensions as wrappers around an AdSizeValue built from a
 * width and height. Width, height, equality, hash code and text form all delegate to the wrapped
 * value, so two instances are equal exactly when their wrapped values are equal, whichever
 * constructor built them.
 */
package app.ads;

import adsize.AdSizeValue;

/**
 * Fixed ad sizes, each backed by an {@link AdSizeValue}.
 */
@Deprecated
public final class AdSize {

    public static final AdSize ADAPTIVE = new AdSize(-1, -2, "mb");

    public static final AdSize BANNER = new AdSize(320, 50, "mb");

    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "as");

    public static final AdSize FULL_BANNER = new AdSize(468, 60, "as");

    public static final AdSize LEADERBOARD = new AdSize(728, 90, "as");

    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600, "as");

    private final AdSizeValue adSize;

    private AdSize(int width, int height, String str) {
        this(new AdSizeValue(width, height));
    }

    public AdSize(AdSizeValue adSize) {
        this.adSize = adSize;
    }

    public final int getWidth() {
        return this.adSize.getWidth();
    }

    public final int getHeight() {
        return this.adSize.getHeight();
    }

    @Override
    public final boolean equals(Object o) {
        // A null argument fails the instanceof test, so equals returns false rather than throwing.
        if (!(o instanceof AdSize)) {
            return false;
        }
        AdSize other = (AdSize) o;
        return this.adSize.equals(other.adSize);
    }

    @Override
    public final int hashCode() {
        return this.adSize.hashCode();
    }

    @Override
    public final String toString() {
        return this.adSize.toString();
    }
}

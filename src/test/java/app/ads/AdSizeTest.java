/*
 * Checks the dimensions of the fixed AdSize constants, and that AdSize equality and hash codes
 * follow width and height, so a size built from a matching AdSizeValue equals the constant.
 */
package app.ads;

import adsize.AdSizeValue;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class AdSizeTest {

    @Test
    public void sizesCompareByWidthAndHeight() {
        assertEquals(320, AdSize.BANNER.getWidth());
        assertEquals(50, AdSize.BANNER.getHeight());
        assertEquals(-1, AdSize.ADAPTIVE.getWidth());
        assertEquals(-2, AdSize.ADAPTIVE.getHeight());

        AdSize banner = new AdSize(new AdSizeValue(320, 50));
        assertEquals(AdSize.BANNER, banner);
        assertEquals(AdSize.BANNER.hashCode(), banner.hashCode());
        // Order matters: 50 by 320 is not equal to 320 by 50.
        assertNotEquals(AdSize.BANNER, new AdSize(new AdSizeValue(50, 320)));
        assertNotEquals(AdSize.MEDIUM_RECTANGLE, AdSize.FULL_BANNER);
    }
}

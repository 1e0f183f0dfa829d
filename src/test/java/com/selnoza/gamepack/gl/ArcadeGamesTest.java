/*
 * Draws the Games menu's three arcade previews into 240 by 240 bitmaps and requires each one to
 * have enough drawn pixels.
 */
package com.selnoza.gamepack.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.selnoza.gamepack.gl.brickbreaker.BrickBreakerModel;
import com.selnoza.gamepack.gl.match3.Match3Engine;
import com.selnoza.gamepack.gl.snake.SnakeGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

/**
 * The Games menu's previews of the arcade games, drawn as GameMenuAdapter draws them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArcadeGamesTest {

    /**
     * Counts pixels that are not 0, that is, not fully transparent black. A new ARGB_8888 bitmap
     * starts with every pixel at 0.
     */
    static int drawnPixels(Bitmap bitmap) {
        int drawn = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                drawn += bitmap.getPixel(x, y) != 0 ? 1 : 0;
            }
        }
        return drawn;
    }

    @Test
    public void previewsOfTheThreeGamesAreDrawn() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap[] previews = new Bitmap[3];
        for (int i = 0; i < 3; i++) {
            previews[i] = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        }
        new Match3Engine().draw(context, new Canvas(previews[0]));
        new BrickBreakerModel().drawLogo(context, new Canvas(previews[1]));
        new SnakeGame().drawLogo(context, new Canvas(previews[2]));
        for (Bitmap preview : previews) {
            // The threshold is 240 * 240 / 20 = 2880 of 57600 pixels, so each preview must cover
            // more than 5 percent of its bitmap.
            assertTrue(drawnPixels(preview) > 240 * 240 / 20);
        }
    }
}

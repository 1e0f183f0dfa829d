package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the game's images from the assets and draws the shared frames and overlays.
 */
public class BitmapLoader {

    /**
     * A cell of a board numbered row by row.
     */
    public static class Coordinate {
        public int row, col;
    }

    public static Bitmap loadScaled(Context context, String asset, int width, int height) throws IOException {
        InputStream in = context.getAssets().open(asset);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + asset);
            }
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } finally {
            in.close();
        }
    }

    public static Bitmap loadScaledBitmap(Context context, String asset, int width, int height) throws IOException {
        return loadScaled(context, asset, width, height);
    }

    // Draws the asset scaled to the whole canvas; an asset that cannot be read leaves it as it is.
    public static void drawAsset(Context context, Canvas canvas, String asset) {
        try {
            canvas.drawBitmap(loadScaled(context, asset, canvas.getWidth(), canvas.getHeight()), 0, 0, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void fillCoordinate(int index, int columns, int rows, Coordinate out) {
        out.row = index / columns;
        out.col = index % columns;
    }
}

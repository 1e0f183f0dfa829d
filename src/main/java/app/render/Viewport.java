/*
 * Holds one column-major 4x4 orthographic matrix, computed once from the view size.
 */
package app.render;

import android.opengl.Matrix;

/**
 * The projection every shape and texture draws with: pixel coordinates of a view of
 * width x height, origin at the top left, y growing downwards.
 */
public class Viewport {
    public final float[] matrix = new float[16];

    public Viewport(int width, int height) {
        // Passing height as bottom and 0 as top flips y.
        Matrix.orthoM(matrix, 0, 0, width, height, 0, -1, 1);
    }
}

/*
 * A square image button. setCenterAndRadius gives it inclusive bounds, and while disabled it
 * neither draws nor reports hits.
 */
package com.selnoza.gamepack.gl.boardgames;

import android.content.Context;

import app.render.TextureShaderProgram;
import app.render.TextureFrames;

public class TouchButton {

    TextureFrames sprite;
    int centerX;
    int centerY;
    int radius;
    int left;
    int top;
    int right;
    int bottom;
    /**
     * Starts false, so a new button stays hidden and ignores touches until setEnabled(true) is
     * called.
     */
    private boolean enabled = false;

    void draw()
    {
        if (enabled == false)
        {
            return;
        }
        sprite.drawFrame(left, top, right, bottom, 0);
    }

    public boolean contains(int x, int y)
    {
        if (enabled == false)
        {
            return false;
        }
        // Edges count as inside. A centre of (100, 50) with radius 20 gives left 80 and right 120,
        // and x = 120 is a hit.
        return (x >= left && x <= right && y >= top && y <= bottom) ? true : false;
    }

    void loadImage(TextureShaderProgram program, Context context, String fileName)
    {
        try {
            // The sprite holds one frame, which draw shows as frame 0.
            sprite = new TextureFrames(program, context, fileName, 1);
        }
        catch (Exception ex)
        {

        }
    }

    public void setCenterAndRadius(int centerX, int centerY, int radius)
    {
        left = centerX - radius;
        top = centerY - radius;
        right = centerX + radius;
        bottom = centerY + radius;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
    }

    void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}

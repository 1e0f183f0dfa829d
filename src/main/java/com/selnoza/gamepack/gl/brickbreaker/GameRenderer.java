/*
 * Renders the brick breaker screen with OpenGL ES 2.0 for GameView. onSurfaceChanged first lays
 * out the model for the new size, then builds its shapes and textures from the model's layout
 * values. onDrawFrame draws the background and a dimmed top band, then one of two screens: the
 * menu dialog when dialogOpen is set, otherwise the board, ball, score text, menu icon, paddle,
 * lock and visible bricks. Every shape draws through the painter shader and every texture through
 * textureManager, and both use the same Viewport.
 */
package com.selnoza.gamepack.gl.brickbreaker;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.render.CircleShape;
import app.render.FontRenderer;
import app.render.RectangleShape;
import app.render.ShaderProgram;
import app.render.TextureShaderProgram;
import app.render.TextureFrames;
import app.render.TextureQuad;
import app.render.Viewport;
import menu.AdManager;
import geometry.Point;

/**
 * Draws whatever fragment.gameState holds each frame; all GL objects are rebuilt on every surface
 * change, the lock and paddle textures lazily on the next in-game frame.
 */
public class GameRenderer implements GLSurfaceView.Renderer
{
    BrickBreakerFragment fragment;
    int viewWidth;
    int viewHeight;
    Viewport viewport;
    ShaderProgram painter;
    RectangleShape spriteBatch;
    CircleShape boardBatch;
    CircleShape frameBatch;
    CircleShape ballBatch;
    CircleShape paddleBatch;
    TextureShaderProgram textureManager;
    private FontRenderer fontRenderer;
    private TextureFrames menuImage;
    private TextureFrames exitImage;
    private TextureFrames soundOnImage;
    private TextureFrames soundOffImage;
    /**
     * Indexed by a brick's color index 0 to 6, in the order the files are loaded in
     * onSurfaceChanged.
     */
    private TextureFrames[] brickImages = new TextureFrames[7];
    private TextureFrames paddleImage;
    private TextureFrames lockImage;
    private TextureQuad backgroundImage;

    /**
     * Scratch corners that bounds objects fill through getCorners(); reused on every draw to
     * avoid allocating per frame.
     */
    Point pointA = new Point(0, 0);
    Point pointB = new Point(0, 0);

    GameRenderer(BrickBreakerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        // The model is read once so both branches of the frame use the same object.
        BrickBreakerModel brickBreakerState = fragment.gameState;

        int middle;

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        backgroundImage.drawFrame(0, 0, viewWidth, viewHeight);

        // Black at alpha 0x50 of 0xff, for the band built at y = margin with height blockSize.
        painter.setColorWithAlpha(0x00, 0x00, 0x00, 0x50);
        frameBatch.draw();

        if(brickBreakerState.dialogOpen)
        {
            brickBreakerState.menuBounds.getCorners(pointA, pointB);
            exitImage.drawFrame(pointA.x, pointA.y, pointB.x, pointB.y, 0);

            // Despite their names, these are the bands built at y = margin*2 + blockSize and y =
            // margin*3 + blockSize*2, as wide as the frame band; the ball and paddle themselves
            // are not drawn in the dialog.
            ballBatch.draw();
            paddleBatch.draw();

            fontRenderer.drawText(brickBreakerState.fieldLeft, brickBreakerState.menuY, brickBreakerState.textHeight, " Sound");

            brickBreakerState.soundIcon.getCorners(pointA, pointB);
            // The sound icon follows AdManager.soundEnabled, the same flag the view's sound button
            // toggles.
            if (AdManager.soundEnabled)
            {
                soundOnImage.drawFrame(pointA.x, pointA.y, pointB.x, pointB.y, 0);
            }
            else
            {
                soundOffImage.drawFrame(pointA.x, pointA.y, pointB.x, pointB.y, 0);
            }

            String title = " Reset high score";
            // resetTaps is 4 when the dialog opens and drops by one per tap on the reset button,
            // so 4 shows no count, 3 to 1 show it, and 0 shows done: after two taps the title is "
            // Reset high score (2)".
            if (brickBreakerState.resetTaps > 0 && brickBreakerState.resetTaps < 4)
            {
                title += " (" + brickBreakerState.resetTaps + ")";
            }
            if (brickBreakerState.resetTaps == 0)
            {
                title += " (done)";
            }
            fontRenderer.drawText(brickBreakerState.fieldLeft, brickBreakerState.exitY, brickBreakerState.textHeight, title);
        }
        else
        {
            boardBatch.draw();

            painter.setColor(0x00, 0x0, 0x0);
            // Top of the playing field: board band start (margin + blockSize + margin) plus the
            // padding inset; with margin 10, blockSize 60 and padding 5, middle is 85.
            middle = brickBreakerState.margin + brickBreakerState.blockSize + brickBreakerState.margin + brickBreakerState.padding;
            // The field is filled black over scaleX by scaleY, padding inside the board band on
            // every side.
            spriteBatch.draw(brickBreakerState.fieldLeft,              middle, brickBreakerState.fieldLeft + brickBreakerState.scaleX, middle + brickBreakerState.scaleY);

            painter.setColor(0xff, 0xff, 0xff);

            // The ball is drawn as a white rectangle covering its bounds.
            brickBreakerState.ball.getCorners(pointA, pointB);
            spriteBatch.draw(pointA.x, pointA.y, pointB.x, pointB.y);

            // gameOverTimer picks the text line: 1 shows GAME OVER, 0 and 2 show the scores, 3
            // shows the new game prompt, and any other value draws no text.
            switch (brickBreakerState.gameOverTimer)
            {
                case 1:
                    fontRenderer.drawText(brickBreakerState.fieldLeft, brickBreakerState.scoreTextY, brickBreakerState.textHeight, " GAME OVER");
                    break;

                case 0:
                case 2:
                    String scoreLine = " " + String.format("%04d", brickBreakerState.score);
                    // Scores are padded to four digits and lives 3, 2 or 1 add one x per life:
                    // score 42, bestScore 1200 and 2 lives give " 0042 hi:1200 [xx]"; other lives
                    // counts add no marker.
                    scoreLine += " hi:" + String.format("%04d", brickBreakerState.bestScore) + (brickBreakerState.lives == 3 ? " [xxx]" : "");
                    scoreLine += brickBreakerState.lives == 2 ? " [xx]" : "";
                    scoreLine += brickBreakerState.lives == 1 ? " [x]" : "";
                    fontRenderer.drawText(brickBreakerState.fieldLeft, brickBreakerState.scoreTextY, brickBreakerState.textHeight, scoreLine);
                    break;
                case 3:
                    fontRenderer.drawText(brickBreakerState.fieldLeft, brickBreakerState.scoreTextY, brickBreakerState.textHeight, " Start a new game");
                    break;
            }

            brickBreakerState.menuBounds.getCorners(pointA, pointB);
            menuImage.drawFrame(pointA.x, pointA.y, pointB.x, pointB.y, 0);

            // Loaded on the first in-game frame after each surface change, which drops these two.
            if (lockImage == null)
                lockImage = new TextureFrames(textureManager, fragment.getActivity(), "img_lock.png", 1);
            if (paddleImage == null)
                paddleImage = new TextureFrames(textureManager, fragment.getActivity(), "brickbreaker_paddle.png", 1);

            brickBreakerState.paddle.getCorners(pointA, pointB);
            // The paddle texture spans brickSize*3 by brickSize from the paddle's first corner,
            // the same width that GameView's right-wall clamp assumes.
            paddleImage.drawFrame(pointA.x, pointA.y, pointA.x + brickBreakerState.brickSize * 3, pointA.y + brickBreakerState.brickSize, 0);

            // In SERVICE1 the lock covers the middle third of the paddle, from brickSize to
            // brickSize*2 past its left edge; a touch lift in GameView moves the state on to
            // SERVICE2.
            if (brickBreakerState.state == BrickBreakerModel.GameState.SERVICE1)
            {
                brickBreakerState.paddle.getCorners(pointA, pointB);
                lockImage.drawFrame(pointA.x + brickBreakerState.brickSize, pointA.y, pointA.x + brickBreakerState.brickSize * 2, pointA.y + brickBreakerState.brickSize, 0);
            }

            // Rows run to ROWS and columns to COLS, the two sizes of brickRects.
            for (int row = 0; row < BrickBreakerModel.ROWS; row++)
            {
                for (int col = 0; col < BrickBreakerModel.COLS; col++)
                {
                    if (brickBreakerState.brickRects[row][col].isVisible())
                    {
                        brickBreakerState.brickRects[row][col].getCorners(pointA, pointB);

                        // A color index outside 0 to 6 draws nothing for that brick.
                        switch (brickBreakerState.brickRects[row][col].getColorIndex())
                        {
                            case 0:
                                brickImages[0].drawFrame(pointA.x, pointA.y, pointB.x, pointB.y, 0);
                                break;

                            case 1:
                                brickImages[1].drawFrame(pointA.x, pointA.y, pointB.x, pointB.y, 0);
                                break;

                            case 2:
                                brickImages[2].drawFrame(pointA.x, pointA.y, pointB.x, pointB.y, 0);
                                break;

                            case 3:
                                brickImages[3].drawFrame(pointA.x, pointA.y, pointB.x, pointB.y, 0);
                                break;

                            case 4:
                                brickImages[4].drawFrame(pointA.x, pointA.y, pointB.x, pointB.y, 0);
                                break;

                            case 5:
                                brickImages[5].drawFrame(pointA.x, pointA.y, pointB.x, pointB.y, 0);
                                break;

                            case 6:
                                brickImages[6].drawFrame(pointA.x, pointA.y, pointB.x, pointB.y, 0);
                                break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        this.viewWidth = width;
        this.viewHeight = height;
        BrickBreakerModel brickBreakerState = fragment.gameState;
        // layout() must run before any of the model's margin, padding, blockSize, fieldLeft or
        // scale values below are read.
        brickBreakerState.layout(width, height);

        // Integer division by 40, so scaleX 800 gives 20 and any scaleX below 40 gives 0.
        int resolution = brickBreakerState.scaleX / 40;
        viewport = new Viewport(width, height);
        painter = new ShaderProgram(viewport);
        spriteBatch = new RectangleShape(painter);
        frameBatch = new CircleShape(painter);
        // The band reaches padding past the field on both sides: x from fieldLeft - padding, width
        // scaleX + padding*2, y margin, height blockSize.
        frameBatch.buildVertices(
                brickBreakerState.fieldLeft - brickBreakerState.padding,
                brickBreakerState.margin,
                brickBreakerState.scaleX + brickBreakerState.padding * 2,
                brickBreakerState.blockSize, resolution);

        ballBatch = new CircleShape(painter);
        ballBatch.buildVertices(
                brickBreakerState.fieldLeft - brickBreakerState.padding,
                brickBreakerState.margin * 2 + brickBreakerState.blockSize,
                brickBreakerState.scaleX + brickBreakerState.padding * 2,
                brickBreakerState.blockSize, resolution);

        paddleBatch = new CircleShape(painter);
        paddleBatch.buildVertices(
                brickBreakerState.fieldLeft - brickBreakerState.padding,
                brickBreakerState.margin * 3 + brickBreakerState.blockSize * 2,
                brickBreakerState.scaleX + brickBreakerState.padding * 2,
                brickBreakerState.blockSize, resolution);

        textureManager = new TextureShaderProgram(viewport);
        lockImage = null;
        paddleImage = null;
        // The background texture is stretched over the whole surface.
        backgroundImage = new TextureQuad(textureManager, fragment.getActivity(), "img_bg_tic_tac_toe.png", width, height);

        boardBatch = new CircleShape(painter);
        // The board starts at y = margin*2 + blockSize with height scaleY + padding*2, so the
        // black field drawn at middle leaves a padding-wide rim on each side.
        boardBatch.buildVertices(brickBreakerState.fieldLeft - brickBreakerState.padding, brickBreakerState.margin + brickBreakerState.blockSize + brickBreakerState.margin, brickBreakerState.scaleX + brickBreakerState.padding * 2, brickBreakerState.scaleY + brickBreakerState.padding * 2, resolution);
        fontRenderer = new FontRenderer(textureManager, fragment.getActivity(), "font_tw_cen_mt_condensed_128.txt");

        brickImages[0] = new TextureFrames(textureManager, fragment.getActivity(), "brickbreaker_brick_red.png", 1);
        brickImages[1] = new TextureFrames(textureManager, fragment.getActivity(), "brickbreaker_brick_orange.png", 1);
        brickImages[2] = new TextureFrames(textureManager, fragment.getActivity(), "brickbreaker_brick_yellow.png", 1);
        brickImages[3] = new TextureFrames(textureManager, fragment.getActivity(), "brickbreaker_brick_green.png", 1);
        brickImages[4] = new TextureFrames(textureManager, fragment.getActivity(), "brickbreaker_brick_blue.png", 1);
        brickImages[5] = new TextureFrames(textureManager, fragment.getActivity(), "brickbreaker_brick_purple.png", 1);
        brickImages[6] = new TextureFrames(textureManager, fragment.getActivity(), "brickbreaker_brick_cyan.png", 1);

        menuImage = new TextureFrames(textureManager, fragment.getActivity(), "img_menu.png", 1);
        soundOnImage = new TextureFrames(textureManager, fragment.getActivity(), "img_sound_on.png", 1);
        soundOffImage = new TextureFrames(textureManager, fragment.getActivity(), "img_sound_off.png", 1);
        exitImage = new TextureFrames(textureManager, fragment.getActivity(), "img_exit.png", 1);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        // Only the clear color is set here; everything that depends on the surface size is built
        // in onSurfaceChanged.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
    }
}

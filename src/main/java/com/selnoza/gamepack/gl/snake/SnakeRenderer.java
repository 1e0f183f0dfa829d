/*
 * Draws one snake game screen with OpenGL ES 2.0, reading all layout and play state from the
 * SnakeGame held by the owning fragment. onSurfaceChanged first has the game recompute its layout
 * for the new size, then builds the shapes, shader programs, font and sprites from that layout.
 * GLSurfaceView calls it before the first onDrawFrame, which relies on those objects. Each frame
 * paints the background and top bar, then either the pause screen or the 10 by 10 board with food,
 * snake, status text and head sprite. Cells are numbered row times ten plus column.
 */
package com.selnoza.gamepack.gl.snake;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import geometry.Point;
import app.render.CircleShape;
import app.render.FontRenderer;
import app.render.RectangleShape;
import app.render.ShaderProgram;
import app.render.TextureShaderProgram;
import app.render.TextureFrames;
import app.render.TextureQuad;
import app.render.TriangleShape;
import app.render.Viewport;

public class SnakeRenderer implements GLSurfaceView.Renderer {
    SnakeRenderer (GameFragment fragment){
        this.fragment = fragment;
    }

    GameFragment fragment;
    Viewport viewport;
    ShaderProgram painter;
    RectangleShape quadRenderer;
    TriangleShape overlay;
    CircleShape gridPanel;
    CircleShape topBar;
    CircleShape bottomBar;
    /**
     * Scratch points reused every frame to receive the icon rectangle's corners, so drawing
     * allocates no new points for them.
     */
    private Point gridMin = new Point(0,0), gridMax = new Point(0,0);

    private FontRenderer fontRenderer;
    TextureShaderProgram textures;
    private TextureFrames aliveSprite, deadSprite, menuSprite, exitSprite;
    private TextureQuad background;

    
    @Override
    public void onDrawFrame(GL10 glUnused) {
        // The game is read fresh each frame because touch handling changes its fields between
        // frames.
        SnakeGame game = this.fragment.game;
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The background spans the whole view, from (0,0) to the view's width and height.
        background.drawFrame(0,0, this.fragment.getView().getWidth(), this.fragment.getView().getHeight());
        // Black at alpha 80 of 255 makes the top bar a translucent strip over the background.
        painter.setColorWithAlpha(0,0,0, 80);
        topBar.draw();

        // While paused only the exit icon, the bottom bar and the reset prompt are drawn; the
        // early return skips the board entirely.
        if(game.paused){
            game.iconRect.getCorners(gridMin, gridMax);
            exitSprite.drawFrame(gridMin.x, gridMin.y, gridMax.x, gridMax.y, 0);
            bottomBar.draw();
            String pauseText = " Reset high score";
            // resetTaps counts the taps still needed to reset: 4 shows plain text, 1..3 shows
            // the count, 0 adds "(done)".
            if(game.resetTaps>0&&game.resetTaps<4)pauseText = " Reset high score (" + game.resetTaps + ")";
            if(game.resetTaps==0)
                pauseText = pauseText + " (done)";
            fontRenderer.drawText(game.gridLeft, game.pauseY, game.iconSize, pauseText);
            return;
        }

        game.iconRect.getCorners(gridMin, gridMax);
        menuSprite.drawFrame(gridMin.x, gridMin.y, gridMax.x, gridMax.y, 0);
        painter.setColorWithAlpha(180,180,180,255);
        gridPanel.draw();

        painter.setColorWithAlpha(40,40,40,255);
        // A dark square covers the whole board, from the first column and row to the last column
        // and row plus one cell.
        quadRenderer.draw(game.columnX[0], game.rowY[0], game.columnX[9]+game.cellSize, game.rowY[9]+game.cellSize);

        // mar is a quarter cell, so each snake segment is the central half of its cell: cellSize
        // 40 gives mar 10 and a square from offset 10 to 30, leaving 10-pixel strips for
        // connectors.
        int mar = game.cellSize / 4;
        painter.setColor(255, 0, 0);
        // Food is inset by mar on each side; cell 37 maps to column 7 (37 % 10) and row 3 (37 /
        // 10).
        quadRenderer.draw(game.columnX[game.foodCell%10]+mar, game.rowY[game.foodCell/10]+mar, game.columnX[game.foodCell%10]+game.cellSize-mar, game.rowY[game.foodCell/10]+game.cellSize-mar);

        // Segments are drawn from the first element to the last; the last element is the head,
        // which gets the sprite below.
        Integer[] sc = game.snakeCells.toArray(new Integer[0]);
        for(int i = 0; i < sc.length; i++){
            int col = sc[i] % 10, row = sc[i] / 10;
            // Green rises from 127 at the first element to 254 at the head using integer division;
            // for five cells the shades are 127, 158, 190, 222 and 254.
            painter.setColor(0, 127 + 127 * i / (sc.length - 1), 0);
            quadRenderer.draw(game.columnX[col] + mar, game.rowY[row] + mar, game.columnX[col] + mar * 3, game.rowY[row] + mar * 3);
            // connect the segment towards the previous cell
            if(i > 0){
                // A neighbour index one lower lies to the left and gets the strip from 0 to mar,
                // one higher lies to the right (3*mar to 4*mar), ten lower is the row above (top
                // strip) and ten higher the row below (bottom strip).
                if(sc[i-1] == sc[i]-1)
                    quadRenderer.draw(game.columnX[col], game.rowY[row] + mar, game.columnX[col] + mar, game.rowY[row] + mar * 3);
                else if(sc[i-1] == sc[i]+1)
                    quadRenderer.draw(game.columnX[col] + mar * 3, game.rowY[row] + mar, game.columnX[col] + mar * 4, game.rowY[row] + mar * 3);
                else if(sc[i-1] == sc[i]-10)
                    quadRenderer.draw(game.columnX[col] + mar, game.rowY[row], game.columnX[col] + mar * 3, game.rowY[row] + mar);
                else if(sc[i-1] == sc[i]+10)
                    quadRenderer.draw(game.columnX[col] + mar, game.rowY[row] + mar * 3, game.columnX[col] + mar * 3, game.rowY[row] + mar * 4);
            }
            // connect the segment towards the next cell
            if(i < sc.length-1) {
                // The same four strips are added towards the next cell, so each pair of adjacent
                // segments is joined from both sides into one continuous band.
                if (sc[i] - 1 == sc[i + 1])
                    quadRenderer.draw(game.columnX[col], game.rowY[row] + mar, game.columnX[col] + mar, game.rowY[row] + mar*3);
                else if (sc[i] + 1 == sc[i + 1])
                    quadRenderer.draw(game.columnX[col] + mar*3, game.rowY[row] + mar, game.columnX[col] + mar*4, game.rowY[row] + mar*3);
                else if (sc[i+1] == sc[i]-10)
                    quadRenderer.draw(game.columnX[col] + mar, game.rowY[row], game.columnX[col] + mar*3, game.rowY[row] + mar);
                else if (sc[i+1] == sc[i]+10)
                    quadRenderer.draw(game.columnX[col] + mar, game.rowY[row] + mar*3, game.columnX[col] + mar*3, game.rowY[row] + mar*4);
            }
        }

        // animFrame picks the status line: 0 and 2 show the score, 1 shows GAME OVER, 3 the new
        // game prompt; %03d pads to three digits, so score 7 and best 42 give " 007 hi:042".
        if(game.animFrame==0||game.animFrame==2){
            String scoreText = String.format(" %03d hi:%03d", game.currentScore, game.bestScore);
            fontRenderer.drawText(game.gridLeft, game.iconY, game.iconSize, scoreText);
        }else if(game.animFrame==3) {
            fontRenderer.drawText(game.gridLeft, game.iconY, game.iconSize, " Start a new game");
        }else if(game.animFrame==1) {
            fontRenderer.drawText(game.gridLeft, game.iconY, game.iconSize, " GAME OVER");
        }
        // The head sprite covers the full cell of the last snake element, on top of the segment
        // square already drawn there.
        int col = sc[sc.length-1] % 10, row = sc[sc.length-1] / 10;
        // state 2: the snake is dead
        TextureFrames spr = game.state==2? deadSprite: aliveSprite;
        spr.drawFrame(game.columnX[col], game.rowY[row], game.columnX[col]+game.cellSize, game.rowY[row]+game.cellSize, 0);
    }

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        SnakeGame game = this.fragment.game;
        game.resize(width, height);
        int cornerRes = game.gridWidth / 40;
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        viewport = new Viewport(width, height);
        painter = new ShaderProgram(viewport);
        quadRenderer = new RectangleShape(painter);
        overlay = new TriangleShape(painter);
        gridPanel = new CircleShape(painter);
        // The extents cover the grid plus a border on each side: right edge minus left edge plus
        // one, and likewise bottom minus top plus one.
        gridPanel.buildVertices(
                game.gridLeft - game.borderWidth, game.rowY[0] - game.borderWidth,
                game.columnX[9]+game.cellSize + game.borderWidth - (game.gridLeft - game.borderWidth) + 1,
                game.rowY[9]+game.cellSize + game.borderWidth - (game.rowY[0] - game.borderWidth) + 1,
                cornerRes);
        topBar = new CircleShape(painter);
        topBar.buildVertices(game.gridLeft - game.borderWidth, game.margin, game.gridWidth + game.borderWidth*2, game.buttonSize, cornerRes);
        bottomBar = new CircleShape(painter);
        // The bottom bar lies one margin below the top bar, which starts at margin and is
        // buttonSize tall; both are as wide as the grid plus two borders.
        bottomBar.buildVertices(game.gridLeft - game.borderWidth, game.margin*2 + game.buttonSize, game.gridWidth + game.borderWidth*2, game.buttonSize, cornerRes);

        // All textured objects share this texture program and load their images and font from the
        // named files through the fragment's context.
        textures = new TextureShaderProgram(viewport);
        fontRenderer = new FontRenderer(textures, this.fragment.getContext(), "font_tw_cen_mt_condensed_128.txt");
        aliveSprite = new TextureFrames(textures, this.fragment.getContext(), "img_snake_alive.png", 1);
        deadSprite = new TextureFrames(textures, this.fragment.getContext(), "img_snake_dead.png", 1);
        background = new TextureQuad(textures, this.fragment.getContext(), "img_bg_tic_tac_toe.png", width, height);
        menuSprite = new TextureFrames(textures, this.fragment.getContext(), "img_menu.png", 1);
        exitSprite = new TextureFrames(textures, this.fragment.getContext(), "img_exit.png", 1);
    }

    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        // Only the clear colour is set here; everything else depends on the surface size and is
        // built in onSurfaceChanged.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
    }
}

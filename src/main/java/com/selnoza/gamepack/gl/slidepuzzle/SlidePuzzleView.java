/*
 * Keeps a 4 by 4 puzzle as an int array plus the gap index, which slide always updates together.
 * newGame, onDraw and onTouchEvent all work through slide and isSolved. The board is a square
 * drawn from the view's top-left corner and sized by the shorter side.
 */
package com.selnoza.gamepack.gl.slidepuzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * A square board of numbered tiles with one gap, drawn on a canvas. A tap on a tile beside the
 * gap slides it there; once solved, a tap starts a new board.
 */
public class SlidePuzzleView extends View {

    static final int SIZE = 4;
    /**
     * The least number of successful slides a shuffle makes; random picks not next to the gap
     * don't count.
     */
    static final int SHUFFLE_MOVES = 200;

    // tiles[row * SIZE + col] is the number on that cell, 0 the gap
    int[] tiles = new int[SIZE * SIZE];
    int gap;
    Random random = new Random();
    Paint paint = new Paint();

    public SlidePuzzleView(Context context) {
        super(context);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        newGame();
    }

    void newGame() {
        for (int i = 0; i < tiles.length; i++) {
            // (i+1)%16 gives 1 to 15 in order and 0 in the last cell, which is why the gap starts
            // at 15.
            tiles[i] = (i + 1) % tiles.length;
        }
        gap = tiles.length - 1;
        // Only legal moves from the solved order, so the board stays solvable.
        int moves = 0;
        // The loop keeps going past 200 if the result happens to be solved, so a new game never
        // opens finished.
        while (moves < SHUFFLE_MOVES || isSolved()) {
            if (slide(random.nextInt(tiles.length))) {
                moves++;
            }
        }
        invalidate();
    }

    boolean isSolved() {
        // Only the first 15 cells are checked: once they hold 1 to 15, the gap must be in the last
        // cell.
        for (int i = 0; i < tiles.length - 1; i++) {
            if (tiles[i] != i + 1) {
                return false;
            }
        }
        return true;
    }

    /** Slides the tile on the cell into the gap if it is beside it. */
    boolean slide(int cell) {
        // Row and column distances are measured separately, so cells at the ends of adjacent rows
        // aren't neighbours. With the gap at 15 (row 3, column 3), cell 11 gives 1 and slides,
        // cell 10 gives 2, and cell 15 itself gives 0.
        int distance = Math.abs(cell / SIZE - gap / SIZE) + Math.abs(cell % SIZE - gap % SIZE);
        if (distance != 1) {
            return false;
        }
        tiles[gap] = tiles[cell];
        tiles[cell] = 0;
        gap = cell;
        return true;
    }

    int cellSize() {
        return Math.min(getWidth(), getHeight()) / SIZE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cell = cellSize();
        canvas.drawColor(Color.DKGRAY);
        paint.setTextSize(cell / 2);
        for (int i = 0; i < tiles.length; i++) {
            if (tiles[i] == 0) {
                continue;
            }
            int x = (i % SIZE) * cell;
            int y = (i / SIZE) * cell;
            paint.setColor(Color.rgb(230, 200, 120));
            canvas.drawRect(x + 2, y + 2, x + cell - 2, y + cell - 2, paint);
            paint.setColor(Color.BLACK);
            // A baseline at two thirds of the cell puts the half-cell-high digits near the middle,
            // for example y+133 in a 200-pixel cell.
            canvas.drawText(String.valueOf(tiles[i]), x + cell / 2, y + cell * 2 / 3, paint);
        }
        if (isSolved()) {
            // A dark band across the middle of the board keeps the message readable.
            int middle = SIZE * cell / 2;
            paint.setColor(Color.BLACK);
            canvas.drawRect(0, middle - cell / 2, SIZE * cell, middle + cell / 2, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(cell / 4);
            canvas.drawText("Solved! Tap for a new puzzle", SIZE * cell / 2, middle + cell / 12, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            // Every event is consumed so the view keeps receiving the gesture, but only a down
            // event does anything.
            return true;
        }
        if (isSolved()) {
            newGame();
            return true;
        }
        int cell = cellSize();
        int col = (int) event.getX() / cell;
        int row = (int) event.getY() / cell;
        // The bounds check drops taps to the right of or below the square board on a non-square
        // view.
        if (col < SIZE && row < SIZE && slide(row * SIZE + col)) {
            invalidate();
        }
        return true;
    }
}

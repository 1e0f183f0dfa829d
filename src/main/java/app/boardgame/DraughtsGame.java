/*
 * Only passes the host, the numbers 2 and 10 and a fixed 100-cell pattern on to SquareBoardGame.
 */
package app.boardgame;

import menu.MenuHost;

/**
 * Draughts on the 10 by 10 board, set up as SquareBoardGame is on 8 by 8.
 */
public class DraughtsGame extends SquareBoardGame {
    /**
     * 10 by 10 cells in row order: 20 pieces a side on the dark squares, 1 for the start-row
     * side and 2 for the start-col side.
     */
    static final int[]
            PATTERN = new int[] {
            0, 1, 0, 1, 0, 1, 0, 1, 0, 1,
            1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
            0, 1, 0, 1, 0, 1, 0, 1, 0, 1,
            1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 2, 0, 2, 0, 2, 0, 2, 0, 2,
            2, 0, 2, 0, 2, 0, 2, 0, 2, 0,
            0, 2, 0, 2, 0, 2, 0, 2, 0, 2,
            2, 0, 2, 0, 2, 0, 2, 0, 2, 0 };

    /**
     * PATTERN is static, so every game passes the same array. It is row-major (cell row*10+col):
     * rows 0 to 3 hold side 1, rows 6 to 9 hold side 2, and rows 4 and 5 are empty.
     */
    public DraughtsGame( MenuHost host ) {
        super( host, 2, 10, PATTERN );
    }
}

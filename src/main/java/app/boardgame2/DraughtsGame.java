/*
 * Hands FlipGame the 10 by 10 starting pattern along with the context and the numbers 2 and 10.
 */
package app.boardgame2;

import app.display.GameContext;

/**
 * Draughts on the 10 by 10 board, set up as FlipGame is on 8 by 8 and as its canvas twin
 * app.boardgame.DraughtsGame, which reads the same saved game.
 */
public class DraughtsGame extends FlipGame {
    /**
     * 20 pieces a side on the dark squares: value 1 on the 1 cells and value 3 on the 2 cells.
     */
    static final int[] PATTERN = new int[]{0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0,
            0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 2, 0, 2, 0, 2, 0, 2, 2, 0, 2, 0, 2, 0,
            2, 0, 2, 0, 0, 2, 0, 2, 0, 2, 0, 2, 0, 2, 2, 0, 2, 0, 2, 0, 2, 0, 2, 0};

    /**
     * PATTERN holds the same 100 cells as app.boardgame.DraughtsGame.PATTERN, written without row
     * breaks; each cell is row*10+col.
     */
    public DraughtsGame(GameContext cx) {
        super(cx, 2, 10, PATTERN);
    }
}

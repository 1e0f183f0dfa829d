/*
 * Draws one GL frame of a board game in three layers, each over the last. First comes the board,
 * then every cell with a positive value as its piece, then black markers on the winning line. The
 * piece size is the board's cell radius, scaled according to the game's class.
 */
package app.display;

import java.util.LinkedList;

import app.board3.Board;
import app.boardgame2.Board11Ai;
import app.boardgame2.Board7Ai;
import app.boardgame2.Game;
import app.boardgame2.LargeGame;
import app.boardgame2.PatternBoardAi;
import app.render.RectangleShape;
import app.render.TriangleShape;

/**
 * Draws the board and its pieces with GL, as app.board.BoardRenderer does on a canvas.
 */
public class BoardPainter {

    /**
     * Draws the board, which also sets the cells findCell may return, then every filled cell as
     * its rule's sprite, and markers on the cells the game names (a winning line).
     *
     * @param boardMode 1 draws the pieces upside down
     */
    public static void drawBoard(GameContext context, RectangleShape shape, TriangleShape triangles, int boardMode) {
        Game game = context.getGame();
        Board board = game.getBoard();
        board.draw(shape, triangles);

        // Half the piece size; the factors are those of the canvas twin, e.g. 64 gives 56 or 48.
        int r = board.getCellRadius();
        if (game instanceof Board11Ai) {
            // Multiplying before dividing keeps the fraction in integer maths; r * (7 / 8) would
            // always be 0.
            r = r * 7 / 8;
        }
        if (game instanceof PatternBoardAi || game instanceof Board7Ai) {
            r = r * 3 / 4;
        }
        if (game instanceof LargeGame) {
            r = r * 4 / 3;
        }
        // Values of 0 or below are empty cells and draw nothing.
        for (int i = 0; i < board.getCellCount(); i++) {
            if (board.getValue(i) > 0) {
                game.getRule().drawPiece(board.getValue(i), board.getCellX(i), board.getCellY(i), r, boardMode == 1);
            }
        }

        LinkedList<Integer> cells = game.getWinningLine();
        // Null means there is no line to mark. Each marker is a square 2r/3 wide on the cell
        // centre, for example 16 pixels out each way when r is 48.
        if (cells != null) {
            shape.getProgram().setColor(0, 0, 0);
            for (Integer cell : cells) {
                shape.draw(board.getCellX(cell) - r / 3, board.getCellY(cell) - r / 3, board.getCellX(cell) + r / 3, board.getCellY(cell) + r / 3);
            }
        }
    }
}

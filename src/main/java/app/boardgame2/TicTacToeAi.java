/*
 * Plays tic-tac-toe on a 3x3 grid. On the computer's turn, findBestMove scores each empty cell
 * with a depth-limited minimax and picks randomly among the best. The move is then played with
 * value 2 or 1, depending on getMoveValue(0). checkWinner reports the winner as a raw board value.
 */
package app.boardgame2;

import java.util.Random;

import app.display.GameContext;
import app.board3.GridBoard;
import ai.TicTacToeController;

public class TicTacToeAi extends UndoableGame implements Game {

    int[] cells = new int[9];
    
    /**
     * Ply limit for minimax; playComputerMove sets it to 2, so the search looks at the computer's
     * move and one user reply.
     */
    private int searchDepth = 4;
    Random random = new Random();
    
    /**
     * In playComputerMove the cells hold -1 for the player and 1 for the AI; in checkWinner they
     * hold raw board values.
     */
    class TicTacToeBoard {
        public int[] cells = new int[9];

        TicTacToeBoard() {
        }
        TicTacToeBoard(TicTacToeBoard other) {
            for (int n = 0; n < 9; n++) {
                cells[n] = other.cells[n];
            }
        }
        /**
         * Returns the shared value of three cells, or 0 when they differ or are all empty.
         */
        private int lineValue(int a, int b, int c) {
            if (a != b || b != c) {
                return 0;
            }
            return a;
        }
        boolean hasEmptyCell() {
            for (int i = 0; i < 9; i++) {
                if (cells[i] == 0) {
                    return true;
                }
            }
            return false;
        }
        /**
         * Checks rows, then columns, then diagonals and returns the value of the first full line,
         * or 0.
         */
        int winner() {
            if (lineValue(cells[0], cells[1], cells[2]) != 0) {
                return cells[0];
            }
            if (lineValue(cells[3], cells[4], cells[5]) != 0) {
                return cells[3];
            }
            if (lineValue(cells[6], cells[7], cells[8]) != 0) {
                return cells[6];
            }

            if (lineValue(cells[0], cells[3], cells[6]) != 0) {
                return cells[0];
            }
            if (lineValue(cells[1], cells[4], cells[7]) != 0) {
                return cells[1];
            }
            if (lineValue(cells[2], cells[5], cells[8]) != 0) {
                return cells[2];
            }

            if (lineValue(cells[0], cells[4], cells[8]) != 0) {
                return cells[0];
            }
            return lineValue(cells[2], cells[4], cells[6]);
        }
    };
    public TicTacToeAi(GameContext context, boolean versusComputer) {
        gameId = 0;
        setContext(context);
        setLocked(versusComputer);
        if (versusComputer) idle = false;
        board = new GridBoard(3, 3);
        board.setGridStrokeWidth(0.015f);
        rule = new TicTacToeController(this);
        setTargetMoves(2);
        setTargetSteps(1);
        if (!loadState()) {
            setupStart();
        }
    }
    
    /**
     * Outside computer play, seeds seven alternating demo moves of 2 and 1 and resets the cursor;
     * the selection is cleared either way.
     */
    public void setupStart() {
        replayToCursor();
        if (!isLocked()) {
            makeMove(0, 2);
            makeMove(8, 1);
            makeMove(6, 2);
            makeMove(3, 1);
            makeMove(2, 2);
            makeMove(1, 1);
            makeMove(4, 2);
            cursor = -1;
        }
        board.setSelected(-1);
    }

    /**
     * Positive scores favor the side stored as 1. A win for it scores 500 - 10n minus the last
     * cell i, so quicker wins rank higher; a win at n = 1 on cell 4 gives 486. A loss mirrors
     * this, and the depth limit or a full board scores 0.
     */
    int minimax(TicTacToeBoard b, int p, int n, int i) {
        int w = b.winner();
        if (w != 0) {
            if (w > 0) {
                return 500 - n * 10 - i;
            }
            if (w < 0) {
                return n * 10 - 500 + i;
            }
        }
        if (n == searchDepth) {
            return 0;
        }
        if (!b.hasEmptyCell()) {
            return 0;
        }

        // Taken cells leave their slot null and are skipped when picking the best score; p > 0
        // maximizes and p < 0 minimizes.
        Integer[] a = new Integer[9];
        for (int k = 0; k < 9; k++) {
            if (b.cells[k] == 0) {
                TicTacToeBoard child = new TicTacToeBoard(b);
                child.cells[k] = p;
                a[k] = minimax(child, -p, n + 1, k);
            }
        }
        int m;
        if (p > 0) {
            m = Integer.MIN_VALUE;
            for (int k = 0; k < 9; k++) {
                if (a[k] != null && a[k] > m) {
                    m = a[k];
                }
            }
        }
        else {
            m = Integer.MAX_VALUE;
            for (int k = 0; k < 9; k++) {
                if (a[k] != null && a[k] < m) {
                    m = a[k];
                }
            }
        }
        return m;
    }

    /**
     * Collects the digits of every empty cell that ties the top score; cells 0 and 8 tied at 0
     * give "08", and one is chosen at random. At least one empty cell is needed, since
     * random.nextInt(0) throws.
     */
    int findBestMove(TicTacToeBoard b, int p, int n) {
        Integer[] a = new Integer[9];
        for (int k = 0; k < 9; k++) {
            if (b.cells[k] == 0) {
                TicTacToeBoard child = new TicTacToeBoard(b);
                child.cells[k] = p;
                a[k] = minimax(child, -p, n + 1, k);
            }
        }
        int m = Integer.MIN_VALUE;
        String bestMoves = "";
        for (int k = 0; k < 9; k++) {
            if (a[k] != null && a[k] > m) {
                m = a[k];
                bestMoves = "" + k;
            }
            else if (a[k] != null && a[k] == m) {
                bestMoves += k;
            }
        }
        return Integer.parseInt("" + (bestMoves.charAt(random.nextInt(bestMoves.length()))));
    }

    @Override
    public void playComputerMove() {
        int b = getContext().getGame().getMoveValue(0);
        TicTacToeBoard c = new TicTacToeBoard();
        for (int i = 0; i < 9; i++) {
            int d = board.getValue(i);
            boolean t = d == b;
            if (t) {
                c.cells[i] = -1;
            }
            t = d != 0 && d != b;
            if (t) {
                c.cells[i] = 1;
            }
        }
        int k = -1;
        // Searches only while the game is open; otherwise nothing is played and auto play is not
        // re-enabled.
        if (c.hasEmptyCell() && c.winner() == 0) {
            searchDepth = 2;
            try { Thread.sleep(500); } catch(Throwable t) { }
            k = findBestMove(c, 1, 0);
            // The computer plays 2 when the move value at 0 is 1, and 1 otherwise.
            if (getMoveValue(0) == 1) {
            	super.makeMove(k, 2);
            }
            else {
            	super.makeMove(k, 1);
            }
            super.setAutoPlay(true);
        }
    }

    @Override
    int[] getPattern() {
        return cells;
    }

    @Override
    public int checkWinner() {
        TicTacToeBoard b = new TicTacToeBoard();
        for (int i = 0; i < 9; i++) {
            b.cells[i] = board.getValue(i);
        }
        // ready is true while a cell is free and no line is complete; the winner is the raw board
        // value of the first full line.
        ready = b.hasEmptyCell() && b.winner() == 0;
        return b.winner();
    }
    
    @Override
    public String nextBoardMode() {
        if (board.getMode() == 0) {
            board.setMode(2);
            return "switch sides";
        }
        board.setMode(0);
        return "normal";
    }

}

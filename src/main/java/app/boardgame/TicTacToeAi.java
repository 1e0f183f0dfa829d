/*
 * Plays tic-tac-toe on a 3 by 3 BoardView, either for two people or against a computer. For a
 * computer move, the view is copied into a TicTacToeBoard as +1 for cells matching the host's
 * getStartRow and -1 for getStartCol. chooseMove then scores each empty cell with a two-ply
 * minimax in which +1 maximises, and one of the best cells is played at random. getWinner checks
 * the view's raw values and sets playing.
 */
package app.boardgame;

import app.board2.TicTacToeBoardStyle;
import app.widget.BoardView;
import java.util.Random;
import menu.MenuHost;

public class TicTacToeAi extends AbstractGame implements Game {
    private boolean vsComputer = false;
    /**
     * Level at which minimax stops and scores 0; playComputerMove sets it to 2 before each search.
     */
    private int searchDepth = 4;
    Random random = new Random();
    public TicTacToeAi(MenuHost cb, boolean vsComputer) {
        this.setHost(cb);
        this.vsComputer = vsComputer;
        this.saveSlot = 0;
        this.board = new BoardView(3, 3);
        this.board.setGridWidth(.015f);
        this.strategy = new TicTacToeBoardStyle(this);
        this.setStartRow(2);
        this.setStartCol(1);

        boolean loaded = this.loadSavedGame();
        if (!loaded)
            this.setupStartPosition();
    }

    @Override
    public boolean hasStarted() {
        for (int i = 0; i < 9; i++)
            if (board.getCellValue(i) > 0) return true;
        return false;
    }

    @Override
    public void playComputerMove() {
        TicTacToeBoard brd = new TicTacToeBoard();
        for (int i = 0; i < 9; i++) {
            if (this.board.getCellValue(i) == this.getHost().getCallbacks().getStartRow())
                brd.cells[i] = 1;
            if (this.board.getCellValue(i) == this.getHost().getCallbacks().getStartCol())
                brd.cells[i] = -1;
        }
        if (brd.canMove() && brd.getWinner() == 0) {
            searchDepth = 2;
            this.board.setSelection(1000);
            int col = chooseMove(brd, 1, 0);
            this.makeMove(col);
            this.setRedrawNeeded(true);
        }

    }

    int cells[] = new int[9];

    @Override
    int[] getPattern() {
        return this.cells;
    }

    @Override
    public boolean isVsComputer() {
        return vsComputer;
    }

    @Override
    public int getWinner() {
        TicTacToeBoard brd = new TicTacToeBoard();
        int turn = 0;
        for (int i = 0; i < 9; i++) {
            // Copies raw cell values, so the winner returned is that view value, not ±1.
            brd.cells[i] = this.board.getCellValue(i);
        }
        turn = brd.getWinner();
        this.playing = brd.canMove() && (turn == 0);
        return turn;
    }

    /**
     * turn is +1 or -1 for the side to move next, level counts plies made, and move is the cell
     * just played. A win is checked before the depth limit, so a win on the deepest ply still
     * counts, while the limit or a full board scores 0. Every open cell is scored, with no
     * pruning.
     */
    int minimax(TicTacToeBoard brd, int turn, int level, int move) {
        int won = brd.getWinner();
        if (won != 0) {
            if (won > 0) {
                // Sooner wins score higher and lower cells break ties: +1 winning at level 1 on
                // cell 4 gives 500 - 10 - 4 = 486, and -1 winning at level 2 on cell 0 gives 20 -
                // 500 + 0 = -480.
                return 500 - (level * 10) - move;
            } else if (won < 0) {
                return (level * 10) - 500 + move;
            } else {
                return won;
            }
        }
        if (level == searchDepth) {
            return 0;
        }
        if (!brd.canMove())
            return 0;

        // Filled cells stay null and are skipped when the best is picked.
        Integer moves[] = new Integer[9];
        for (int i = 0; i < 9; i++) {
            if (brd.cells[i] != 0) continue;
            TicTacToeBoard newBrd = new TicTacToeBoard(brd);
            newBrd.cells[i] = turn;
            moves[i] = minimax(newBrd, -turn, level + 1, i);
        }
        int best = turn > 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
        for (int i = 0; i < 9; i++)
            if (moves[i] != null) {
                if (turn > 0) {
                    if (moves[i] > best)
                        best = moves[i];
                } else {
                    if (moves[i] < best)
                        best = moves[i];
                }

            }
        return best;
    }


    public void setupStartPosition() {
        this.reset();
        // Only two-player games get the fixed seven-move position and targetIndex -2.
        if (!vsComputer) {
            this.board.setSelection(1000);
            this.makeMove(0);
            this.makeMove(2);
            this.makeMove(6);
            this.makeMove(4);
            this.board.setSelection(1001);
            this.makeMove(8);
            this.makeMove(1);
            this.makeMove(3);
            this.targetIndex = -2;
        }

        this.board.setSelection(-1);
    }

    @Override
    public String toggleOrientation() {
        if (this.board.getOrientation() == 0) {
            this.board.setOrientation(2);
            return "switch sides";
        } else {
            this.board.setOrientation(0);
            return "normal";
        }

    }

    /**
     * Needs at least one empty cell, since with none bestMoves stays empty and nextInt(0) throws.
     * playComputerMove rules this out with canMove.
     */
    int chooseMove(TicTacToeBoard brd, int turn, int level) {
        Integer moves[] = new Integer[9];
        for (int i = 0; i < 9; i++) {
            if (brd.cells[i] != 0) continue;
            TicTacToeBoard newBrd = new TicTacToeBoard(brd);
            newBrd.cells[i] = turn;
            moves[i] = minimax(newBrd, -turn, level + 1, i);
        }
        int best = Integer.MIN_VALUE;
        // collect all equally good moves and pick one at random
        String bestMoves = "";
        // Cell indices are single digits 0-8, so each character of bestMoves is one cell: cells 2
        // and 6 tying for the top score give 26, and one of its two characters is picked. moves[i]
        // is unboxed against the int best, so values are compared, not objects.
        for (int i = 0; i < 9; i++)
            if (moves[i] != null) {
                if (moves[i] > best) {
                    best = moves[i];
                    bestMoves = "" + i;
                } else if (moves[i] == best) {
                    bestMoves += i;
                }
            }
        return Integer.parseInt("" + bestMoves.charAt(random.nextInt(bestMoves.length())));
    }

    class TicTacToeBoard {
        public int[] cells = new int[9];

        TicTacToeBoard() {
        }

        TicTacToeBoard(TicTacToeBoard other) {
            for (int i = 0; i < 9; i++) this.cells[i] = other.cells[i];
        }

        /**
         * Returns the shared value of three equal cells, which is 0 for three empty cells, so
         * empty lines never count as a win.
         */
        private int sameValue(int p1, int p2, int p3) {
            return (p1 == p2 && p2 == p3) ? p1 : 0;
        }

        boolean canMove() {
            for (int i = 0; i < 9; i++)
                if (cells[i] == 0) return true;
            return false;
        }

        /**
         * Checks rows, then columns, then the two diagonals, and returns the value of the first
         * complete line found.
         */
        int getWinner() {
            if (sameValue(cells[0], cells[1], cells[2]) != 0) return cells[0];
            if (sameValue(cells[3], cells[4], cells[5]) != 0) return cells[3];
            if (sameValue(cells[6], cells[7], cells[8]) != 0) return cells[6];
            if (sameValue(cells[0], cells[3], cells[6]) != 0) return cells[0];
            if (sameValue(cells[1], cells[4], cells[7]) != 0) return cells[1];
            if (sameValue(cells[2], cells[5], cells[8]) != 0) return cells[2];
            if (sameValue(cells[0], cells[4], cells[8]) != 0) return cells[0];
            if (sameValue(cells[2], cells[4], cells[6]) != 0) return cells[2];
            return 0;
        }

    }
}

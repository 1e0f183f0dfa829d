/*
 * Plays Connect Four against the user on a 7-column, 6-row grid. On the computer's turn,
 * playComputerMove packs the display grid into a ConnectFourBoard with the user as 1 and the
 * computer as 2. While at most eight pieces are down it takes a column from the opening book;
 * otherwise it asks chooseColumn, which scores each column with alphaBeta. dropPiece then fills
 * that column's lowest empty cell. checkWinner packs the grid the same way to report a winner and
 * set ready, and the static book is refilled from an asset on each construction.
 */
package app.boardgame2;

import android.content.res.AssetManager;

import app.board3.GridBoard;
import app.display.GameContext;
import ai.AiController;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;

public class ConnectFourAi extends UndoableGame implements Game {

	int[] cells = new int[42];
    /**
     * Ply limit at which alphaBeta scores an undecided position as 0; playComputerMove sets it to
     * 6 before each search.
     */
    private int searchDepth = 4;
    /**
     * Center-out order in which both searches try columns; on equal scores chooseColumn keeps the
     * earlier column, so ties favor the center.
     */
    private int[] columnOrder = {3, 2, 4, 1, 5, 0, 6};
    Random random = new Random();
    
    // 7x6 board packed at two bits per cell, two bytes per row
    class ConnectFourBoard {
        /**
         * Row j uses bytes 2j and 2j+1, with columns 0 to 3 in the first byte and 4 to 6 in the
         * second, two bits each; row 0 is the bottom and 0 means empty.
         */
        public byte[] bits = new byte[12];
        
        ConnectFourBoard() {
        }
        ConnectFourBoard(ConnectFourBoard other) {
            for (int n = 0; n < 12; n++) {
                bits[n] = other.bits[n];
            }
        }
        /**
         * mask >> 8 moves the mask for columns 4 to 6 into the second byte's range, and the shifts
         * by 0, 2, 4 and 6 bring the field down to bits 0 and 1. Example: i = 5 gives 0xC0C, the
         * field sits at bits 2 and 3 of byte 2j+1, and b >> 2 returns it.
         */
        int cellAt(int i, int j) {
            int mask = 3 << (i << 1);
            int b = (mask | (mask >> 8)) & bits[(j << 1) + (i >> 2)];
            return (b >> 6 | (b >> 2 | b | b >> 4)) & 3;
        }
        boolean canMove() {
            for (int i = 0; i < 7; i++) {
                if (cellAt(i, 5) == 0) {
                    return true;
                }
            }
            return false;
        }
        int winner() {
            for (int j = 0; j < 6; j++) {
                for (int i = 0; i < 7; i++) {
                    if (cellAt(i, j) != 0) {
                        int val = checkWinAt(i, j);
                        if (val != 0) {
                            return val;
                        }
                    }
                }
            }
            return 0;
        }
        /**
         * Counts the run through (x, y) along each of the four lines, so it only sees wins that
         * use this cell; alphaBeta passes the last placed piece.
         */
        int checkWinAt(int x, int y) {
            int w = cellAt(x, y);
            int n = 1;

            // check horizontal
            for (int i = x - 1; i >= 0 && cellAt(i, y) == w; i--) {
                n++;
            }
            for (int i = x + 1; i < 7 && cellAt(i, y) == w; i++) {
                n++;
            }
            if (n >= 4) {
                return w;
            }

            // check vertical
            n = 1;
            for (int j = y - 1; j >= 0 && cellAt(x, j) == w; j--) {
                n++;
            }
            for (int j = y + 1; j < 6 && cellAt(x, j) == w; j++) {
                n++;
            }
            if (n >= 4) {
                return w;
            }

            // check forward diagonal
            n = 1;
            for (int i = x - 1, j = y - 1; i >= 0 && j >= 0 && cellAt(i, j) == w; i--, j--) {
                n++;
            }
            for (int i = x + 1, j = y + 1; i < 7 && j < 6 && cellAt(i, j) == w; i++, j++) {
                n++;
            }
            if (n >= 4) {
                return w;
            }

            // check back diagonal
            n = 1;
            for (int i = x - 1, j = y + 1; i >= 0 && j < 6 && cellAt(i, j) == w; i--, j++) {
                n++;
            }
            for (int i = x + 1, j = y - 1; i < 7 && j >= 0 && cellAt(i, j) == w; i++, j--) {
                n++;
            }
            if (n >= 4) {
                return w;
            }

            return 0;
        }
        /**
         * Only ORs bits in, so the cell must be empty; for i = 5 and p = 2, b >> 8 is 8, which
         * sets bits 2 and 3 of byte 2j+1 while the cast drops the rest.
         */
        void place(int i, int j, int p) {
            int n = (j << 1) + (i >> 2);
            int b = p << (i << 1);
            bits[n] = (byte)((b >> 8) | bits[n] | b);
        }
    };

    static Map<String, String> openingBook = new HashMap<String, String>();
    
    public ConnectFourAi(GameContext context, boolean versusComputer) {
        gameId = 4;
        setContext(context);
        setLocked(versusComputer);
        if (versusComputer) idle = false;
        board = new GridBoard(7, 6);
        board.setStrokeWidth(0.01f);
        board.setGridStrokeWidth(0.01f);
        rule = new AiController(this);
        setTargetMoves(9);
        setTargetSteps(10);
        if (!loadState()) {
            setupStart();
        }
        
        // Lines must have the form "key,value" and others are skipped; a failure reading the asset
        // leaves the book as it was, so the search is used instead.
        AssetManager am = getContext().getApp().getBaseContext().getAssets();
        try (Scanner file = new Scanner(am.open("connectFourOpeningBook.txt"))) {
            while (file.hasNextLine()) {
                String[] s = file.nextLine().split(",");
                if (s.length == 2) {
                    openingBook.put(s[0], s[1]);
                }
            }
        }
        catch (Exception e) {
            
        }
    }

    /**
     * Scores the position after a piece landed at (x, y) at ply n, with player 2 maximizing and 1
     * minimizing. A win for 2 scores 5000 - 50n minus the cell index, so quicker wins score
     * higher; for example, n = 3 at (3, 0) gives 4847. A win for 1 mirrors this, and the depth
     * limit or a full board scores 0.
     */
    int alphaBeta(ConnectFourBoard b, int player, int n, int x, int y, int alpha, int beta) {
        int w = b.checkWinAt(x, y);
        if (w == 0) {
            if (n == searchDepth) {
                return 0;
            }
            if (!b.canMove()) {
                return 0;
            }

            // The running best m becomes the child's alpha when 2 moves and its beta when 1 moves,
            // so the remaining columns are cut once m passes the other bound.
            int m = player == 2 ? Integer.MIN_VALUE : Integer.MAX_VALUE;
            Integer[] a = new Integer[7];
            for (int k = 0; k < 7; k++) {
                int i = columnOrder[k];
                if (b.cellAt(i, 5) == 0) {
                    ConnectFourBoard child = new ConnectFourBoard(b);
                    int j = 0;
                    while (j < 6 && b.cellAt(i, j) != 0) {
                        j++;
                    }
                    child.place(i, j, player);
                    if (player == 2) {
                        a[i] = alphaBeta(child, player == 2 ? 1 : 2, n + 1, i, j, m, beta);
                        if (a[i] > m) {
                            m = a[i];
                            if (m > beta) {
                                break;
                            }
                        }
                    }
                    else {
                        a[i] = alphaBeta(child, player == 2 ? 1 : 2, n + 1, i, j, alpha, m);
                        if (a[i] < m) {
                            m = a[i];
                            if (m < alpha) {
                                break;
                            }
                        }
                    }
                }
            }
            return m;
        }
        if (w == 2) {
            return 5000 - n * 50 - (y * 7 + x);
        }
        if (w == 1) {
            return n * 50 - 5000 + (y * 7 + x);
        }
        return w;
    }

    int getOpponentColor() {
        return getContext().getGame().getMoveValue(1);
    }

    int getPlayerColor() {
        return getContext().getGame().getMoveValue(0);
    }

    /**
     * Outside computer play, seeds a fixed fifteen-move position alternating values 9 and 10, then
     * resets the cursor to -1.
     */
    public void setupStart() {
        replayToCursor();
        if (!isLocked()) {
            makeMove(38, 9);
            makeMove(37, 10);
            makeMove(39, 9);
            makeMove(31, 10);
            makeMove(30, 9);
            makeMove(23, 10);
            makeMove(40, 9);
            makeMove(41, 10);
            makeMove(32, 9);
            makeMove(25, 10);
            makeMove(24, 9);
            makeMove(16, 10);
            makeMove(18, 9);
            makeMove(33, 10);
            makeMove(36, 9);
        }
        cursor = -1;
    }
    
    /**
     * Maps the user's move value to the value the computer plays, so 9 gives 10 and 10 gives 9;
     * any unlisted value gives 3.
     */
    int counterColor(int m) {
        if (m == 11) return 10;
        if (m == 12) return 10;
        if (m == 9) return 10;
        if (m == 10) return 9;
        if (m == 6) return 4;
        if (m == 8) return 4;
        if (m == 2) return 4;
        if (m == 4) return 2;
        if (m == 3) return 1;
        return 3;
    }
    
    @Override
    public void playComputerMove() {
        int b = -1;
        int playerColor = getPlayerColor();
        int opponentColor = counterColor(playerColor);
        ConnectFourBoard connectFour = new ConnectFourBoard();

        int openingBookColumn = -1;
        int n = 0;
        // Display row i, counted from the top, becomes packed row 5 - i; n counts pieces for the
        // opening-book limit.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 7; j++) {
                b = board.getValue(i * 7 + j);
                if (b == opponentColor) {
                    connectFour.place(j, 5 - i, 2);
                    n++;
                }
                if (b == playerColor) {
                    connectFour.place(j, 5 - i, 1);
                    n++;
                }
            }
        }
        if (n <= 8) {
            if (n == 0) {
                openingBookColumn = 3;
            }
            else {
                // The key gives each occupied column's digit, left to right, then one letter per
                // piece from the bottom, "a" for the user and "b" for the computer. A user piece
                // under a computer piece in column 3 gives "3ab".
                String positionString = "";
                for (int j = 0; j < 7; j++) {
                    boolean firstInColumn = true;
                    for (int i = 0; i < 6; i++) {
                        if (connectFour.cellAt(j, i) == 1) {
                            if (firstInColumn) {
                                positionString += j;
                                firstInColumn = false;
                            }
                            positionString += "a";
                        }
                        else if (connectFour.cellAt(j, i) == 2) {
                            if (firstInColumn) {
                                positionString += j;
                                firstInColumn = false;
                            }
                            positionString += "b";
                        }
                    }
                }
                String openingMoves = openingBook.get(positionString);
                if (openingMoves != null) {
                    // Picks one character of the stored value at random and reads it as the
                    // column.
                    openingBookColumn = Integer.parseInt("" + (openingMoves.charAt(random.nextInt(openingMoves.length()))));
                }
            }
        }
        // Search runs only while the game is open; otherwise the column stays -1 and nothing is
        // dropped.
        if (openingBookColumn < 0) {
            if (connectFour.canMove() && connectFour.winner() == 0) {
                searchDepth = 6;
                openingBookColumn = chooseColumn(connectFour, 0);
            }
        }

        // Pauses half a second before the piece appears; auto play is re-enabled even when no
        // column was found.
        try { Thread.sleep(500); } catch(Exception e) { }
        if (openingBookColumn >= 0) {
            dropPiece(openingBookColumn, opponentColor);
        }
        super.setAutoPlay(true);
    }

    /**
     * Tries the computer (2) in each open column, scores the result with the user (1) to move, and
     * returns the highest-scoring column, or -1 when every column is full.
     */
    int chooseColumn(ConnectFourBoard b, int n) {
        Integer[] a = new Integer[7];
        int topColumn = -1;
        int m = Integer.MIN_VALUE;
        for (int k = 0; k < 7; k++) {
            int i = columnOrder[k];
            if (b.cellAt(i, 5) == 0) {
                ConnectFourBoard child = new ConnectFourBoard(b);
                int j = 0;
                while (j < 6 && b.cellAt(i, j) != 0) {
                    j++;
                }
                child.place(i, j, 2);
                a[i] = alphaBeta(child, 1, n + 1, i, j, m, Integer.MAX_VALUE);
                if (a[i] > m) {
                    m = a[i];
                    topColumn = i;
                }
            }
        }
        return topColumn;
    }

    @Override
    int[] getPattern() {
        return cells;
    }

    @Override
    public int checkWinner() {
        int playerColor = getPlayerColor();
        int opponentColor = getOpponentColor();
        // With either color negative, the board is not scored: ready is set and 0 is returned.
        if (playerColor < 0 || opponentColor < 0) {
            ready = true;
            return 0;
        }
        
        ConnectFourBoard connectFour = new ConnectFourBoard();
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 7; j++) {
                int c = board.getValue(i * 7 + j);
                if (c == playerColor) {
                    connectFour.place(j, 5 - i, 1);
                }
                if (c == opponentColor) {
                    connectFour.place(j, 5 - i, 2);
                }
            }
        }
        int won = connectFour.winner();
        ready = connectFour.canMove() && won == 0;
        if (won == 1) {
            return playerColor;
        }
        else if (won == 2) {
            return opponentColor;
        }
        return 0;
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
    
    /**
     * Scans column x from the bottom display row (y = 5) upward and plays into the first empty
     * cell; a full column plays nothing.
     */
    void dropPiece(int x, int p) {
        for (int y = 5; y >= 0; y--) {
            int index = y * 7 + x;
            if (board.getValue(index) == 0) {
            	super.makeMove(index, p);
                break;
            }
        }
    }

}

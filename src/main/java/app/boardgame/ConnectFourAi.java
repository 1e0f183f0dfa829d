/*
 * Plays Connect Four on a 7 by 6 BoardView, either between two people or against a computer that
 * moves through playComputerMove. For a computer move, the view is copied into a packed
 * ConnectFourBoard with its rows flipped so that packed row 0 is the bottom. While at most eight
 * discs are down, the move may come from the shared opening book; otherwise it comes from an
 * alpha-beta minimax over columns tried centre-first. dropPiece then plays the lowest empty view
 * cell of that column, and getWinner and getWinningCells read the view to end the game and mark
 * the winning runs.
 */
package app.boardgame;

import android.content.res.AssetManager;

import app.board2.DiscBoardStyle;
import app.widget.BoardView;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import menu.MenuHost;

public class ConnectFourAi extends AbstractGame implements Game {
    boolean vsComputer = false;
    /**
     * Ply limit for minimax, where the move tried by chooseColumn is level 1; playComputerMove
     * sets it to 6 before each search.
     */
    private int searchDepth = 4;
    /**
     * Centre-outward order used by both chooseColumn and minimax; only a strictly better score
     * replaces the best, so equal scores go to the column that comes earlier in this list.
     */
    private int[] columnOrder = new int[]{3, 2, 4, 1, 5, 0, 6};
    /**
     * Maps a position key (built in playComputerMove) to a string of column digits; it is static,
     * so all instances share it, and a repeated key keeps the last line read.
     */
    static Map<String, String> openingBook = new HashMap<String, String>();
    Random random = new Random();

    /**
     * The board is restored or set up before the book is read, and any failure reading the asset
     * is caught, so construction still completes with whatever book entries were loaded.
     */
    public ConnectFourAi(MenuHost cb, boolean vsComputer) {
        this.setHost(cb);
        this.vsComputer = vsComputer;
        this.saveSlot = 4;
        this.board = new BoardView(7, 6);
        this.board.setBorderWidth(.01f);
        this.board.setGridWidth(.01f);
        this.strategy = new DiscBoardStyle(this);
        this.setStartRow(9);
        this.setStartCol(10);

        boolean loaded = this.loadSavedGame();
        if (!loaded)
            this.setupStartPosition();

        AssetManager am = this.getHost().getFragment().getActivity().getAssets();
        Scanner s = null;
        try {
            s = new Scanner(am.open("connectFourOpeningBook.txt"));
            while (s.hasNextLine()) {
                String[] pieces = s.nextLine().split(",");
                if (pieces.length == 2)
                    openingBook.put(pieces[0], pieces[1]);
            }
        } catch (Exception e) {
            //oops may be missing...
        } finally {
            if (s != null) s.close();
        }
    }

    @Override
    public boolean hasStarted() {
        for (int i = 0; i < 42; i++)
            if (board.getCellValue(i) > 0) return true;
        return false;
    }

    /**
     * Drops disc 2 into each open column of a copy, scores the copy with minimax with disc 1 to
     * move at level turn + 1, and returns the highest-scoring column, or -1 if every column is
     * full. The best score so far is passed down as alpha. Example: column 3 scoring 0, then
     * column 2 scoring 4847, returns 2.
     */
    int chooseColumn(ConnectFourBoard brd, int turn) {
        Integer moves[] = new Integer[7];
        int best = Integer.MIN_VALUE;
        int bestLocation = -1;
        for (int i = 0; i < 7; i++) {
            int x = columnOrder[i];
            int y;
            if (brd.getCell(x, 5) != 0) continue;
            ConnectFourBoard newBrd = new ConnectFourBoard(brd);
            for (y = 0; y < 6; y++)
                if (brd.getCell(x, y) == 0) {
                    break;
                }
            newBrd.setCell(x, y, 2);
            moves[x] = minimax(newBrd, 1, turn + 1, x, y, best, Integer.MAX_VALUE);
            if (moves[x] > best) {
                best = moves[x];
                bestLocation = x;
            }
        }
        return bestLocation;
    }

    @Override
    public void playComputerMove() {
        // Cells matching the host's getStartRow become disc 2, the side the search maximises, and
        // cells matching getStartCol become disc 1; view row y, counted from the top, becomes
        // packed row 5 - y.
        ConnectFourBoard brd = new ConnectFourBoard();
        int pieces = 0;
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 7; x++) {
                if (this.board.getCellValue(y * 7 + x) == this.getHost().getCallbacks().getStartRow()) {
                    brd.setCell(x, 5 - y, 2);
                    pieces++;
                }
                if (this.board.getCellValue(y * 7 + x) == this.getHost().getCallbacks().getStartCol()) {
                    brd.setCell(x, 5 - y, 1);
                    pieces++;
                }
            }
        }
        this.board.setSelection(1000);

        int col = -1;

        // The book is only tried with at most eight discs down; an empty board takes column 3 with
        // no lookup and no pause.
        if (pieces <= 8) {
            String st = "";
            if (pieces == 0) {
                col = 3;
            } else {
                // opening book key: column number followed by its discs from the bottom
                for (int x = 0; x < 7; x++) {
                    // Example: disc 2 at the bottom of column 3 with disc 1 on it, and disc 1
                    // alone in column 4, give the key 3ba4a.
                    boolean first = true;
                    for (int y = 0; y < 6; y++)
                        if (brd.getCell(x, y) == 1) {
                            st += first ? (Integer.toString(x) + "a") : "a";
                            first = false;
                        } else if (brd.getCell(x, y) == 2) {
                            st += first ? (Integer.toString(x) + "b") : "b";
                            first = false;
                        }
                }
                String match = ConnectFourAi.openingBook.get(st);
                if (match != null) {
                    // A random character of the entry is parsed as the column, so entries must
                    // hold only column digits, and a digit listed twice is twice as likely to be
                    // picked.
                    col = Integer.parseInt(match.charAt(random.nextInt(match.length())) + "");
                    try {
                        Thread.sleep(1500);
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Searches when the book gave nothing; a full or already won board leaves col at -1, and
        // then no disc is dropped.
        if (col < 0) {
            if (brd.canMove() && brd.getWinner() == 0) {
                searchDepth = 6;
                col = chooseColumn(brd, 0);
            }
        }
        if (col >= 0)
            dropPiece(col);
        this.setRedrawNeeded(true);
    }

    int cells[] = new int[42];

    @Override
    int[] getPattern() {
        return cells;
    }

    @Override
    public boolean isVsComputer() {
        return vsComputer;
    }

    /**
     * Runs one LineCollector along each row, column and diagonal of the view and returns the view
     * indices of every run of four or more equal non-empty cells. The -1 added after each line
     * reads as empty, which closes a run that reaches the line's last cell.
     */
    @Override
    public LinkedList<Integer> getWinningCells() {
        LinkedList<Integer> legal = new LinkedList<Integer>();
        LineCollector collector = new LineCollector();
        for (int y = 0; y < 6; y++) {
            collector.reset();
            for (int x = 0; x < 7; x++)
                collector.addCell(legal, x + y * 7);
            collector.addCell(legal, -1);
        }
        for (int x = 0; x < 7; x++) {
            collector.reset();
            for (int y = 0; y < 6; y++)
                collector.addCell(legal, x + y * 7);
            collector.addCell(legal, -1);
        }
        // For start column i, diagonals are walked down-right from the top row, up-right from the
        // bottom row, then down-left and up-left the same way; each walk stops when the column
        // leaves 0-6.
        for (int i = 0; i < 7; i++) {
            collector.reset();
            int n = i;
            for (int y = 0; y < 6; y++) {
                collector.addCell(legal, n + y * 7);
                n++;
                if (n >= 7) break;
            }
            collector.addCell(legal, -1);

            collector.reset();
            n = i;
            for (int y = 5; y >= 0; y--) {
                collector.addCell(legal, n + y * 7);
                n++;
                if (n >= 7) break;
            }
            collector.addCell(legal, -1);

            collector.reset();
            n = i;
            for (int y = 0; y < 6; y++) {
                collector.addCell(legal, n + y * 7);
                n--;
                if (n < 0) break;
            }
            collector.addCell(legal, -1);

            collector.reset();
            n = i;
            for (int y = 5; y >= 0; y--) {
                collector.addCell(legal, n + y * 7);
                n--;
                if (n < 0) break;
            }
            collector.addCell(legal, -1);
        }

        return legal;
    }

    @Override
    public int getWinner() {
        // Returns the value of a winning disc, or 0 if there is none. playing is set while
        // the board has room and no winner.
        ConnectFourBoard brd = new ConnectFourBoard();
        int turn = 0;
        for (int y = 0; y < 6; y++)
            for (int x = 0; x < 7; x++) {
                if (this.board.getCellValue(y * 7 + x) == this.getHost().getCallbacks().getStartRow())
                    brd.setCell(x, 5 - y, 2);
                if (this.board.getCellValue(y * 7 + x) == this.getHost().getCallbacks().getStartCol())
                    brd.setCell(x, 5 - y, 1);
            }
        // Values are packed discs: 2 means the cells matching getStartRow won, and 1 means those
        // matching getStartCol.
        turn = brd.getWinner();
        this.playing = brd.canMove() && (turn == 0);
        return turn;
    }

    /**
     * Scans view rows from 5, the bottom, upward and plays the first empty cell; a full column
     * plays nothing.
     */
    void dropPiece(int col) {
        for (int y = 5; y >= 0; y--)
            if (board.getCellValue(col + y * 7) == 0) {
                this.makeMove(y * 7 + col);
                break;
            }
    }

    /**
     * Scores the position after a disc went to (col, row): turn is the side to move next and level
     * counts plies, with disc 2 maximising and disc 1 minimising within alpha and beta. Only lines
     * through the last disc are checked, and this happens before the depth limit, so a win on the
     * final ply still scores; reaching the limit or a full board scores 0.
     */
    int minimax(ConnectFourBoard brd, int turn, int level, int col, int row, int alpha, int beta) {
        int won = brd.checkWinAt(col, row);
        if (won != 0) {
            if (won == 2) {
                // Sooner wins score higher and lower cells break ties: disc 2 winning at level 1
                // on row 0, column 3 gives 5000 - 50 - 3 = 4947, while at level 3 it gives 4847.
                return 5000 - (level * 50) - ((row * 7) + col);
            } else if (won == 1) {
                // Mirror image, so the same win by disc 1 gives -4947.
                return (level * 50) - 5000 + ((row * 7) + col);
            } else {
                return won;
            }
        }
        if (level == searchDepth) {
            return 0;
        }
        if (!brd.canMove())
            return 0;
        int bestWin = (turn == 2) ? Integer.MIN_VALUE : Integer.MAX_VALUE;

        Integer moves[] = new Integer[7];
        for (int i = 0; i < 7; i++) {
            int x = columnOrder[i];
            int y;
            if (brd.getCell(x, 5) != 0) continue;
            ConnectFourBoard newBrd = new ConnectFourBoard(brd);
            for (y = 0; y < 6; y++)
                if (brd.getCell(x, y) == 0) {
                    break;
                }
            newBrd.setCell(x, y, turn);
            if (turn == 2) {
                moves[x] = minimax(newBrd, (turn == 2) ? 1 : 2, level + 1, x, y, bestWin, beta);
                if (moves[x] > bestWin) {
                    bestWin = moves[x];
                    // Once the maximiser passes beta, the minimising caller will not pick this
                    // branch, so the remaining columns are skipped.
                    if (bestWin > beta) break;
                }
            } else {
                moves[x] = minimax(newBrd, (turn == 2) ? 1 : 2, level + 1, x, y, alpha, bestWin);
                if (moves[x] < bestWin) {
                    bestWin = moves[x];
                    if (bestWin < alpha) break;
                }
            }
        }
        return bestWin;
    }

    /**
     * Appends the indices of the current run of equal non-empty cells to the result list as they
     * come, and takes them back off its end if the run stops short of four. Example: values 1, 1,
     * 1, 2 add three indices, then the 2 removes them and starts a run of one. reset must be
     * called before each line.
     */
    class LineCollector {
        int lastValue, cnt;

        void addCell(LinkedList<Integer> winning, int coord) {
            int value = coord < 0 ? 0 : board.getCellValue(coord);
            if (value != lastValue) {
                if (cnt < 4)
                    while (cnt > 0) {
                        winning.removeLast();
                        cnt--;
                    }
                cnt = 0;
                if (value > 0) {
                    winning.addLast(coord);
                    cnt = 1;
                }
            } else {
                if (value > 0) {
                    winning.addLast(coord);
                    cnt++;
                }
            }
            lastValue = value;
        }

        void reset() {
            lastValue = cnt = 0;
        }
    }

    @Override
    public String toggleOrientation() {
        // Flips between orientation 2 and 0 depending on getOrientation, and returns the label of the
        // new state.
        if (this.board.getOrientation() == 0) {
            this.board.setOrientation(2);
            return "switch sides";
        } else {
            this.board.setOrientation(0);
            return "normal";
        }

    }

    public void setupStartPosition() {
        // Unless vsComputer, builds a fixed 15-disc position, alternating selection 1000 and 1001
        // between moves.
        this.reset();
        if (!vsComputer) {
            this.board.setSelection(1000);
            this.makeMove(38);
            this.board.setSelection(1001);
            this.makeMove(37);
            this.board.setSelection(1000);
            this.makeMove(39);
            this.board.setSelection(1001);
            this.makeMove(31);
            this.board.setSelection(1000);
            this.makeMove(30);
            this.board.setSelection(1001);
            this.makeMove(23);
            this.board.setSelection(1000);
            this.makeMove(40);
            this.board.setSelection(1001);
            this.makeMove(41);
            this.board.setSelection(1000);
            this.makeMove(32);
            this.board.setSelection(1001);
            this.makeMove(25);
            this.board.setSelection(1000);
            this.makeMove(24);
            this.board.setSelection(1001);
            this.makeMove(16);
            this.board.setSelection(1000);
            this.makeMove(18);
            this.board.setSelection(1001);
            this.makeMove(33);
            this.board.setSelection(1000);
            this.makeMove(36);
        }
        this.targetIndex = -2;

        this.board.setSelection(-1);
    }


    // 7x6 board packed two bits per cell, two bytes per row
    class ConnectFourBoard {
        /**
         * Byte 2y holds columns 0-3 of row y at bits 2x, and byte 2y+1 holds columns 4-6 at bits
         * 2(x-4); row 0 is the bottom, and a cell is 0 for empty, 1 or 2.
         */
        public byte[] bits = new byte[12];

        ConnectFourBoard() {
        }

        ConnectFourBoard(ConnectFourBoard other) {
            for (int i = 0; i < 12; i++) this.bits[i] = other.bits[i];
        }

        /**
         * Picks the byte and the cell's two bits, then folds them down to bits 0-1. Example:
         * column 5 holding 2 sits at bit 3 of byte 2y+1; (3 << 10) >> 8 keeps bits 2-3, data is 8,
         * and (8 | 2) & 3 is 2. For columns 0-3, the mask also drops the sign bits of a negative
         * byte.
         */
        int getCell(int x, int y) {
            int mask = 3 << (x << 1);
            int data = bits[(y << 1) + (x >> 2)] & (mask | (mask >> 8));
            return ((data | (data >> 2) | (data >> 4) | (data >> 6)) & 3);
        }

        boolean canMove() {
            for (int x = 0; x < 7; x++)
                if (this.getCell(x, 5) == 0) return true;
            return false;
        }

        int getWinner() {
            for (int y = 0; y < 6; y++)
                for (int x = 0; x < 7; x++)
                    if (this.getCell(x, y) != 0) {
                        int result = checkWinAt(x, y);
                        if (result != 0) return result;
                    }
            return 0;
        }

        /**
         * Counts matching cells outward in both directions along each of the four axes, the cell
         * itself included, and returns its value on a count of four or more.
         */
        int checkWinAt(int col, int row) {
            int val = getCell(col, row);
            int cnt = 1;
            for (int x = col - 1; x >= 0; x--)
                if (getCell(x, row) == val) cnt++;
                else break;
            for (int x = col + 1; x < 7; x++)
                if (getCell(x, row) == val) cnt++;
                else break;
            if (cnt >= 4) return val;
            cnt = 1;
            for (int y = row - 1; y >= 0; y--)
                if (getCell(col, y) == val) cnt++;
                else break;
            for (int y = row + 1; y < 6; y++)
                if (getCell(col, y) == val) cnt++;
                else break;
            if (cnt >= 4) return val;

            cnt = 1;
            for (int x = col - 1, y = row - 1; x >= 0 && y >= 0; x--, y--)
                if (getCell(x, y) == val) cnt++;
                else break;
            for (int x = col + 1, y = row + 1; x < 7 && y < 6; x++, y++)
                if (getCell(x, y) == val) cnt++;
                else break;
            if (cnt >= 4) return val;

            cnt = 1;
            for (int x = col - 1, y = row + 1; x >= 0 && y < 6; x--, y++)
                if (getCell(x, y) == val) cnt++;
                else break;
            for (int x = col + 1, y = row - 1; x < 7 && y >= 0; x++, y--)
                if (getCell(x, y) == val) cnt++;
                else break;
            if (cnt >= 4) return val;
            return 0;
        }

        /**
         * Bits are only ORed in, so the cell must be empty beforehand. Example: x = 5 and val 2
         * give 2048, and 2048 >> 8 = 8 survives the byte narrowing of |= as bit 3.
         */
        void setCell(int x, int y, int val) {
            int n = (y << 1) + (x >> 2);
            int shifted = val << (x << 1);
            // columns 4-6 are shifted past the byte; fold them back down
            bits[n] |= (shifted >> 8) | shifted;
        }


    }
}

package app.boardgame;

import app.board2.DiscBoardStyle;
import app.widget.BoardView;
import menu.MenuHost;

/**
 * Draughts on the 10 by 10 board, set up as SquareBoardGame is on 8 by 8.
 */
public class DraughtsGame extends AbstractGame implements Game {
    /**
     * 10 by 10 cells in row order: 20 pieces a side on the dark squares, 1 for the start-row
     * side and 2 for the start-col side.
     */
    int[]
            pattern = new int[] {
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

    public DraughtsGame( MenuHost host ) {
        this.setHost( host );
        saveSlot = 2;
        board = new BoardView(10,10);
        board.setBorderWidth(0.005F);
        board.setCheckered( true );
        strategy = new DiscBoardStyle( this );
        this.setStartRow(1);
        this.setStartCol(3);
        if ( !this.loadSavedGame()) {
            placeInitialPieces();
        }
    }

    @Override
    int[] getPattern() {
        return pattern;
    }

    public void placeInitialPieces() {
        this.reset();
        this.board.setSelection( 1000 );
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i] == 1) {
                makeMove(i);
            }
        }
        this.board.setSelection( 1001 );
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i] == 2) {
                makeMove(i);
            }
        }
        targetIndex = this.history.size() - 1;
        this.board.setSelection( - 1 );
    }

    @Override
    public String toggleOrientation() {
        if( board.getOffset() == 0 ) {
            board.setOrientation( 2 );
            return "2/2";
        } else {
            board.setOrientation( 0 );
            return "1/2";
        }
    }

}

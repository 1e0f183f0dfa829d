/*
 * Sets up a checkered square game with disc pieces in a given save slot. It restores the saved
 * history or else places one piece per non-zero pattern entry through makeMove. Pattern 1 cells
 * get the startRow value and pattern 2 cells the startCol value, 1 and 3 at that point, and the
 * last placement is bookmarked.
 */
package app.boardgame;

import app.board2.DiscBoardStyle;
import app.widget.BoardView;
import menu.MenuHost;

public class SquareBoardGame extends AbstractGame implements Game {
    int[]
            pattern = new int[] {
            0, 1, 0, 1, 0, 1, 0, 1,
            1, 0, 1, 0, 1, 0, 1, 0,
            0, 1, 0, 1, 0, 1, 0, 1,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            2, 0, 2, 0, 2, 0, 2, 0,
            0, 2, 0, 2, 0, 2, 0, 2,
            2, 0, 2, 0, 2, 0, 2, 0 };

    public SquareBoardGame( MenuHost host ) {
        this( host, 1, 8, null );
    }

    /**
     * A checkered size by size board in the given save slot, set up from pattern; null keeps the
     * 8 by 8 pattern above.
     */
    protected SquareBoardGame( MenuHost host, int saveSlot, int size, int[] pattern ) {
        // The field initializer has already run, so a null argument keeps the 8 by 8 layout. A
        // given pattern needs size times size entries for isGameOver to cover every cell.
        if ( pattern != null ) {
            this.pattern = pattern;
        }
        this.setHost( host );
        this.saveSlot = saveSlot;
        board = new BoardView(size,size);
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
        // Alternates between orientations 0 and 2; any other orientation becomes 0.
        if( board.getOrientation() == 0 ) {
            board.setOrientation( 2 );
            return "2/2";
        } else {
            board.setOrientation( 0 );
            return "1/2";
        }
    }

}

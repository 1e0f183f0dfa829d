/*
 * Sets up an 8 by 8 checkered game in save slot 6. It restores the saved history or, failing that,
 * places every starting piece through makeMove, so the opening itself is undoable history. Piece
 * values come from startRow for cells 0 to 15 and from startCol for cells 48 to 63, changed
 * between placements. The last placement is bookmarked as targetIndex, so rewindTo returns to the
 * opening.
 */
package app.boardgame;

import app.board2.ChessBoardStyle;
import app.widget.BoardView;
import menu.MenuHost;

public class OrientedGame extends AbstractGame implements Game {
    /**
     * Every entry is 0 or 1, so isGameOver requires the first and last sixteen cells to be filled
     * and the middle thirty-two to be empty.
     */
    int []
            pattern = {
            1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1
    };

    public OrientedGame(MenuHost host ) {
        this.setHost( host );
        saveSlot = 6;
        board = new BoardView(8,8);
        board.setBorderWidth(0.005F);
        board.setCheckered( true );
        strategy = new ChessBoardStyle( this );
        // placeInitialPieces overwrites these during setup and leaves them at 11 and 5 again; a v1
        // save replaces them instead.
        this.setStartRow(11);
        this.setStartCol(5);
        if ( !this.loadSavedGame() ) {
            placeInitialPieces();
        }
    }

    @Override
    int [] getPattern() {
        return pattern;
    }

    public void placeInitialPieces() {
        // reset leaves undoIndex at -1, so the first makeMove below discards all earlier history.
        this.reset();
        this.board.setSelection( 1000 );
        this.setStartRow(8);
        makeMove(0); makeMove(7);
        this.setStartRow(9);
        makeMove(1); makeMove(6);
        this.setStartRow(10);
        makeMove(2); makeMove(5);
        this.setStartRow(12);
        makeMove(4);
        this.setStartRow(11);
        makeMove(3);
        this.setStartRow(7);
        makeMove(8); makeMove(9); makeMove(10); makeMove(11); makeMove(12); makeMove(13); makeMove(14);
        makeMove(15);
        this.board.setSelection( 1001 );
        this.setStartCol(1);
        makeMove(48); makeMove(49); makeMove(50); makeMove(51);
        makeMove(52); makeMove(53); makeMove(54); makeMove(55);
        this.setStartCol(2);
        makeMove(56);
        makeMove(63);
        this.setStartCol(3);
        makeMove(57);
        makeMove(62);
        this.setStartCol(4);
        makeMove(58);
        makeMove(61);
        this.setStartCol(6);
        makeMove(60);
        this.setStartCol(5);
        makeMove(59);
        targetIndex = this.history.size() - 1;
        this.board.setSelection( - 1 );
    }

    @Override
    public String toggleOrientation() {
        // Orientation 0 becomes 2, 2 becomes 1, and any other orientation becomes 0.
        if( board.getOrientation() == 0 ) {
            board.setOrientation( 2 );
            return "switch sides";
        } else if( board.getOrientation() == 2 ) {
            board.setOrientation( 1 );
            return "upside down";
        } else {
            board.setOrientation( 0 );
            return "normal";
        }
    }

}

/*
 * Sets up a 25 by 17 board of 425 cells in save slot 8 with ten pieces per side. It restores the
 * saved history or else places the pieces through makeMove and bookmarks the last placement. The
 * pattern stays all zero, so isGameOver holds only once every cell is empty.
 */
package app.boardgame;

import app.board2.DiscBoardStyle;
import app.widget.BoardView;
import menu.MenuHost;

public class WideBoardGame extends AbstractGame implements Game {
    int []
            pattern = new int[425];

    public WideBoardGame(MenuHost host ) {
        this.setHost( host );
        saveSlot = 8;
        this.board = new BoardView(25,17);
        this.board.setVariant( this );
        this.strategy = new DiscBoardStyle( this );
        this.setStartRow(11);
        this.setStartCol(12);
        if ( !this.loadSavedGame()) {
            placeInitialPieces();
        }
    }

    @Override
    int [] getPattern() {
        return pattern;
    }


    public void placeInitialPieces() {
        this.reset();
        this.board.setSelection( 1000 );
        // Each side forms rows of one, two, three and four pieces spaced two indices apart; the
        // first side takes startRow 11 and the second startCol 12.
        makeMove(12);
        makeMove(36); makeMove(38);
        makeMove(60); makeMove(62); makeMove(64);
        makeMove(84); makeMove(86); makeMove(88); makeMove(90);
        this.board.setSelection( 1001 );
        makeMove(412);
        makeMove(386); makeMove(388);
        makeMove(360); makeMove(362); makeMove(364);
        makeMove(334); makeMove(336); makeMove(338); makeMove(340);
        targetIndex = this.history.size() - 1;
        this.board.setSelection( - 1 );
    }

    @Override
    public String toggleOrientation() {
        if( board.getOrientation() == 0 ) {
            board.setOrientation( 2 );
            return "switch sides";
        } else {
            board.setOrientation( 0 );
            return "normal";
        }
    }

}

/*
 * Declares the operations a board game offers: board and style access, orientation switching, move
 * entry, undo and redo with a bookmark, tutorial steps and saving. AbstractGame supplies most of
 * them, and each of the three games shown adds toggleOrientation.
 */
package app.boardgame;

import app.board2.BoardStyle;
import app.widget.Layoutable;
import menu.MenuHost;

import java.io.Serializable;
import java.util.LinkedList;

public interface Game extends Serializable {
Layoutable  getBoard();
    
    int     getWinner();
    /**
     * Implementations change the board orientation and return a short label for the new one.
     */
    String  toggleOrientation();
    int     getMode();
    void    setMode( int Mode );
    
    boolean undo();
    boolean redo();
    void    redoAll();
    int     getStartRow();
    void    setStartRow( int startRow );
    int     getStartCol();
    void    setStartCol( int startCol );
    void    setHost( MenuHost host );
    
    boolean syncTarget();
 int     getTargetIndex();
 BoardStyle getStrategy();
 boolean hasStarted();
    boolean isPlaying();
 
 
 void setRedrawNeeded( boolean v );
 boolean takeRedrawNeeded();
    void    playComputerMove();

    void reset();
    int getHistorySize();
    int getUndoIndex();
    void saveGame();
    void makeMove( int i );
    void nextTutorialStep();
    void previousTutorialStep();
    int getTutorialStep();
 void rewindTo();

        boolean isVsComputer();
        LinkedList<Integer> getWinningCells();
}

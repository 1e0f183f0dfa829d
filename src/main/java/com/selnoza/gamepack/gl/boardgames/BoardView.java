/*
 * Turns touches on a GL surface into board-game actions, drawing through GameRenderer only when
 * RenderFlags.redraw is raised. onTouchEvent handles each press. While the game level holds a
 * pending cell (10000 and above), the press picks a value for that cell. At level 2 it tests the
 * buttons in order and otherwise passes the point to handleBoardTap, which plays, selects or moves
 * pieces. In a locked game, resolveMove lets the computer answer a player move and saves state,
 * and every handled event ends by refreshing outcome. Touches are ignored until touchEnabled is
 * set.
 */
package com.selnoza.gamepack.gl.boardgames;

import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.Toast;

import java.security.SecureRandom;

import app.board3.Board;
import app.board3.Highlight;
import app.boardgame2.ConnectFourAi;
import app.boardgame2.Game;
import app.boardgame2.PatternBoardAi;
import app.boardgame2.TicTacToeAi;
import app.display.RenderFlags;

public class BoardView extends GLSurfaceView {

    final GameRenderer renderer;

    int moveFlag = 0;
    int turnFlag = 0;

    TouchButton gotoStartEnabled;
    TouchButton resetButton;
    TouchButton gotoPreviousEnabled;
    TouchButton saveButton;
    TouchButton gotoNextEnabled;
    TouchButton loadButton;
    TouchButton gotoEndEnabled;
    TouchButton newGameButton;
    TouchButton switchSides;
    TouchButton recycleBin;
    TouchButton die1;
    TouchButton die2, die3, die4, die5, die6, dieUnknown;
    TouchButton gotoStartDisabled, gotoPreviousDisabled, gotoNextDisabled, gotoEndDisabled;

    TouchButton optionsButton;
    TouchButton soundButton;
    TouchButton helpButton;
    TouchButton scoreButton;
    TouchButton pauseButton;
    TouchButton quitButton;
    TouchButton memoryEnabled;
    TouchButton memoryDisabled;

    TouchButton zoomInButton;
    TouchButton zoomOutButton;

    TouchButton previewButton;
    TouchButton extraButton;

    Highlight settings = new Highlight();

    TouchButton confirmButton;
    TouchButton closeButton;

    BoardGameFragment host;

    /**
     * Time of the last ACTION_DOWN. It is reset to 0 on ACTION_UP and by resetLastTouchTime, so 0
     * means no press is held.
     */
    long lastTouchTime = 0;


    public BoardView(BoardGameFragment host) {
        super(host.getActivity());
        this.host = host;

        setEGLContextClientVersion(2);


        renderer = new GameRenderer(host);
        setRenderer(renderer);

        // Frames are drawn only on request, so every state change below also sets
        // RenderFlags.redraw.
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;

    }

    /**
     * Taps are ignored while the game is not in play or when findCell returns a negative index (the
     * tap missed the board).
     */
    private void handleBoardTap(Board board, Game game, int x, int y) {

        // Runs first so isInPlay reflects a win made by the previous move.
        game.checkWinner();

        if (!game.isInPlay())
        	{
        	
            return;

        	}
        
        int move = board.findCell(x, y);

        if (move < 0) {
        	
            return;
        	
        }
        
        // In connect four the tapped cell is replaced by the lowest empty cell of its column, so a
        // tap anywhere in a column plays there.
        move = dropToLowestRow(game, board, move);
        

        if (game.isLocked()) {

        	// Locked games: an occupied cell does nothing. With no move in history (getTop below
        	// 0), the cell is parked in the level so the next press picks its value. Otherwise
        	// getMoveValue(0) is played, the state is saved and the computer answers.
        	if (board.isFilled(move)) {
                return;
            } else if (game.getTop() < 0) {
                // a level of 10000 and above marks a cell that still waits for its value
                game.setLevel(move += 10000);
                RenderFlags.redraw = true;
            } else {
                if (game instanceof ConnectFourAi) {
                	do
                		{
                		
                		move += 7;
                		
                		}
                	while (move < 42 && board.getValue(move) == 0);
                	move -= 7;
                }
                game.makeMove(move, game.getMoveValue(0));
                game.saveState();
                resolveMove(game);
            }
            return;

        } else {
            // Unlocked games: tapping an occupied cell toggles its selection, except in
            // TicTacToeAi and ConnectFourAi games, which never select.
            if (board.isFilled(move)) {
                if (game instanceof TicTacToeAi || game instanceof ConnectFourAi) {
                    return;
                }
                board.setSelected(board.getSelected() == move ? -1 : move);
            } else if (board.getSelected() >= 0) {
                if (game instanceof PatternBoardAi) {
                     // bridgeMove gives a cell s for the selected piece and the target. The move
                     // is made only when s is non-negative and holds a positive value; s is then
                     // selected and removed by makeMove(-1, -1), the same call deleteSelectedPiece
                     // uses.
                     int s = ((PatternBoardAi) game).bridgeMove(board.getSelected(), move);
                     if(s >= 0 && board.getValue(s) > 0) {
                         game.makeMove(move, -1);
                         board.setSelected(s);
                         game.makeMove(-1, -1);
                    }
                     board.setSelected(-1);
                } else {
                    game.makeMove(move, -1);
                    if (board.getSelected() < 1000) {
                        board.setSelected(move);
                    }
                    resolveMove(game);
                }
                board.setSelected(-1);
                game.saveState();
            } else if (game instanceof TicTacToeAi || game instanceof ConnectFourAi) {
                // The value depends on how many cells are filled. With 0 filled (or 1 in connect
                // four) the cell is parked for a value pick. The second tic-tac-toe move takes the
                // value other than getMoveValue(0), e.g. 1 gives 2. After that an even count plays
                // getMoveValue(0) and an odd count getMoveValue(1), so with 3 filled the next move
                // uses getMoveValue(1).
                if (board.countFilled() == 0) {
                    game.setLevel(move += 10000);
                } else if (board.countFilled() == 1) {
                    if (!(game instanceof TicTacToeAi)) {
                        game.setLevel(move += 10000);
                    } else {
                        if(game.getMoveValue(0) == 1) {
                            game.makeMove(move, 2);
                        } else {
                            game.makeMove(move, 1);
                        }
                         game.saveState();
                        resolveMove(game);
                        board.setSelected(-1);
                    }
                } else {
                    game.makeMove(move, board.countFilled() % 2 == 0
                        ? game.getMoveValue(0) : game.getMoveValue(1));
                    game.saveState();
                    resolveMove(game);
                     board.setSelected(-1);
                }

            } else {
                // Other games with no selection always ask for a value for the empty cell.
                game.setLevel(move += 10000);
            }

        }
        RenderFlags.redraw = true;
    }


    /**
     * Redoes every undone move; it does nothing when the history cursor already sits at the last
     * move.
     */
    private void gotoEnd(Board board, Game game) {
        if (game.getTop() < game.getMoveCount() - 1) {
            if (board.hasSelection()) {
                board.setSelected(-1);
            }
            game.redoAll();
            RenderFlags.redraw = true;
        }
    }

    private void gotoNext(Board board, Game game) {
        if (game.getTop() < game.getMoveCount() - 1) {
            if (board.hasSelection()) {
                board.setSelected(-1);
            }
            game.redo();
            // Pattern games step two history entries at a time, matching the double undo in
            // gotoPrevious.
            if (game instanceof PatternBoardAi) {
            	game.redo();
            	}
            RenderFlags.redraw = true;
        }
    }

    private void gotoPrevious(Board board, Game game) {
    	int l = 0;
    	// Pattern games cannot step back once getTop is below 32, and each step undoes two
    	// entries.
    	if(game instanceof PatternBoardAi) {
    		l = 32;
    		}
        if (game.getTop() >= l) {
            if (board.hasSelection()) {
                board.setSelected(-1);
            }
         
            game.undo();
            if(game instanceof PatternBoardAi) {
            	game.undo();
            	}
            // In a locked game, one more undo is made when the board then holds an odd number of
            // filled cells.
            if(game.isLocked() && game.getBoard().countFilled() % 2 == 1) {
            	game.undo();
            	}
            	
            RenderFlags.redraw = true;
        }
    }

    private void gotoStart(Board board, Game game) {
        // Acts only when at least one move is in history (getTop 0 or more).
        if (game.getTop() >= 0) {
            if (board.hasSelection()) {
                board.setSelected(-1);
            }
            game.replayToCursor();
            RenderFlags.redraw = true;
        }
    }

    /**
     * Removes the selected piece with makeMove(-1, -1) and saves the state; x and y are not read.
     */
    private void deleteSelectedPiece(Game game, Board board, int x, int y) {
        if (board.hasSelection()) {
            game.makeMove(-1, -1);
            board.setSelected(-1);
            game.saveState();
            RenderFlags.redraw = true;
        }
    }

    private void showModeToast(Game game) {
        // Advances the board mode through nextBoardMode and shows the new mode in a short toast.
        Toast.makeText(getContext(), "Board mode: " + game.nextBoardMode(),
            Toast.LENGTH_SHORT).show();
        RenderFlags.redraw = true;
    }

    private void resolveMove(Game game) {
        // Only locked games get the computer's move, and only while the game is still in play after
        // the player's.
        if (game.isLocked()) {
            game.checkWinner();
            if (game.isInPlay()) {
                // computerThinking is true only while playComputerMove runs, and a redraw is
                // requested before it starts.
                computerThinking = true;
                RenderFlags.redraw = true;
                game.playComputerMove();
                game.saveState();
                computerThinking = false;
            }
            RenderFlags.redraw = true;
        }
    }
    
    public void updateOutcome(Game game) {

        // Unlocked games leave outcome unchanged.
        if (!game.isLocked()) {
            return;
        }

        // 1 when the winner is the first move value, 0 when there is none, 2 for anything else.
        int state = game.checkWinner();
        if (state == game.getMoveValue(0)) {
            outcome = 1;
        } else if (state == 0) {
            outcome = 0;
        } else {
            outcome = 2;
        }
    }

    int playLeft = 0, boardTop = 0;
    int playWidth = 0, boardHeight = 0;
    int thirdColumnX, firstColumnX, secondColumnX;
    int fourthColumnX, fifthColumnX;

    int sixthColumnX;

    SecureRandom random = new SecureRandom();
    int dieValue = 6;
    int rollSteps = 0;



    // drops a connect-four move to the lowest empty cell of its column
    int dropToLowestRow(Game game, Board board, int move) {
        if (game instanceof ConnectFourAi) {
            // Example: a tap on cell 3 with cells 10 to 38 empty steps through 10, 17, 24, 31 and
            // 38, stops at 45 and returns 38; if cell 24 is filled it stops there and returns 17.
            do {
                move += 7;
            } while (move < 42 && board.getValue(move) == 0);
            move -= 7;
        }
        return move;
    }


    void resetLastTouchTime() {
        lastTouchTime = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    boolean computerThinking = false;
    int outcome = 0;
    /**
     * Until this is set, onTouchEvent consumes every event without acting on it.
     */
    boolean touchEnabled = false;

    int touchX = -1;
    int touchY = -1;


    @Override
    public boolean onTouchEvent(MotionEvent event) {

    	
        if (!touchEnabled) {
            return true;
        	
        }

        Game game = host.getGame();
        Board board = game.getBoard();
        
        // Locked games never keep a selection from one touch to the next.
        if (game.isLocked()) {
            board.setSelected(-1);
        }

        int x = (int) event.getX();
        int y = (int) event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchTime = System.currentTimeMillis();

            // A level of 10000 plus a cell means that cell waits for a value. pickValue maps the
            // press to a value; a positive one is played in the cell (dropped to the lowest row
            // for connect four) and the computer answers. Any press, hit or miss, returns the
            // level to 2.
            if (game.getLevel() >= 10000) {

            	int m = game.getRule().pickValue(x, y);

                if (m > 0) {
                    int move = game.getLevel() - 10000;
                    move = dropToLowestRow(game, board, move);
                    game.makeMove(move, m);
                    game.saveState();
                    resolveMove(game);
                    board.setSelected(-1);
                }

                game.setLevel(2);
                RenderFlags.redraw = true;
            }
            else if (game.getLevel() == 2) {

                touchX = x;
                touchY = y;

                // Buttons are tested in this order and the first hit wins. die1 may be null and is
                // checked, while the other buttons are used directly. A die press only sets
                // rollSteps to 35. Deleting, stepping forward and switching modes are offered only
                // in unlocked games.
                if (die1 != null && die1.contains(x, y)) {
                    rollSteps = 35;
                } else if (gotoStartEnabled.contains(x, y)) {
                    gotoStart(board, game);
                } else if (gotoPreviousEnabled.contains(x, y)) {
                        gotoPrevious(board, game);
                } else if (!game.isLocked() && recycleBin.contains(x, y)) {
                    deleteSelectedPiece(game, board, x, y);
                } else if (!game.isLocked() && gotoNextEnabled.contains(x, y)) {
                        gotoNext(board, game);
                } else if (!game.isLocked() && gotoEndEnabled.contains(x, y)) {
                    gotoEnd(board, game);
                } else if (!game.isLocked() && switchSides.contains(x, y)) {
                    showModeToast(game);
				} else if (memoryEnabled.contains(touchX, touchY)) {
					// The state is saved and the message sent only when syncCursor returns true.
					if (game.syncCursor()) {
						game.saveState();
						RenderFlags.redraw = true;
				        Message message = new Message();
				        message.arg1 = 1;
				        // arg1 = 1 asks the host's handler for the "Memory saved" toast; the state is saved
				        // first.
				        host.listener.getHandler().sendMessage(message);
					}

                } else {
                    handleBoardTap(board, game, x, y);
                }
            }
        }

        else if (event.getAction() == MotionEvent.ACTION_UP) {
            lastTouchTime = 0;
        }

        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touchX = x;
            touchY = y;

        }
        // Runs after every event that gets past touchEnabled, including moves and releases.
        updateOutcome(game);
        return true;
    }

}

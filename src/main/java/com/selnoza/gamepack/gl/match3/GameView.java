package com.selnoza.gamepack.gl.match3;

import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import menu.AdManager;

/**
 * Renders only on request (RENDERMODE_WHEN_DIRTY). The game loop calls requestRender when
 * Match3Engine.redraw is set.
 */
public class GameView extends GLSurfaceView {
	// the fragment
	Match3Fragment fragment;
	//the game renderer
	final GameRenderer renderer;
	    
	public GameView(Match3Fragment fragment) {
		super(fragment.getContext());

		this.fragment = fragment;
		setEGLContextClientVersion(2);
		renderer=new GameRenderer( fragment);
		setRenderer(renderer);
		  
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		
		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inScaled = false; 
	}

	// column distance in the high 16 bits, row distance in the low byte
	int cellDistance(int cell) {
		// selectedCol holds the selected column and selectedRow its row. For example, cell 19
		// against selectedCol 1 and selectedRow 2 gives (2 << 16) + 0.
		return (Math.abs(cell % 8 - fragment.engine.selectedCol) << 16) + (Math.abs(cell / 8 - fragment.engine.selectedRow) & 0xff);
	}


	@Override
	public void onResume() {
		super.onResume();
		this.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Match3Engine engine=fragment.engine;
		 
		if (event.getAction() == MotionEvent.ACTION_DOWN && engine.hudRect.contains((int)event.getX(),(int)event.getY())) { 
			// The ^= toggles pause and tests the new value. Each time the game pauses, the reset
			// counter is rearmed to four taps.
			if (engine.paused ^= true) {
				engine.resetTaps = 4;
			}
			Match3Engine.redraw=true;
			return true;
		}
		if (engine.paused) {
			if (event.getAction()==MotionEvent.ACTION_DOWN) {
			 
				 
				 if (engine.soundToggleRect.contains((int)event.getX(),(int)event.getY())) 
					{
						AdManager.setSoundEnabled(this.fragment.getContext(), !AdManager.soundEnabled);
						Match3Engine.redraw=true;
						 
					} 
				 
				 
				 if (engine.resetRect.contains((int)event.getX(),(int)event.getY())) 
					{
						// Four taps bring resetTaps from 4 to 0 and clear bestScore. Further taps
						// do nothing until the next pause.
						if (engine.resetTaps > 0) {
							engine.resetTaps--;
							if (engine.resetTaps == 0) {
								engine.bestScore = 0;
							}
							Match3Engine.redraw=true;
						}
							
						 
					}
			}
			// Every touch is consumed while paused, so none reaches the board.
			return true;
		}
		// game over
		if(engine.state==4){
			// Restart needs a tap in the top jewelRadius pixels, inside the board's horizontal
			// span minus jewelRadius.
			if (event.getAction() == MotionEvent.ACTION_DOWN && event.getY() < engine.jewelRadius &&event.getX()>engine.boardX &&event.getX()<(engine.boardX+engine.boardWidth-engine.jewelRadius)) {
				// start a new game
				engine.restart();
			}
		// waiting for the player's move
		} else if(engine.state==1){
			// Rounds the touch position to the nearest pixel.
			int drawX = (int) (event.getX() + 0.5);
			int drawY = (int) (event.getY() + 0.5);
			int cell = -1;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				cell = engine.cellAt(drawX, drawY);
				if (cell >= 0) {
					if (engine.selected >= 0) {
						if (engine.selected == cell) {
							engine.selected = -1;
							cell = -1;
						} else {
							int distance = cellDistance(cell);
							// A tap beyond one column or one row moves the selection there.
							// Nearer taps fall through to the swap test below.
							if ((distance >> 16 & 0xff) > 1 || (distance & 0xff) > 1) {
								engine.selected = cell;
								engine.selectedCol = cell % 8;
								engine.selectedRow = cell / 8;
								cell = -1;
							}
						}
					} else {
						engine.selected = cell;
						engine.selectedCol = cell % 8;
						engine.selectedRow = cell / 8;
						cell = -1;
					}
				} else {
					cell = -1;
				}
			}
			// While dragging, entering any cell runs the swap test against the selection.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				int newCell = engine.cellAt(drawX, drawY);
				if (newCell >= 0) {
					cell = newCell;
				}
			}
			// cell is -1 after a fresh selection, so the touch that selects a cell never swaps it
			// with itself.
			if (engine.selected >= 0 && cell >= 0) {
				int newCol = cell % 8;
				int newRow = cell / 8;
				int distX = Math.abs(newCol - engine.selectedCol);
				int distY = Math.abs(newRow - engine.selectedRow);
				if (distX != 0 || distY != 0) {
					// Only orthogonal neighbours swap. A diagonal or farther target drops the
					// selection.
					if (distX == 1 && distY == 0 || distX == 0 && distY == 1) {
						// animation codes: 1 slide left, 2 slide right, 3 slide up, 4 slide down
						if (newCol < engine.selectedCol) {
							engine.clearing[engine.selected] = 1;
							engine.clearing[cell] = 2;
						} else if (newCol > engine.selectedCol) {
							engine.clearing[engine.selected] = 2;
							engine.clearing[cell] = 1;
						} else if (newRow < engine.selectedRow) {
							engine.clearing[engine.selected] = 3;
							engine.clearing[cell] = 4;
						} else {
							engine.clearing[engine.selected] = 4;
							engine.clearing[cell] = 3;
						}
						// The two cells get opposite slide codes and exchange values in nextBoard.
						// Setting state 2 hands the animation to the engine update.
						engine.nextBoard[engine.selected] = engine.board[cell];
						engine.nextBoard[cell] = engine.board[engine.selected];
						engine.timer = 0;
						engine.swapBack = false;
						engine.selected = -1;
						engine.speed = engine.baseSpeed;
						engine.state = 2;
					} else {
						engine.selected = -1;
					}
				}
			}
		}
		return true;
	}
	
}

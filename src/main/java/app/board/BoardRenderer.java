package app.board;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.AbstractCollection;

import app.boardgame.ConnectFourAi;
import app.boardgame.Game;
import app.boardgame.LargeBoardPuzzle;
import app.boardgame.PatternPuzzle;
import app.boardgame.SparsePuzzle;
import app.boardgame.WideBoardGame;
import menu.MenuHost;

/**
 * Class to render a board.
 *
 */
public class BoardRenderer {

	/**
	 * Draw the current state of the board: background, board, pieces and, in a game
	 * against the computer, markers on the winning lines.
	 *
	 * @param host        provides the game to draw
	 * @param canvas      the canvas on which to draw
	 * @param orientation 1 draws the pieces as variant 3, any other value as variant 2
	 */
	public static void drawBoard(MenuHost host, Canvas canvas, int orientation) {

		Game game = host.getCallbacks();

		int canvasWidth = canvas.getWidth();
		int canvasHeight = canvas.getHeight();

		Paint paint = new Paint();

		// Clear drawing area
		paint.setColor(0xff000000);
		canvas.drawRect(0, 0, canvasWidth, canvasHeight, paint);

		paint.setColor(0xffffffff);
		paint.setStrokeWidth(2.0f);

		// Layout runs every frame with the current canvas size, before the board, tile size and
		// piece centers are read.
		game.getBoard().layoutChild(0, canvasHeight, canvasWidth);

		// Draw the board
		game.getBoard().drawContent(canvas, paint);

		// Piece size depends on the kind of game
		int tileWidth = game.getBoard().getHalfCell();
		// The checks are independent, so a game of several kinds gets the factors multiplied.
		// Integer math truncates: a tile of 64 gives 56, 48 or 85 (256/3).
		if (game instanceof LargeBoardPuzzle) {
			tileWidth = tileWidth * 7 / 8;
		}
		if (game instanceof  PatternPuzzle ||  game instanceof SparsePuzzle) {
			tileWidth = tileWidth * 3 / 4 ;
		}
		if (game instanceof  WideBoardGame) {
			tileWidth = tileWidth * 4 / 3 ;
		}

		for (int cell = 0; cell < game.getBoard().getCellCount(); cell++) {

			// Pieces are drawn after the board so they appear on top of it.
			game.getStrategy().drawSprite(
							host,
							canvas,
							paint,
					(orientation == 1) ? 3 : 2,
					game.getBoard().getCellValue(cell),
					game.getBoard().getCellX(cell),
					game.getBoard().getCellY(cell),
					tileWidth

			);

		}


		
		if (game instanceof ConnectFourAi && game.isVsComputer()) {
			AbstractCollection<Integer> winningCells = game.getWinningCells();
			if (winningCells != null) {
				// Reset clears the color and the 2px stroke set above, and anti-aliasing is
				// enabled only for the markers.
				paint.reset();
				paint.setAntiAlias(true);
				paint.setColor(Color.rgb(0, 0, 0));
				for (Integer cell : winningCells) {
					// Each winning cell gets a marker at its center. The markers are a
					// third of the scaled tile and are drawn over the pieces.
					canvas.drawCircle(game.getBoard().getCellX(cell), game.getBoard().getCellY(cell), (tileWidth / 3), paint);
				}
			}
		}

	}
}

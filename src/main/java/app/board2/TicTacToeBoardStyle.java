/*
 * Draws a black, white-outlined board with a nought sprite left of centre and a cross sprite right
 * of it, and records a hit area for each so the inherited hitTest returns id 1 or 2. The first
 * drawBoard call shows only the board and a placeholder and asks the listener for a redraw; pieces
 * appear from the next call on.
 */
package app.board2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;

import app.boardgame.Game;
import menu.MenuHost;
import util.BitmapLoader;

public class TicTacToeBoardStyle extends BaseBoardStyle implements BoardStyle, Serializable {

	boolean firstDraw = true;
	Game listener;


	public TicTacToeBoardStyle(Game listener) {
		super();

		this.listener = listener;

		//create list of the pieces
		sprites.add(new PieceSprite(1, "img_nought.png", 0,0,0));
		sprites.add(new PieceSprite(2, "img_cross.png", 0,0,0));
	}

	@Override
	public void drawBoard(MenuHost host, Canvas drawCanvas, Paint paint, int r, int boardCentreX, int boardCentreY, int canvasWidth, int canvasHeight) {
		// The two cells sit 2r apart; e.g. canvasWidth 400, boardCentreX 0, r 50 gives x 150 and
		// x1 250.
		int x = (canvasWidth/2+(boardCentreX)) - r;
		int x1 = (canvasWidth/2+(boardCentreX)) + r;
		int y = (canvasHeight/2+(boardCentreY));

		// draw the board rectangle
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The board reaches 2r past each cell centre, 6r wide and 4r high, so 50 to 350 across in
		// the example above.
		drawCanvas.drawRect(x - (2 * r), y - (2 * r), x1 + (2 * r), y + (2 * r), paint);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(r/5);
		drawCanvas.drawRect(x - (2 * r), y - (2 * r), x1 + (2 * r), y + (2 * r), paint);

		// Unlike the other styles, hitAreas is cleared only after this return, so the first pass
		// leaves any existing areas in place.
		if (firstDraw) {
			BitmapLoader.drawPlaceholder(drawCanvas, paint,canvasWidth, canvasHeight, boardCentreX);
			listener.setRedrawNeeded(true);
			firstDraw = false;
			return; //pieces are not drawn on the first pass
		}

		//now draw the pieces

		hitAreas.clear();

		HitArea h;
		//noughts and crosses always drawn as unflipped
		h = new HitArea(x, y, r, 1);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, 0, h.pieceId, h.x, h.y, r);
		h = new HitArea(x1, y, r, 2);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, 0, h.pieceId, h.x, h.y, r);


	}
}

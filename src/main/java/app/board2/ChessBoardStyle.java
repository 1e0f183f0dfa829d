/*
 * Draws a black, white-outlined board with twelve chess piece sprites on a three-row, four-column
 * grid, and records a square hit area for each piece so the inherited hitTest can map a touch to a
 * piece id. The first drawBoard call draws only the board and a placeholder and asks the listener
 * for a redraw. Later calls lay out the pieces, flipped vertically when the board reports
 * orientation 1.
 */
package app.board2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;

import app.boardgame.Game;
import menu.MenuHost;
import util.BitmapLoader;

public class ChessBoardStyle extends BaseBoardStyle implements BoardStyle, Serializable {

	/**
	 * Set false on the first drawBoard call and never set back, so the placeholder pass happens
	 * once per instance.
	 */
	boolean firstDraw = true;
	Game listener;


	/**
	 * Registers sprites with ids 1 to 12, and drawBoard uses each id once; list order does not
	 * matter because drawSprite finds sprites by id.
	 */
	public ChessBoardStyle(Game listener) {
		super();

		this.listener = listener;

		//create list of the pieces
		sprites.add(new PieceSprite(1,  "img_chess_white_pawn.png", 0,0,0));
		sprites.add(new PieceSprite(2,  "img_chess_white_rook.png", 0,0,0));
		sprites.add(new PieceSprite(3,  "img_chess_white_knight.png", 0,0,0));
		sprites.add(new PieceSprite(4,  "img_chess_white_bishop.png", 0,0,0));
		sprites.add(new PieceSprite(5,  "img_chess_white_queen.png", 0,0,0));
		sprites.add(new PieceSprite(6,  "img_chess_white_king.png", 0,0,0));
		sprites.add(new PieceSprite(11,  "img_chess_black_queen.png", 0,0,0));
		sprites.add(new PieceSprite(12,  "img_chess_black_king.png", 0,0,0));
		sprites.add(new PieceSprite(7,  "img_chess_black_pawn.png", 0,0,0));
		sprites.add(new PieceSprite(8,  "img_chess_black_rook.png", 0,0,0));
		sprites.add(new PieceSprite(10, "img_chess_black_bishop.png", 0,0,0));
		sprites.add(new PieceSprite(9,  "img_chess_black_knight.png", 0,0,0));
	}

	@Override
	public void drawBoard(MenuHost host, Canvas drawCanvas, Paint paint, int r, int boardCentreX, int boardCentreY, int canvasWidth, int canvasHeight) {

		// Cleared before the first-pass check, so until the pieces are drawn hitTest finds no area
		// and returns 0.
		hitAreas.clear();

		// Columns sit 2r apart around the board centre; e.g. canvasWidth 800, boardCentreX 0, r 40
		// gives x0 280, x2 360, x3 440, x4 520.
		int x0 = (canvasWidth/2+(boardCentreX)) - (3 * r);
		int x2 = (canvasWidth/2+(boardCentreX)) - (1 * r);
		int x3 = (canvasWidth/2+(boardCentreX)) + (1 * r);
		int x4 = (canvasWidth/2+(boardCentreX)) + (3 * r);

		int y0 = canvasHeight/2+(boardCentreY) - (2 * r);
		int y1 = canvasHeight/2+(boardCentreY);
		int y2 = canvasHeight/2+(boardCentreY) + (2 * r);

		// draw the board
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The board reaches 2r past the outer cell centres, 10r wide and 8r high, so it spans 200
		// to 600 across in the example above.
		drawCanvas.drawRect(x0 - (2 * r), y0 - (2 * r), x4 + (2 * r), y2 + (2 * r), paint);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		// Integer division: r 40 gives a stroke of 8, and any r below 5 gives 0, which Android
		// draws as a hairline.
		paint.setStrokeWidth(r/5);
		drawCanvas.drawRect(x0 - (2 * r), y0 - (2 * r), x4 + (2 * r), y2 + (2 * r), paint);

		// On the first call only the placeholder is drawn and a redraw is asked for. Pieces
		// appear from the second call on.
		if (firstDraw) {
			BitmapLoader.drawPlaceholder(drawCanvas, paint, canvasWidth, canvasHeight, boardCentreX);
			listener.setRedrawNeeded(true);
			firstDraw = false;
			return; //pieces are not drawn on the first pass
		}

		int side = 0;
		// Variant 1 makes drawSprite draw a vertically flipped copy of the bitmap, cached apart
		// from the unflipped variant 0.
		if (host.getCallbacks().getBoard().getOrientation() == 1) {
			side = 1;
		}

		// Cells with half-size r on a 2r grid touch but do not overlap, and hitTest uses strict
		// bounds, so a point on a shared edge hits no piece.
		HitArea h;
		h = new HitArea(x0, y0, r, 5);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, side, h.pieceId, h.x, h.y, r);
		h = new HitArea(x2, y0, r, 6);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, side, h.pieceId, h.x, h.y, r);
		h = new HitArea(x3, y0, r, 2);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, side, h.pieceId, h.x, h.y, r);
		h = new HitArea(x4, y0, r, 3);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, side, h.pieceId, h.x, h.y, r);
		h = new HitArea(x0, y1, r, 4);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, side, h.pieceId, h.x, h.y, r);
		h = new HitArea(x2, y1, r, 1);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, side, h.pieceId, h.x, h.y, r);
		h = new HitArea(x4, y2, r, 11);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, side, h.pieceId, h.x, h.y, r);
		h = new HitArea(x3, y2, r, 12);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, side, h.pieceId, h.x, h.y, r);
		h = new HitArea(x2, y2, r, 8);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, side, h.pieceId, h.x, h.y, r);
		h = new HitArea(x0, y2, r, 9);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, side, h.pieceId, h.x, h.y, r);
		h = new HitArea(x4, y1, r, 10);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, side, h.pieceId, h.x, h.y, r);
		h = new HitArea(x3, y1, r, 7);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, side, h.pieceId, h.x, h.y, r);
	}
}

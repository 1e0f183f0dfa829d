/*
 * Draws a black, white-outlined board holding twelve coloured disc sprites in a three-row,
 * four-column grid, and records a square hit area per disc for the inherited hitTest. The first
 * drawBoard call shows only the board and a placeholder and asks the listener to redraw. From the
 * next call on, every disc is drawn unflipped with variant 0.
 */
package app.board2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;

import app.boardgame.Game;
import menu.MenuHost;
import util.BitmapLoader;

public class DiscBoardStyle extends BaseBoardStyle implements BoardStyle, Serializable {

	/**
	 * Flipped to false after the first pass and never reset, so the placeholder shows only once
	 * per instance.
	 */
	boolean firstDraw = true;
	Game listener;


	/**
	 * Registers sprites with ids 1 to 12, each placed once by drawBoard; list order is irrelevant
	 * because drawSprite looks sprites up by id.
	 */
	public DiscBoardStyle(Game listener) {
		super();

		this.listener = listener;

		//create list of the pieces
		sprites.add(new PieceSprite(1, "img_disc_red.png", 255,0,0));
		sprites.add(new PieceSprite(2, "img_disc_cross_red.png", 255, 0, 0));
		sprites.add(new PieceSprite(3, "img_disc_yellow.png", 255,255,0));
		sprites.add(new PieceSprite(4, "img_disc_cross_yellow.png", 255,255,0));
		sprites.add(new PieceSprite(5, "img_disc_green.png", 0,255,0));
		sprites.add(new PieceSprite(6, "img_disc_cross_green.png", 0,255,0));
		sprites.add(new PieceSprite(7, "img_disc_blue.png", 0,150,255));
		sprites.add(new PieceSprite(8, "img_disc_cross_blue.png", 0,150,255));
		sprites.add(new PieceSprite(9, "img_disc_plain_red.png", 255,0,0));
		sprites.add(new PieceSprite(10, "img_disc_plain_yellow.png", 255,255,0));
		sprites.add(new PieceSprite(12, "img_disc_plain_blue.png", 0,150,255));
		sprites.add(new PieceSprite(11, "img_disc_plain_green.png", 0,255,0));
	}

	@Override
	public void drawBoard(MenuHost host, Canvas drawCanvas, Paint paint, int r, int boardCentreX, int boardCentreY, int canvasWidth, int canvasHeight) {

		hitAreas.clear();

		// Columns are 2r apart: with canvasWidth 600, boardCentreX 0 and r 30, x0 is 210, x2 270,
		// x3 330 and x4 390.
		int x0 = (canvasWidth/2+(boardCentreX)) - (3 * r);
		int x2 = (canvasWidth/2+(boardCentreX)) - (1 * r);
		int x3 = (canvasWidth/2+(boardCentreX)) + (1 * r);
		int x4 = (canvasWidth/2+(boardCentreX)) + (3 * r);

		// The rows are also 2r apart, centred on the board's vertical centre.
		int y0 = canvasHeight/2+(boardCentreY) - (2 * r);
		int y1 = canvasHeight/2+(boardCentreY) - (0 * r);
		int y2 = canvasHeight/2+(boardCentreY) + (2 * r);

		// draw the board
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The board extends 2r past the outer cell centres, giving 10r by 8r; in the example above
		// it spans 150 to 450 across.
		drawCanvas.drawRect(x0 - (2 * r), y0 - (2 * r), x4 + (2 * r), y2 + (2 * r), paint);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		// Integer division means r below 5 yields width 0, which Android draws as a hairline.
		paint.setStrokeWidth(r/5);
		drawCanvas.drawRect(x0 - (2 * r), y0 - (2 * r), x4 + (2 * r), y2 + (2 * r), paint);


		// The first pass shows only the placeholder and asks for a redraw, then returns before
		// any hit area exists.
		if (firstDraw) {
			BitmapLoader.drawPlaceholder(drawCanvas, paint, canvasWidth, canvasHeight, boardCentreX);
			listener.setRedrawNeeded(true);
			firstDraw = false;
			return; //pieces are not drawn on the first pass
		}

		// Each column holds, top to bottom, a plain-named disc, a cross-named disc and a plain
		// disc, in the order ids 1, 3, 5, 7 across the top.
		HitArea h;
		// Hit areas of half-size r on the 2r grid meet edge to edge, and hitTest's strict
		// comparisons leave a point on a shared edge matching no disc.
		h = new HitArea(x0, y0, r, 1);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, 0, h.pieceId, h.x, h.y, r);
		h = new HitArea(x0, y1, r, 2);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, 0, h.pieceId, h.x, h.y, r);
		h = new HitArea(x0, y2, r, 9);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, 0, h.pieceId, h.x, h.y, r);
		h = new HitArea(x2, y0, r, 3);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, 0, h.pieceId, h.x, h.y, r);
		h = new HitArea(x2, y1, r, 4);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, 0, h.pieceId, h.x, h.y, r);
		h = new HitArea(x2, y2, r, 10);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, 0, h.pieceId, h.x, h.y, r);
		h = new HitArea(x3, y0, r, 5);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, 0, h.pieceId, h.x, h.y, r);
		h = new HitArea(x3, y1, r, 6);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, 0, h.pieceId, h.x, h.y, r);
		h = new HitArea(x3, y2, r, 11);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, 0, h.pieceId, h.x, h.y, r);
		h = new HitArea(x4, y0, r, 7);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, 0, h.pieceId, h.x, h.y, r);
		h = new HitArea(x4, y1, r, 8);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, 0, h.pieceId, h.x, h.y, r);
		h = new HitArea(x4, y2, r, 12);
		hitAreas.add(h);
		drawSprite(host, drawCanvas, paint, 0, h.pieceId, h.x, h.y, r);
	}
}

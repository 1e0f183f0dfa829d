/*
 * Contract for a board style: draw the board and its piece sprites on a canvas, then map a touch
 * point back to a piece id.
 */
package app.board2;

import android.graphics.Canvas;
import android.graphics.Paint;

import menu.MenuHost;

public interface BoardStyle {

	public int hitTest(int x, int y);
	public void drawSprite(MenuHost host, Canvas canvas, Paint paint, int variant, int pieceId, int centreX, int centreY, int spriteSize);
	public void drawBoard(MenuHost host, Canvas canvas, Paint paint, int boardCellSize, int boardCentreX, int boardCentreY, int canvasWidth, int canvasHeight);

}

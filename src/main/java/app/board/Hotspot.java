/*
 * A square hit area around a center point, which draws a bitmap or a game sprite and reports taps
 * only while enabled. It starts disabled, so nothing draws or hits until setEnabled(true) is
 * called. setCenterAndRadius should run before loadBitmap, since the bitmap is scaled to the
 * bounds that call sets.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.boardgame.Game;
import util.BitmapLoader;
import menu.MenuHost;

/**
 * A clickable square area around a center point that can draw a bitmap or a game piece
 * while enabled.
 *
 */
public class Hotspot {

	private boolean enabled = false;
	int left;
	int top;
	int right;
	int bottom;
	int centerX;
	int centerY;
	int radius;
	Bitmap bitmap;
			
	void draw(Canvas canvas, Paint paint) {
		if (!enabled) {
			return;
		}
		// Smoothing is turned off so the pre-scaled bitmap is copied pixel for pixel with its
		// top-left corner at the hit area's corner.
		paint.setAntiAlias(false);
		paint.setFilterBitmap(false);
		paint.setDither(false);
		canvas.drawBitmap(bitmap, left, top, paint);
	}

	void drawAtStart(MenuHost host, Canvas canvas, Paint paint, Game game) {
		if (!enabled) {
			return;
		}
		// Orientation 1 maps to sprite variant 1 and any other to 0. This method passes the
		// start row, while drawAtEnd passes the start column.
		if (game.getBoard().getOrientation() == 1) {
			game.getStrategy().drawSprite(host, canvas, paint, 1, game.getStartRow(), this.centerX, this.centerY, this.radius);

		} else {

			game.getStrategy().drawSprite(host, canvas, paint, 0, game.getStartRow(), this.centerX, this.centerY, this.radius);
		}
	}

	void drawAtEnd(MenuHost host, Canvas canvas, Paint paint, Game game) {
		if (!enabled) {
			return;
		}
		// The orientation-to-variant mapping matches drawAtStart, so both ends use the same sprite
		// variant.
		if (game.getBoard().getOrientation() == 1) {
			game.getStrategy().drawSprite(host, canvas, paint, 1, game.getStartCol(), this.centerX, this.centerY, this.radius);
		} else {

			game.getStrategy().drawSprite(host, canvas, paint, 0, game.getStartCol(), this.centerX, this.centerY, this.radius);
		}
	}

	public boolean contains(int x, int y) {
		if (!enabled) {
			return false;
		}
		// All four bounds are inclusive, so radius 10 at center (50, 50) accepts x from 40 to 60,
		// a span of 21 pixels.
		return (x >= left) && (x <= right) && (y >= top) && (y <= bottom);
	}

	void loadBitmap(Context context, String fileName, String... extraNames) {
			try {
				// One is added because the bounds are inclusive, so radius 10 yields a 21 by 21
				// bitmap; on any exception the previous bitmap is kept.
				bitmap = BitmapLoader.loadScaled(context, fileName, right-left + 1, bottom-top + 1);
			} catch (Exception e) {
			}
	}

	public void setCenterAndRadius(int centerX, int centerY, int radius) {
		left = centerX - radius;
		top = centerY - radius;
		right = centerX + radius;
		bottom = centerY + radius;
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
	}

	void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}

package app.board2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.LinkedList;

import menu.MenuHost;
import util.BitmapLoader;

public class BaseBoardStyle {

	class PieceSprite {
		private int id;
		private String name;

		/**
		 * Slots 0 and 2 hold loaded bitmaps; slots 1 and 3 hold vertically flipped copies of 0 and
		 * 2. The variant must be 0 to 3 because it indexes these arrays.
		 */
		Bitmap[] bitmaps = new Bitmap[4];
		int[] bitmapSizes = new int[]{-1,-1,-1,-1}; // size of each of the bitmaps, -1 = need to create

		PieceSprite(int id, String name, int colour0R, int colour0G, int colour0B) {
			this.id = id;
			this.name = name;
		}

	}

	class HitArea {
		int x, y, halfSize;
		int pieceId;

		HitArea(int x, int y, int halfSize, int pieceId) {
			this.x = x;
			this.y = y;
			this.halfSize = halfSize;
			this.pieceId = pieceId;
		}
	}

	int lastSize = 0;
	LinkedList<PieceSprite> sprites = new LinkedList<PieceSprite>();
	LinkedList<HitArea> hitAreas = new LinkedList<HitArea>();

	private Bitmap loadBitmap(MenuHost host, int size, PieceSprite sprite) {
		try {
			// r is half the sprite size, so the bitmap is loaded at 2r square to fill the whole
			// cell. Any failure yields null, and that variant is then not drawn.
			return BitmapLoader.loadScaled(host.getFragment().getActivity(), sprite.name, size*2, size*2);
		}
		catch (Exception e) {
			return null;
		}
	}

	public int hitTest(int x, int y) {
		for (HitArea h : hitAreas) {
			//check if x,y within this area:
			if ((h.x-h.halfSize < x && x < h.x+h.halfSize) && (h.y-h.halfSize < y && y < h.y+h.halfSize)) {
				return h.pieceId; //a hit
			}
		}
		return 0; //no hit
	}

	/** Draw a sprite at centreX, centreY, extending in each direction by r (ie. size is 2*r)
	 *
	 * @param id Identifies which sprite in the list of sprites
	 * @param r half the size of the sprite drawn
	 */
	public void drawSprite(MenuHost host, Canvas canvas, Paint paint, int variant, int id, int centreX, int centreY, int r) {
		for (PieceSprite s : sprites) {
			if (s.id == id) {
				//load and scale bitmap only if not already done and only when required
				if (variant == 0 || variant == 1) {
					// A change of r forces a reload, so a cached bitmap is reused only at the same
					// size.
					if (s.bitmaps[0] == null || s.bitmapSizes[0] != r) {
						s.bitmaps[0] = loadBitmap(host, r, s);
						s.bitmapSizes[0] = r;
					}
				}
				else if (variant == 2 || variant == 3) {
					if (s.bitmaps[2] == null || s.bitmapSizes[2] != r) {
						s.bitmaps[2] = loadBitmap(host, r, s);
						s.bitmapSizes[2] = r;
					}
				}

				//load and flip vertically if appropriate
				if (variant == 1 && s.bitmaps[0] != null) {
					if (s.bitmaps[variant] == null || s.bitmapSizes[variant] != r) {
						Matrix m = new Matrix();
						m.preScale(1.0f, -1.0f);
						// The flip is made from slot 0 after slot 0 has just been brought to size
						// r, so both copies always match in size.
						s.bitmaps[variant] = Bitmap.createBitmap(s.bitmaps[0],0, 0, s.bitmaps[0].getWidth(), s.bitmaps[0].getHeight(), m, true);
						s.bitmapSizes[variant] = r;
					}
				}
				else if (variant == 3 && s.bitmaps[2] != null) {
					if (s.bitmaps[variant] == null || s.bitmapSizes[variant] != r) {
						Matrix m = new Matrix();
						m.preScale(1.0f, -1.0f);
						s.bitmaps[variant] = Bitmap.createBitmap(s.bitmaps[2],0, 0, s.bitmaps[2].getWidth(), s.bitmaps[2].getHeight(), m, true);
						s.bitmapSizes[variant] = r;
					}
				}

				//draw
				if (s.bitmaps[variant] != null) {
					// Offsetting by r from the centre places the 2r bitmap centred on centreX,
					// centreY.
					canvas.drawBitmap(s.bitmaps[variant], centreX-r, centreY-r, paint);
				}
			}

		}

		lastSize = r;
	}


}

/*
 * Lays out and draws a rectangular grid of cells for several board-game variants, and maps touch
 * points back to cells. layoutChild must run first: it sizes the cells to the space it is given
 * and fills the per-cell centre arrays that drawing, hit testing and getCellX/getCellY read.
 * drawContent paints the border, the grid and optional checker shading, then a board picked by the
 * Game subclass passed to setVariant, and last the selection marker. Each variant's drawing
 * rewrites cellActive, which getCellAt consults, so hit testing follows the last drawn variant.
 * Public indices are in game order, and mapIndex mirrors them into layout order when orientation
 * is 2.
 */
package app.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Shader.TileMode;

import java.io.Serializable;

import app.boardgame.CrossBoardGame;
import app.boardgame.Game;
import app.boardgame.LargeBoardPuzzle;
import app.boardgame.PatternPuzzle;
import app.boardgame.SparsePuzzle;
import app.boardgame.WideBoardGame;
import util.BitmapLoader;

public class BoardView implements Layoutable, Serializable {
	/**
	 * Fixed at construction as columns * rows; it is the length of every per-cell array.
	 */
	int cellCount;
	int columns;
	int rows;
	int marginLeft;
	int marginTop;
	/**
	 * The top passed to layoutChild. It is already folded into cellY, and is added separately only
	 * when drawing the border and grid lines.
	 */
	int originY;
	/**
	 * Read and written by raw index, without mapIndex. getPieceCount counts the entries above
	 * zero.
	 */
	private int cellValues[] = null;
	/**
	 * Marks cells that getCellAt may hit. All cells start true. The variant patterns in
	 * drawContent switch gap cells off, so hit testing reflects a variant only after it has been
	 * drawn once.
	 */
	private boolean cellActive[];
	/**
	 * Half of cellWidth, using integer division. It is the half-size of the hit square in
	 * getCellAt and the base for most radii and stroke widths.
	 */
	private int halfCell = 0;
	/**
	 * Pixel centre of each cell in layout order, at index x + y * columns. Filled by layoutChild
	 * and zero until then.
	 */
	private int cellX[] = null;
	private int cellY[] = null;
	/**
	 * -1 means no selection. Only values 0..999 draw a marker and make isCellSelected true.
	 */
	private int selectedIndex = -1;
	/**
	 * Only the value 2 flips the board; any other value leaves indices unchanged.
	 */
	int orientation = 0;
	int cellWidth = 0;
	int cellHeight = 0;
	/**
	 * A fraction of the board diagonal rather than pixels; 0 turns the border off. gridWidth works
	 * the same way.
	 */
	float borderWidth = 0;
	boolean checkered = false;
	float gridWidth = 0;
	int pixelWidth;
	int pixelHeight;
	int diagonal;

	Game variant;
	
	class DrawContext {
		Canvas canvas;
		Paint paint;
		float size;
	}
	
	public BoardView(int columns, int rows) {
		super();
		
		this.columns = columns;
		this.rows = rows;
		cellCount = columns * rows;
		cellX = new int[cellCount];
		cellY = new int[cellCount];
		cellActive = new boolean[cellCount];
		for (int i = 0; i < cellCount; i++) {
			cellActive[i] = true;
		}
		cellValues = new int[cellCount];
	}

	/**
	 * Used to push the CrossBoardGame rectangle corners outward. When the board is flipped,
	 * mapIndex(0) is the bottom-right cell, so the half-cell offsets must reverse.
	 */
	private int orientationSign() {
		if (orientation == 2)
			return -1;
		else 
			return 1;
	}
	
	// With orientation 2 the board is flipped, so indices are mirrored.
	private int mapIndex(int index) {
		// Keeps -1 from getCellAt as "no cell".
		if (index < 0)
			return index;
		int mirror = 0;
		if (orientation == 2)
			mirror = getCellCount() - 1; 
		// Example: 49 cells flipped gives a mirror of 48, so 0 maps to 48 and 10 to 38. For 0..48
		// the mapping is its own inverse, so one call converts in either direction.
		return Math.abs(index - mirror);
	}

	/**
	 * The indices are layout indices and do not go through mapIndex.
	 */
	void drawTriangle(Canvas canvas, Paint paint, int i1, int i2, int i3) {
		Path path = new Path();
		path.moveTo(cellX[i1], cellY[i1]);
		path.lineTo(cellX[i2], cellY[i2]);
		path.lineTo(cellX[i3], cellY[i3]);
		canvas.drawPath(path, paint);
	}
	
	/**
	 * Puts the smaller x first. Example: on a flipped board, corner one comes from the
	 * bottom-right cell plus half a cell and corner two from a cell above-left of it, so the two
	 * corners are swapped before drawing.
	 */
	private void drawNormalizedRect(Canvas canvas, Paint paint, int x1, int y1, int x2, int y2) {
		if (x1 < x2)
			canvas.drawRect(x1, y1, x2, y2, paint);
		else
			canvas.drawRect(x2, y2, x1, y1, paint);
	}
	
	@Override
	public void drawContent(Canvas canvas, Paint paint) {
		paint.setColor(Color.rgb(100,100,100));
		if (borderWidth > 0) {
			// Example: a 700x700 board has a diagonal of 990, so a borderWidth of 0.01 strokes
			// about 9.9 px.
			paint.setStrokeWidth(borderWidth * diagonal);
			paint.setStyle(Style.STROKE);
			canvas.drawRect(marginLeft, originY + marginTop, marginLeft + columns * cellWidth, originY + marginTop + rows * cellHeight, paint);
		}
		if (gridWidth > 0) {
			paint.setStrokeWidth(gridWidth * diagonal);
			paint.setStyle(Style.STROKE);
			// Starts at 1 and stops before columns, so only interior lines are drawn and the outer
			// edges are left to the border.
			for (int x = 1; x < columns; x++) {
				canvas.drawLine(marginLeft + x * cellWidth, originY + marginTop, marginLeft + x * cellWidth, originY + marginTop + rows * cellHeight, paint);
			}
			for (int y = 1; y < rows; y++) {
				canvas.drawLine(marginLeft, originY + marginTop + y * cellHeight, marginLeft + cellWidth * columns, originY + marginTop + y * cellHeight, paint);
			}
		}
		if (checkered) {
			paint.setStrokeWidth(1);
			paint.setStyle(Style.FILL_AND_STROKE);
			// odd flips per cell, and again per column when the row count is even, so each column
			// starts on the opposite shade to the previous one.
			boolean odd = true;
			int p1 = marginLeft;
			int p2 = marginLeft + cellWidth;
			for (int x = 0; x < columns; x++) {
				int t1 = originY + marginTop;
				int t2 = originY + marginTop + cellHeight;
				for (int y = 0; y < rows; y++) {
					if (odd) { 
						// Shades the cell with a diagonal gradient from light grey to dark grey.
						// The shader is cleared right after, so later fills in this method are
						// plain colours.
						paint.setShader(new LinearGradient(p1, t1, p2, t2, Color.rgb(170, 170, 170), Color.rgb(100, 100, 100), TileMode.CLAMP));
						canvas.drawRect(p1, t1, p2, t2, paint);
						paint.setShader(null);
					}
					odd = !odd;
					t1 += cellHeight;
					t2 += cellHeight;
				}
				if (rows % 2 == 0) odd = !odd;
				p1 += cellWidth;
				p2 += cellWidth;
			}
		}

		// The stroke width is halfCell / 10 in integer division, so cells narrower than 20 px get
		// a width of 0.
		if (variant instanceof PatternPuzzle) {
			paint.setStrokeWidth(halfCell / 10);
			paint.setColor(Color.rgb(80,80,80));
			// drawRow uses the string length as the row stride, so each pattern string must be
			// exactly columns characters long. Blanks become inactive cells.
			drawRow(canvas, paint, 0, "  ooo  ");
			drawRow(canvas, paint, 1, "  ooo  ");
			drawRow(canvas, paint, 2, "ooooooo");
			drawRow(canvas, paint, 3, "ooooooo");
			drawRow(canvas, paint, 4, "ooooooo");
			drawRow(canvas, paint, 5, "  ooo  ");
			drawRow(canvas, paint, 6, "  ooo  ");
		}
		// This board sets no paint up front, because drawPiece sets the style and colour for every
		// piece it draws.
		if (variant instanceof LargeBoardPuzzle) {
			drawRow(canvas, paint, 0, "44  001  11");
			drawRow(canvas, paint, 1, "44  010  11");
			drawRow(canvas, paint, 2, "    010    ");
			drawRow(canvas, paint, 3, "    010    ");
			drawRow(canvas, paint, 4, "40000100000");
			drawRow(canvas, paint, 5, "04444 22220");
			drawRow(canvas, paint, 6, "00000300002");
			drawRow(canvas, paint, 7, "    030    ");
			drawRow(canvas, paint, 8, "    030    ");
			drawRow(canvas, paint, 9, "33  030  22");
			drawRow(canvas, paint, 10,"33  300  22");
		}
		if (variant instanceof CrossBoardGame) {
			paint.setStyle(Style.FILL);
			paint.setColor(Color.rgb(255, 0, 0));
			// With 15 columns, cell 64 is row 4, column 4. This red block spans rows 0-4 and
			// columns 0-4, widened by half a cell on each side.
			drawNormalizedRect(canvas, paint, cellX[mapIndex(0)]-orientationSign() * halfCell, cellY[mapIndex(0)]-orientationSign() * halfCell, cellX[mapIndex(64)]+orientationSign() * halfCell, cellY[mapIndex(64)]+orientationSign() * halfCell);
			paint.setColor(Color.rgb(255, 255, 255));
			// The white fill between the two cell centres leaves only a half-cell coloured frame
			// around the block.
			canvas.drawRect(cellX[mapIndex(0)], cellY[mapIndex(0)], cellX[mapIndex(64)], cellY[mapIndex(64)], paint);
			paint.setColor(Color.rgb(0, 255, 0));
			drawNormalizedRect(canvas, paint, cellX[mapIndex(10)]-orientationSign() * halfCell, cellY[mapIndex(10)]-orientationSign() * halfCell, cellX[mapIndex(74)]+orientationSign() * halfCell, cellY[mapIndex(74)]+orientationSign() * halfCell);
			paint.setColor(Color.rgb(255, 255, 255));
			canvas.drawRect(cellX[mapIndex(10)], cellY[mapIndex(10)], cellX[mapIndex(74)], cellY[mapIndex(74)], paint);
			paint.setColor(Color.rgb(0, 150, 255));
			drawNormalizedRect(canvas, paint, cellX[mapIndex(150)]-orientationSign() * halfCell, cellY[mapIndex(150)]-orientationSign() * halfCell, cellX[mapIndex(214)]+orientationSign() * halfCell, cellY[mapIndex(214)]+orientationSign() * halfCell);
			paint.setColor(Color.rgb(255, 255, 255));
			canvas.drawRect(cellX[mapIndex(150)], cellY[mapIndex(150)], cellX[mapIndex(214)], cellY[mapIndex(214)], paint);
			paint.setColor(Color.rgb(255, 255, 0));
			drawNormalizedRect(canvas, paint, cellX[mapIndex(160)]-orientationSign() * halfCell, cellY[mapIndex(160)]-orientationSign() * halfCell, cellX[mapIndex(224)]+orientationSign() * halfCell, cellY[mapIndex(224)]+orientationSign() * halfCell);
			paint.setColor(Color.rgb(255, 255, 255));
			canvas.drawRect(cellX[mapIndex(160)], cellY[mapIndex(160)], cellX[mapIndex(224)], cellY[mapIndex(224)], paint);

			paint.setStrokeWidth(halfCell / 10);
			paint.setColor(Color.rgb(80,80,80));
			// Drawn after the coloured blocks so that pieces lie on top of them. The letters a-d
			// draw unframed pieces inside the corner blocks.
			drawRow(canvas, paint, 0, "      000      ");
			drawRow(canvas, paint, 1, " a a  022  b b ");
			drawRow(canvas, paint, 2, "      220      ");
			drawRow(canvas, paint, 3, " a a  020  b b ");
			drawRow(canvas, paint, 4, "      020      ");
			drawRow(canvas, paint, 5, "      020      ");
			drawRow(canvas, paint, 6, "010000   000300");
			drawRow(canvas, paint, 7, "011111   333330");
			drawRow(canvas, paint, 8, "001000   000030");
			drawRow(canvas, paint, 9, "      040      ");
			drawRow(canvas, paint, 10,"      040      ");
			drawRow(canvas, paint, 11," d d  040  c c ");
			drawRow(canvas, paint, 12,"      044      ");
			drawRow(canvas, paint, 13," d d  440  c c ");
			drawRow(canvas, paint, 14,"      000      ");
		}
		if (variant instanceof WideBoardGame) {
			paint.setColor(Color.rgb(128,128,128));
			paint.setStyle(Style.FILL_AND_STROKE);
			paint.setStrokeWidth(halfCell / 10);
			float size = halfCell / 5;
			
			DrawContext context = new DrawContext();
			context.canvas = canvas;
			context.paint = paint;
			context.size = size;
			
			paint.setAntiAlias(true);
			paint.setColor(Color.rgb(255, 255, 80));
			// With 25 columns, 12 is row 0, column 12, the apex; 300 and 324 are row 12, columns 0
			// and 24. The seven triangles together form a six-pointed star.
			drawTriangle(canvas, paint, 12, 324, 300);
			paint.setColor(Color.rgb(255, 80, 80));
			drawTriangle(canvas, paint, 12, 108, 116);
			paint.setColor(Color.rgb(80, 255, 80));
			drawTriangle(canvas, paint, 116, 124, 220);
			paint.setColor(Color.rgb(80, 80, 255));
			drawTriangle(canvas, paint, 220, 324, 316);
			paint.setColor(Color.rgb(255, 80, 80));
			drawTriangle(canvas, paint, 412, 308, 316);
			paint.setColor(Color.rgb(80, 255, 80));
			drawTriangle(canvas, paint, 300, 308, 204);
			paint.setColor(Color.rgb(80, 80, 255));
			drawTriangle(canvas, paint, 100, 108, 204);
			paint.setColor(Color.rgb(128,128,128));
			// Dots sit in every other column, and adjacent rows are offset by one column. Every
			// blank cell becomes inactive.
			drawRow(canvas, paint, 0, "            .            ");
			drawRow(canvas, paint, 1, "           . .           ");
			drawRow(canvas, paint, 2, "          . . .          ");
			drawRow(canvas, paint, 3, "         . . . .         ");
			drawRow(canvas, paint, 4, ". . . . . . . . . . . . .");
			drawRow(canvas, paint, 5, " . . . . . . . . . . . . ");
			drawRow(canvas, paint, 6, "  . . . . . . . . . . .  ");
			drawRow(canvas, paint, 7, "   . . . . . . . . . .   ");
			drawRow(canvas, paint, 8, "    . . . . . . . . .    ");
			drawRow(canvas, paint, 9, "   . . . . . . . . . .   ");
			drawRow(canvas, paint, 10,"  . . . . . . . . . . .  ");
			drawRow(canvas, paint, 11," . . . . . . . . . . . . ");
			drawRow(canvas, paint, 12,". . . . . . . . . . . . .");
			drawRow(canvas, paint, 13,"         . . . .         ");
			drawRow(canvas, paint, 14,"          . . .          ");
			drawRow(canvas, paint, 15,"           . .           ");
			drawRow(canvas, paint, 16,"            .            ");
		}
		if (variant instanceof SparsePuzzle) {
			paint.setColor(Color.rgb(128,128,128));
			paint.setStyle(Style.FILL_AND_STROKE);
			paint.setStrokeWidth(halfCell / 10);
			float size = halfCell / 5;
			// Needs at least 49 cells. It clears the first 49 cells, and then each group below
			// re-enables only the points it draws.
			for(int i = 0; i < 7*7; i++) {
				cellActive[i] = false;
			}
			
			// The enabled set is symmetric under i -> 48 - i (0 and 48, 3 and 45, 25 and 23, and
			// so on), so it matches the mirrored getCellX/getCellY positions when the board is
			// flipped.
			cellActive[0] = cellActive[6] = cellActive[42] = cellActive[48] = true;

			canvas.drawCircle(getCellX(0), getCellY(0), size, paint);
			canvas.drawCircle(getCellX(6), getCellY(6), size, paint);
			canvas.drawCircle(getCellX(42), getCellY(42), size, paint);
			canvas.drawCircle(getCellX(48), getCellY(48), size, paint);
			canvas.drawLine(getCellX(0), getCellY(0), getCellX(6), getCellY(6), paint);
			canvas.drawLine(getCellX(6), getCellY(6), getCellX(48), getCellY(48), paint);
			canvas.drawLine(getCellX(48), getCellY(48), getCellX(42), getCellY(42), paint);
			canvas.drawLine(getCellX(42), getCellY(42), getCellX(0), getCellY(0), paint);

			cellActive[8] = cellActive[12] = cellActive[36] = cellActive[40] = true;

			canvas.drawCircle(getCellX(8), getCellY(8), size, paint);
			canvas.drawCircle(getCellX(12), getCellY(12), size, paint);
			canvas.drawCircle(getCellX(36), getCellY(36), size, paint);
			canvas.drawCircle(getCellX(40), getCellY(40), size, paint);
			canvas.drawLine(getCellX(8), getCellY(8), getCellX(12), getCellY(12), paint);
			canvas.drawLine(getCellX(12), getCellY(12), getCellX(40), getCellY(40), paint);
			canvas.drawLine(getCellX(40), getCellY(40), getCellX(36), getCellY(36), paint);
			canvas.drawLine(getCellX(36), getCellY(36), getCellX(8), getCellY(8), paint);

			cellActive[16] = cellActive[18] = cellActive[30] = cellActive[32] = true;

			canvas.drawCircle(getCellX(16), getCellY(16), size, paint);
			canvas.drawCircle(getCellX(18), getCellY(18), size, paint);
			canvas.drawCircle(getCellX(30), getCellY(30), size, paint);
			canvas.drawCircle(getCellX(32), getCellY(32), size, paint);
			canvas.drawLine(getCellX(16), getCellY(16), getCellX(18), getCellY(18), paint);
			canvas.drawLine(getCellX(18), getCellY(18), getCellX(32), getCellY(32), paint);
			canvas.drawLine(getCellX(32), getCellY(32), getCellX(30), getCellY(30), paint);
			canvas.drawLine(getCellX(30), getCellY(30), getCellX(16), getCellY(16), paint);

			cellActive[3] = cellActive[10] = cellActive[17] = true;

			canvas.drawCircle(getCellX(3), getCellY(3), size, paint);
			canvas.drawCircle(getCellX(10), getCellY(10), size, paint);
			canvas.drawCircle(getCellX(17), getCellY(17), size, paint);
			// Draws the middle lines that join the three nested squares; this one runs from 3
			// through 10 to 17 down column 3.
			canvas.drawLine(getCellX(3), getCellY(3), getCellX(17), getCellY(17), paint);

			cellActive[25] = cellActive[26] = cellActive[27] = true;

			canvas.drawCircle(getCellX(25), getCellY(25), size, paint);
			canvas.drawCircle(getCellX(26), getCellY(26), size, paint);
			canvas.drawCircle(getCellX(27), getCellY(27), size, paint);
			canvas.drawLine(getCellX(27), getCellY(27), getCellX(25), getCellY(25), paint);

			cellActive[31] = cellActive[38] = cellActive[45] = true;

			canvas.drawCircle(getCellX(31), getCellY(31), size, paint);
			canvas.drawCircle(getCellX(38), getCellY(38), size, paint);
			canvas.drawCircle(getCellX(45), getCellY(45), size, paint);
			canvas.drawLine(getCellX(45), getCellY(45), getCellX(31), getCellY(31), paint);

			cellActive[21] = cellActive[22] = cellActive[23] = true;

			canvas.drawCircle(getCellX(21), getCellY(21), size, paint);
			canvas.drawCircle(getCellX(22), getCellY(22), size, paint);
			canvas.drawCircle(getCellX(23), getCellY(23), size, paint);
			canvas.drawLine(getCellX(21), getCellY(21), getCellX(23), getCellY(23), paint);
		}
		// Same 0..999 range that isCellSelected checks.
		if (0 <= selectedIndex && selectedIndex < 1000) {
			// selectedIndex is in game order and is mirrored here. It must also be below cellCount
			// to index cellX.
			BitmapLoader.drawMarker(canvas, paint, cellX[mapIndex(selectedIndex)], cellY[mapIndex(selectedIndex)], cellWidth);
		}
	}

	@Override
	public int getPieceCount() {
		int result = 0;
		for(int i = 0; i < cellValues.length; i++) {
			if (cellValues[i] > 0)
				result ++;
		}
		return result;
	}

	@Override
	public int getCellY(int i) {
		// Takes a game-order index; negative indices pass through mapIndex unchanged and would
		// fail the array access.
		return cellY[mapIndex(i)];
	}

	@Override
	public int getCellX(int i) {
		return cellX[mapIndex(i)];
	}
	
	@Override
	public void layoutChild(int top, int child_height, int child_width) {
		originY = top;
		// The board is a square whose side is the smaller dimension, and then the width is cut to
		// 90%. Example: for 1000x800 the side is 800 and pixelWidth becomes 720. That gives
		// cellWidth = 720/25 = 28 and cellHeight = 800/17 = 47, so the cells are narrower than
		// they are tall.
		if (variant instanceof WideBoardGame) {
			pixelWidth = child_width;
			pixelHeight = child_height;				
			if (child_width < child_height) {
				pixelHeight = child_width;
			} else {
				pixelWidth = child_height;
			}
			// The compound assignment truncates back to int, for example 800 * 0.9 gives 720.
			pixelWidth *= 0.9;
			cellWidth = pixelWidth / columns;
			cellHeight = pixelHeight / rows;
		} else {
			// Takes the smaller of the two sizes so the cells are square. Example: 700x900 on a
			// 7x7 board gives 100 and 128, both become 100, and the board is 700x700.
			cellWidth = child_width / columns;
			cellHeight = child_height / rows;
			if (cellWidth > cellHeight) {
				cellWidth = cellHeight;
			}
			if (cellHeight > cellWidth) {
				cellHeight = cellWidth;
			}
			pixelHeight = cellHeight * rows;
			pixelWidth = cellWidth * columns;
		}
		// Adding 0.5 before the int cast rounds to the nearest pixel.
		diagonal = (int)(0.5 + Math.sqrt(pixelWidth * pixelWidth + pixelHeight * pixelHeight));
		halfCell = cellWidth / 2;
		// Centres the board in the child area. In the 1000x800 wide example, (1000 - 25 * 28) / 2
		// = 150.
		marginLeft = (child_width - columns * cellWidth) / 2;
		marginTop = (child_height - rows * cellHeight) / 2;
		for (int x = 0; x < columns; x++) {
			for (int y = 0; y < rows; y++) {
				// top is added here, so every cellY is an absolute y position.
				cellX[x + y * columns] = marginLeft + x * cellWidth + halfCell;
				cellY[x + y * columns] = marginTop + top + y * cellHeight + halfCell;
			}
		}
	}

	/**
	 * Returns the mapped index of the first active cell containing the point (x, y), or -1.
	 * top shifts cell y and left shifts cell x.
	 */
	@Override
	public int getCellAt(int top, int left, int x, int y) {
		int result = -1;
		int diam = 0;
		// Once layout has run, this is cellWidth, the spacing between neighbouring centres in a
		// row. Before layout it is 0 and the square test below is used.
		if (variant instanceof WideBoardGame)
			diam = (cellX[1] - cellX[0]);
		if (diam > 0) {
			for(int i = 0; i < cellCount; i++) {
				if (cellActive[i]) {
					int cY = top + cellY[i];
					int cX = left + cellX[i];
					// A cheap bounding-box check before the square root. All the bounds are
					// strict.
					if (cX - diam < x && cX + diam > x && cY - diam < y && cY + diam > y) {
						// The hit area is a circle with a radius of one full cell width. Where the
						// circles of two cells overlap, the cell with the lower index wins because
						// the loop breaks at the first match.
						if (Math.sqrt((cX - x) * (cX - x) + (cY - y) * (cY - y)) < diam) {
							result = i; break;
						}
					}
				}
			}
		} else {
			for(int i = 0; i < cellCount; i++) {
				if (cellActive[i]) {
					int cX = left + cellX[i];
					// The inequalities are strict, so a point exactly on an edge shared by two
					// cells matches neither cell.
					if (cX - halfCell < x && cX + halfCell > x) {
						int cY = top + cellY[i];
						if (cY - halfCell < y && cY + halfCell > y) {
							result = i; break;
						}
					}
				}
			}
		}
		// Turns the layout index back into game order; -1 passes through unchanged.
		return mapIndex(result);
	}

	@Override
	public void setSelection(int index) {
		// Stored without a range check. Only values 0..999 draw a marker or count as selected.
		selectedIndex = index;
	}

	@Override
	public int getCellValue(int i) {
		// Uses a raw index with no mapIndex, unlike getCellX and getCellY.
		return cellValues[i];
	}

	@Override
	public int getCellCount() {
		return cellCount;
	}

	@Override
	public int getSelection() {
		return selectedIndex;
	}

	@Override
	public int getHalfCell() {
		return halfCell;
	}

	@Override
	public boolean isCellSelected() {
		return (0 <= selectedIndex && selectedIndex < 1000);
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	@Override
	public int getOrientation() {
		return orientation;
	}

	public void setCheckered(boolean checkered) {
		this.checkered = checkered;
	}

	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
	}

	public void setCellValue(int index, int value) {
		cellValues[index] = value;
	}

	public void setVariant(Game variant) {
		this.variant = variant;
	}

	public void setGridWidth(float cellBorder) {
		gridWidth = cellBorder;
	}

	/**
	 * Fills the whole cell square. When framed, it leaves the paint as a black stroke of width
	 * halfCell / 8.
	 */
	void drawPiece(Canvas canvas, Paint paint, int color, int index, boolean frame) {
		paint.setStyle(Style.FILL);
		paint.setColor(color);
		canvas.drawRect(cellX[index] -halfCell, cellY[index] -halfCell, cellX[index] + halfCell, cellY[index] + halfCell, paint);
		if (frame) {
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(halfCell/8);
			paint.setColor(Color.rgb(0, 0, 0));
			canvas.drawRect(cellX[index] -halfCell, cellY[index] -halfCell, cellX[index] + halfCell, cellY[index] + halfCell, paint);
		}		
	}
	
	public void drawRow(Canvas canvas, Paint paint, int aRow, String code) {
		// The row stride is the string length, not columns. Example: row 2 of a 7-character
		// pattern, position 0, is index 14, and on a flipped 49-cell board that becomes 34.
		int length = code.length();
		for(int iPos = 0; iPos < code.length(); iPos++) {
			int index = mapIndex(iPos + aRow * length);
			// Each position starts out inactive; only characters that draw something make it
			// active again. Spaces and any unlisted character stay inactive.
			cellActive[index] = false;
			if (code.charAt(iPos) == 'o') {
				paint.setStyle(Style.STROKE);
				paint.setAntiAlias(true);
				// Integer division happens before the float conversion, so a halfCell of 15 gives
				// a radius of 7.
				float radius2 = halfCell / 2;
				canvas.drawCircle(cellX[index], cellY[index], radius2, paint);
				cellActive[index] = true;
			} else if (code.charAt(iPos) == '.') {
				paint.setStyle(Style.FILL);
				paint.setAntiAlias(true);
				// The black outer disc must not change the caller's colour, which the inner disc
				// uses.
				int oldColor = paint.getColor();
				paint.setColor(Color.rgb(0, 0, 0));
				// Example: a halfCell of 14 gives an outer radius of 42 / 5 = 8 and an inner
				// radius of 28 / 5 = 5, which leaves a black ring.
				float radius3 = halfCell * 3 / 5;
				canvas.drawCircle(cellX[index], cellY[index], radius3, paint);
				paint.setColor(oldColor);
				float radius4 = halfCell * 2 / 5;
				canvas.drawCircle(cellX[index], cellY[index], radius4, paint);
				cellActive[index] = true;
			} else if (code.charAt(iPos) == '0') {
				drawPiece(canvas, paint, Color.WHITE, index, true);
				cellActive[index] = true;
			} else if (code.charAt(iPos) == '1') {
				drawPiece(canvas, paint, Color.RED, index, true);
				cellActive[index] = true;
			} else if (code.charAt(iPos) == '2') {
				drawPiece(canvas, paint, Color.GREEN, index, true);
				cellActive[index] = true;
			} else if (code.charAt(iPos) == '3') {
				drawPiece(canvas, paint, Color.YELLOW, index, true);
				cellActive[index] = true;
			} else if (code.charAt(iPos) == '4') {
				drawPiece(canvas, paint, Color.rgb(0, 160, 255), index, true);
				cellActive[index] = true;
			} else if (code.charAt(iPos) == 'a') {
				drawPiece(canvas, paint, Color.RED, index, false);
				cellActive[index] = true;
			} else if (code.charAt(iPos) == 'b') {
				drawPiece(canvas, paint, Color.GREEN, index, false);
				cellActive[index] = true;
			} else if (code.charAt(iPos) == 'c') {
				drawPiece(canvas, paint, Color.YELLOW, index, false);
				cellActive[index] = true;
			} else if (code.charAt(iPos) == 'd') {
				drawPiece(canvas, paint, Color.rgb(0, 160, 255), index, false);
				cellActive[index] = true;
			}
		}
	}

	@Override
	public void placeDice(HintMarker hint, int offsetX) {
		// Cleared first, so every variant other than the two below leaves the marker inactive.
		hint.active = false;
		if (variant instanceof LargeBoardPuzzle) {
			hint.active = true;
			// Cell 29 on the 11-column board is row 2 col 7. The mark sits at that cell's
			// lower-right corner, one cell wide. offsetX shifts x only.
			hint.markX = offsetX + cellX[29] + halfCell;
			hint.markY = cellY[29] + halfCell;
			hint.markSize = halfCell  * 2;
		} else if (variant instanceof CrossBoardGame) {
			hint.active = true;
			// Cell 112 on the 15-column board is row 7, column 7, the centre cell. The mark sits
			// at its centre and is one and a half cells wide. Like the other branch, it uses a
			// layout index without mapIndex.
			hint.markX = offsetX + cellX[112];
			hint.markY = cellY[112];
			hint.markSize = halfCell * 3;
		}
	}
}

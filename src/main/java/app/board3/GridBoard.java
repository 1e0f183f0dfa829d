/*
 * Keeps a fixed grid of cells in row-major order, each with a pixel centre, an int value and an
 * active flag, and draws the layout that the Game variant selects. layout must run first, because
 * it fills the centre arrays and cellRadius that drawing and hit-testing read. draw paints the
 * grid lines, an optional checkerboard, the variant's pattern and the selection marker. For the
 * pattern-based and Board7Ai layouts it also rewrites active, which findCell then uses to skip
 * cells outside the layout. getCellX, getCellY, findCell, drawPattern and the marker pass indices
 * through mirrorIndex, so mode 2 reverses their numbering, while getValue, setValue, fillHighlight
 * and drawTriangle use indices as given.
 */
package app.board3;

import java.io.Serializable;

import app.boardgame2.Game;
import app.boardgame2.LargeGame;
import app.boardgame2.Board15Ai;
import app.boardgame2.Board11Ai;
import app.boardgame2.Board7Ai;
import app.boardgame2.PatternBoardAi;

import util.BitmapLoader;
import app.render.RectangleShape;
import app.render.TriangleShape;

public class GridBoard implements Board, Serializable {
    /**
     * Orientation flag; only the value 2 changes behaviour, reversing cell numbering in
     * mirrorIndex and the extension direction in getSign.
     */
    int mode;
    /**
     * Top-left pixel of the used grid area, placed by layout so the grid is centred in the
     * requested rectangle.
     */
    int originX;
    int originY;
    /**
     * Pixel size of one cell, the integer quotient of the layout size by columns or rows.
     */
    int cellWidth;
    int cellHeight;
    /**
     * Grid size in pixels after layout, cut down to whole cells, so it can be a little smaller
     * than the requested rectangle.
     */
    int width;
    int height;
    /**
     * Length of the grid's diagonal in pixels, rounded to the nearest integer by layout.
     */
    int diagonal;
    int columns;
    int rows;
    /**
     * columns * rows, the length of every per-cell array.
     */
    int cellCount;
    /**
     * Turns on the checkerboard fill in draw.
     */
    boolean gridVisible;
    float strokeWidth;
    /**
     * Any value above zero turns on the grid lines in draw; their thickness comes from cellWidth,
     * not from this value.
     */
    float gridStrokeWidth;

    /**
     * Per-cell values; isFilled and countFilled treat only values above zero as filled.
     */
    private int[] values = null;
    /**
     * Cells that findCell may return; all true from the constructor until draw rewrites them for a
     * layout.
     */
    private boolean[] active;
    /**
     * Half the smaller of cellWidth and cellHeight, set by layout; it sizes hit areas and drawn
     * dots.
     */
    private int cellRadius = 0;
    /**
     * Pixel centres of each cell in row-major order, zero until layout runs.
     */
    private int[] cellX = null;
    private int[] cellY = null;
    /**
     * Chooses, by instanceof checks, which layout draw paints and how findCell and fillHighlight
     * behave.
     */
    Game variant;
    /**
     * -1 means no selection; only values from 0 to 999 count as selected in hasSelection and draw.
     */
    private int selected = -1;

    /**
     * Allocates every per-cell array at columns * rows with all cells active and all values zero;
     * geometry stays zero until layout.
     */
    public GridBoard(int columns, int rows) {
        this.mode = 0;
        this.cellWidth = 0;
        this.cellHeight = 0;
        this.gridVisible = false;
        this.strokeWidth = 0.0f;
        this.gridStrokeWidth = 0.0f;
        this.columns = columns;
        this.rows = rows;
        this.cellCount = columns * rows;
        this.cellX = new int[this.cellCount];
        this.cellY = new int[this.cellCount];
        this.active = new boolean[this.cellCount];
        int i = 0;
        while (i < this.cellCount) {
            this.active[i] = true;
            i++;
        }
        this.values = new int[this.cellCount];
    }


    /**
     * Widens a horizontal or vertical segment into a bar 2 * offset thick: if the x values differ
     * it is treated as horizontal and widened in y, otherwise it is widened in x. For example
     * (10,50)-(90,50) with offset 2 becomes (10,48)-(90,52).
     */
    private void drawOffsetLine(RectangleShape drawProgram, int x1, int y1, int x2, int y2, int offset) {
        if (x1 != x2) {
            y1 -= offset;
            y2 += offset;
        } else {
            x1 -= offset;
            x2 += offset;
        }
        drawProgram.draw(x1, y1, x2, y2);
    }

    private void drawSquare(RectangleShape drawProgram, int cx, int cy, int half) {
        drawProgram.draw(cx - half, cy - half, cx + half, cy + half);
    }

    /**
     * Passes the point with the smaller x first, so callers may give the ends in either order, as
     * happens when mode 2 swaps which cell is on the left.
     */
    private void drawOrderedLine(RectangleShape drawProgram, int x1, int y1, int x2, int y2) {
        if (x1 < x2) {
            drawProgram.draw(x1, y1, x2, y2);
        } else {
            drawProgram.draw(x2, y2, x1, y1);
        }
    }

    /**
     * Sign for the Board15Ai bands: in mode 2 the cells are mirrored, so the cellRadius extension
     * has to point the other way to reach the same outer corners.
     */
    private int getSign() {
        return this.mode == 2 ? -1 : 1;
    }

    // In mode 2 the board is shown rotated, so cell indices are counted from the last cell.
    private int mirrorIndex(int i) {
        // Negative indices mean no cell and pass through unchanged, so findCell can still return
        // -1.
        if (i < 0) {
            return i;
        }
        // In mode 2 this maps i to cellCount - 1 - i; with 49 cells, 0 becomes 48 and 48 becomes
        // 0. Other modes return i unchanged.
        return Math.abs(i - (this.mode == 2 ? getCellCount() - 1 : 0));
    }

    @Override
    public boolean isFilled(int i) {
        // The index check comes first, so a -1 from findCell reads as not filled instead of
        // throwing.
        return i >= 0 && getValue(i) > 0;
    }

    @Override
    public int getOriginX() {
        return this.originX;
    }

    @Override
    public boolean hasSelection() {
        // Same bounds draw uses before painting the marker: any value from 0 to 999.
        return this.selected >= 0 && this.selected < 1000;
    }

    @Override
    public int getOriginY() {
        return this.originY;
    }

    @Override
    public int findCell(int x, int y) {
        // For LargeGame the hit radius is the distance between the centres of cells 0 and 1, one
        // cellWidth after layout when there are at least two columns. Other variants, or a zero
        // distance before layout, fall through to the square test below.
        int selectionRadius = (this.variant instanceof LargeGame) ? this.cellX[1] - this.cellX[0] : 0;
        if (selectionRadius > 0) {
            for (int i = 0; i < this.cellCount; i++) {
                if (this.active[i]) {
                    int cy = this.cellY[i];
                    int cx = this.cellX[i];
                    // A cheap bounding-box check comes first, so the square root below runs only
                    // for cells near the point.
                    if (cx - selectionRadius < x && cx + selectionRadius > x && cy - selectionRadius < y && cy + selectionRadius > y) {
                        // Circular hit test: with radius 100, a point 60 right and 60 down from a
                        // centre is about 85 away and hits, while 80 and 80 (about 113) misses
                        // even though it passed the box check.
                        if (Math.sqrt(((cx - x) * (cx - x)) + ((cy - y) * (cy - y))) < selectionRadius) {
                            // Returns the first active cell in index order that contains the
                            // point, mapped through mirrorIndex.
                            return mirrorIndex(i);
                        }
                    }
                }
            }
            // No active cell contained the point; -1 passes through mirrorIndex unchanged.
            return mirrorIndex(-1);
        }
        // Square hit: the point must lie strictly inside half-side cellRadius around an active
        // centre, so points exactly on the edge miss.
        for (int i2 = 0; i2 < this.cellCount; i2++) {
            if (this.active[i2] && this.cellX[i2] - this.cellRadius < x && this.cellX[i2] + this.cellRadius > x && this.cellY[i2] - this.cellRadius < y && this.cellY[i2] + this.cellRadius > y) {
                return mirrorIndex(i2);
            }
        }
        return mirrorIndex(-1);
    }

    @Override
    public void fillHighlight(Highlight highlight, int index) {
        // Reset first, so a variant with no highlight leaves it hidden.
        highlight.visible = false;
        // Board11Ai is checked first and returns, so it wins if the variant matches both types.
        if (this.variant instanceof Board11Ai) {
            highlight.visible = true;
            // The centre is shifted cellRadius right and down from cell 29's centre, using the raw
            // index without mirroring.
            highlight.centerX = this.cellX[29] + this.cellRadius;
            highlight.centerY = this.cellY[29] + this.cellRadius;
            highlight.radius = this.cellRadius * 2;
            return;
        }

        if (this.variant instanceof Board15Ai) {
            highlight.visible = true;
            // Raw, unmirrored centre of cell 112, with three times the cell radius.
            highlight.centerX = this.cellX[112];
            highlight.centerY = this.cellY[112];
            highlight.radius = this.cellRadius * 3;
        }
    }

    @Override
    public void layout(int x, int y, int width, int height) {
        // Fits the grid into (x, y, width, height): cell size is the integer quotient, the
        // leftover pixels are split to centre the grid, and every cell centre is recomputed. Until
        // this runs, all centres and cellRadius are zero.
        this.width = width;
        this.height = height;
        this.cellWidth = width / this.columns;
        this.cellHeight = height / this.rows;
        // The parameters width and height shadow these fields, so these lines shrink the fields to
        // whole cells while the origin lines below still read the requested size. Example: 700 x
        // 500 with 7 x 7 cells gives 100 x 71 cells, a 700 x 497 grid and originY = y + 1.
        this.width = this.cellWidth * this.columns;
        this.height = this.cellHeight * this.rows;
        this.originX = x + ((width - this.width) / 2);
        this.originY = y + ((height - this.height) / 2);
        // Rounded to the nearest integer by adding 0.5 before truncating.
        this.diagonal = (int) (Math.sqrt((this.width * this.width) + (this.height * this.height)) + 0.5d);
        int offsetX = this.cellWidth / 2;
        int offsetY = this.cellHeight / 2;
        int i = 0;
        while (i < this.columns) {
            int j = 0;
            while (j < this.rows) {
                // Row-major: column i, row j is index columns * j + i, centred half a cell in from
                // that cell's top-left corner.
                this.cellX[(this.columns * j) + i] = this.originX + (this.cellWidth * i) + offsetX;
                this.cellY[(this.columns * j) + i] = this.originY + (this.cellHeight * j) + offsetY;
                j++;
            }
            i++;
        }
        // The radius is the smaller half-cell, so a circle of it fits inside a non-square cell; in
        // the example above it is 35.
        if (offsetX < offsetY) {
            this.cellRadius = offsetX;
        } else {
            this.cellRadius = offsetY;
        }
    }

    @Override
    public int countFilled() {
        // Counts values above zero across all cells; zero and negative values count as empty, as
        // in isFilled.
        int j = 0;
        for (int i = 0; i < this.values.length; i++) {
            if (this.values[i] > 0) {
                j++;
            }
        }
        return j;
    }

    @Override
    public void draw(RectangleShape drawProgram, TriangleShape triangleProgram) {
        // Grid lines are thin bars drawn only when gridStrokeWidth is above zero. offsetX is the
        // inset from the grid's edges and offsetY is half the bar thickness, both taken from
        // cellWidth; cellWidth 104 gives a 13-pixel inset and an 8-pixel-thick bar.
        if (this.gridStrokeWidth > 0.0f) {
            drawProgram.getProgram().setColor(200, 200, 200);
            int offsetX = this.cellWidth / 8;
            int offsetY = this.cellWidth / 26;
            // Only the inner lines, from 1 to columns - 1, are drawn, so the outer border is left
            // out.
            for (int i = 1; i < this.columns; i++) {
                drawProgram.draw((this.cellWidth * i) + this.originX - offsetY, this.originY + offsetX, this.originX + (this.cellWidth * i) + offsetY, (this.originY + (this.cellHeight * this.rows)) - offsetX);
            }
            for (int j = 1; j < this.rows; j++) {
                drawProgram.draw(this.originX + offsetX, (this.cellHeight * j) + this.originY - offsetY, (this.originX + (this.cellWidth * this.columns)) - offsetX, this.originY + (this.cellHeight * j) + offsetY);
            }
        }
        drawProgram.getProgram().setColor(170, 170, 170);
        // Fills every other cell going down each column. The extra toggle per column, when rows is
        // even, makes the next column start on the opposite colour.
        if (this.gridVisible) {
            int column = 0;
            int left = this.originX;
            int right = left + this.cellWidth;
            boolean fill = true;
            while (column < this.columns) {
                int top = this.originY;
                int bottom = top + this.cellHeight;
                for (int row = 0; row < this.rows; row++) {
                    if (fill) {
                        drawProgram.draw(left, top, right, bottom);
                    }
                    fill = !fill;
                    top += this.cellHeight;
                    bottom += this.cellHeight;
                }
                // With an odd row count the loop's own toggles already leave fill flipped: 3 rows
                // go true, false, true and end on false, so the next column starts unfilled
                // without the extra toggle.
                if (this.rows % 2 == 0) fill = !fill;
                left += this.cellWidth;
                right += this.cellWidth;
                column++;
            }
        }
        // The variant checks are separate ifs, so a variant matching several types draws each
        // layout in this order. drawPattern uses the string length as the row stride, so cells
        // line up with layout only when that length equals columns.
        if (this.variant instanceof PatternBoardAi) {
            // Every cell not marked 'o' is made inactive, so findCell only hits the cross-shaped
            // area.
            drawPattern(drawProgram, 0, "  ooo  ");
            drawPattern(drawProgram, 1, "  ooo  ");
            drawPattern(drawProgram, 2, "ooooooo");
            drawPattern(drawProgram, 3, "ooooooo");
            drawPattern(drawProgram, 4, "ooooooo");
            drawPattern(drawProgram, 5, "  ooo  ");
            drawPattern(drawProgram, 6, "  ooo  ");
        }
        if (this.variant instanceof Board11Ai) {
            drawPattern(drawProgram, 0, "44  001  11");
            drawPattern(drawProgram, 1, "44  010  11");
            drawPattern(drawProgram, 2, "    010    ");
            drawPattern(drawProgram, 3, "    010    ");
            drawPattern(drawProgram, 4, "40000100000");
            drawPattern(drawProgram, 5, "04444 22220");
            drawPattern(drawProgram, 6, "00000300002");
            drawPattern(drawProgram, 7, "    030    ");
            drawPattern(drawProgram, 8, "    030    ");
            drawPattern(drawProgram, 9, "33  030  22");
            drawPattern(drawProgram, 10, "33  300  22");
        }
        if (this.variant instanceof Board15Ai) {
            drawProgram.getProgram().setColor(255, 0, 0);
            // Each of the four pairs draws a coloured band from the outer corner of one cell to
            // the opposite outer corner of the other, extended by cellRadius, then a white bar
            // between the two centres on top. getSign and drawOrderedLine keep the extension
            // pointing outward and the smaller x first when mode 2 mirrors the cells.
            drawOrderedLine(drawProgram, this.cellX[mirrorIndex(0)] - (getSign() * this.cellRadius), this.cellY[mirrorIndex(0)] - (getSign() * this.cellRadius), this.cellX[mirrorIndex(64)] + (getSign() * this.cellRadius), this.cellY[mirrorIndex(64)] + (getSign() * this.cellRadius));
            drawProgram.getProgram().setColor(255, 255, 255);
            drawProgram.draw(this.cellX[mirrorIndex(0)], this.cellY[mirrorIndex(0)], this.cellX[mirrorIndex(64)], this.cellY[mirrorIndex(64)]);
            drawProgram.getProgram().setColor(0, 255, 0);
            drawOrderedLine(drawProgram, this.cellX[mirrorIndex(10)] - (getSign() * this.cellRadius), this.cellY[mirrorIndex(10)] - (getSign() * this.cellRadius), this.cellX[mirrorIndex(74)] + (getSign() * this.cellRadius), this.cellY[mirrorIndex(74)] + (getSign() * this.cellRadius));
            drawProgram.getProgram().setColor(255, 255, 255);
            drawProgram.draw(this.cellX[mirrorIndex(10)], this.cellY[mirrorIndex(10)], this.cellX[mirrorIndex(74)], this.cellY[mirrorIndex(74)]);
            drawProgram.getProgram().setColor(0, 150, 255);
            drawOrderedLine(drawProgram, this.cellX[mirrorIndex(150)] - (getSign() * this.cellRadius), this.cellY[mirrorIndex(150)] - (getSign() * this.cellRadius), this.cellX[mirrorIndex(214)] + (getSign() * this.cellRadius), this.cellY[mirrorIndex(214)] + (getSign() * this.cellRadius));
            drawProgram.getProgram().setColor(255, 255, 255);
            drawProgram.draw(this.cellX[mirrorIndex(150)], this.cellY[mirrorIndex(150)], this.cellX[mirrorIndex(214)], this.cellY[mirrorIndex(214)]);
            drawProgram.getProgram().setColor(255, 255, 0);
            drawOrderedLine(drawProgram, this.cellX[mirrorIndex(160)] - (getSign() * this.cellRadius), this.cellY[mirrorIndex(160)] - (getSign() * this.cellRadius), this.cellX[mirrorIndex(224)] + (getSign() * this.cellRadius), this.cellY[mirrorIndex(224)] + (getSign() * this.cellRadius));
            drawProgram.getProgram().setColor(255, 255, 255);
            drawProgram.draw(this.cellX[mirrorIndex(160)], this.cellY[mirrorIndex(160)], this.cellX[mirrorIndex(224)], this.cellY[mirrorIndex(224)]);
            // Drawn after the bands, so the pattern's dots sit on top of them.
            drawPattern(drawProgram, 0, "      000      ");
            drawPattern(drawProgram, 1, " a a  022  b b ");
            drawPattern(drawProgram, 2, "      220      ");
            drawPattern(drawProgram, 3, " a a  020  b b ");
            drawPattern(drawProgram, 4, "      020      ");
            drawPattern(drawProgram, 5, "      020      ");
            drawPattern(drawProgram, 6, "010000   000300");
            drawPattern(drawProgram, 7, "011111   333330");
            drawPattern(drawProgram, 8, "001000   000030");
            drawPattern(drawProgram, 9, "      040      ");
            drawPattern(drawProgram, 10, "      040      ");
            drawPattern(drawProgram, 11, " d d  040  c c ");
            drawPattern(drawProgram, 12, "      044      ");
            drawPattern(drawProgram, 13, " d d  440  c c ");
            drawPattern(drawProgram, 14, "      000      ");
        }
        if (this.variant instanceof LargeGame) {
            int offset = this.cellRadius / 5;
            // Seven filled triangles whose corners are raw, unmirrored cell centres, each drawn in
            // the colour set just before it.
            triangleProgram.getProgram().setColor(255, 255, 80);
            drawTriangle(triangleProgram, 12, 324, 300);
            triangleProgram.getProgram().setColor(255, 80, 80);
            drawTriangle(triangleProgram, 12, 108, 116);
            triangleProgram.getProgram().setColor(80, 255, 80);
            drawTriangle(triangleProgram, 116, 124, 220);
            triangleProgram.getProgram().setColor(80, 80, 255);
            drawTriangle(triangleProgram, 220, 324, 316);
            triangleProgram.getProgram().setColor(255, 80, 80);
            drawTriangle(triangleProgram, 412, 308, 316);
            triangleProgram.getProgram().setColor(80, 255, 80);
            drawTriangle(triangleProgram, 300, 308, 204);
            triangleProgram.getProgram().setColor(80, 80, 255);
            drawTriangle(triangleProgram, 100, 108, 204);
            // This colour is set on triangleProgram; the dot pattern below draws through
            // drawProgram, so its '.' cells use drawProgram's last colour.
            triangleProgram.getProgram().setColor(128, 128, 128);
            // 17 rows of 25 characters; each '.' becomes a small square, and every other cell in
            // these rows becomes inactive, leaving only those points for findCell.
            drawPattern(drawProgram, 0, "            .            ");
            drawPattern(drawProgram, 1, "           . .           ");
            drawPattern(drawProgram, 2, "          . . .          ");
            drawPattern(drawProgram, 3, "         . . . .         ");
            drawPattern(drawProgram, 4, ". . . . . . . . . . . . .");
            drawPattern(drawProgram, 5, " . . . . . . . . . . . . ");
            drawPattern(drawProgram, 6, "  . . . . . . . . . . .  ");
            drawPattern(drawProgram, 7, "   . . . . . . . . . .   ");
            drawPattern(drawProgram, 8, "    . . . . . . . . .    ");
            drawPattern(drawProgram, 9, "   . . . . . . . . . .   ");
            drawPattern(drawProgram, 10, "  . . . . . . . . . . .  ");
            drawPattern(drawProgram, 11, " . . . . . . . . . . . . ");
            drawPattern(drawProgram, 12, ". . . . . . . . . . . . .");
            drawPattern(drawProgram, 13, "         . . . .         ");
            drawPattern(drawProgram, 14, "          . . .          ");
            drawPattern(drawProgram, 15, "           . .           ");
            drawPattern(drawProgram, 16, "            .            ");
        }
        if (this.variant instanceof Board7Ai) {
            // offset2 is the half-side of each point's square and offset3 half the thickness of
            // the connecting bars, both scaled from cellRadius.
            int offset2 = this.cellRadius / 5;
            int offset3 = this.cellRadius / 16;
            // Clears the first 49 cells on every draw and then reactivates only the 24 points
            // below, so findCell ignores the rest; a board with fewer than 49 cells throws here.
            for (int i3 = 0; i3 < 49; i3++) {
                this.active[i3] = false;
            }
            drawProgram.getProgram().setColor(128, 128, 128);
            // Each group reactivates its points, draws a square at each and joins them with bars;
            // these first three groups are closed loops of four points.
            this.active[0] = true;
            this.active[6] = true;
            this.active[42] = true;
            this.active[48] = true;
            drawSquare(drawProgram, getCellX(0), getCellY(0), offset2);
            drawSquare(drawProgram, getCellX(6), getCellY(6), offset2);
            drawSquare(drawProgram, getCellX(42), getCellY(42), offset2);
            drawSquare(drawProgram, getCellX(48), getCellY(48), offset2);
            drawOffsetLine(drawProgram, getCellX(0), getCellY(0), getCellX(6), getCellY(6), offset3);
            drawOffsetLine(drawProgram, getCellX(6), getCellY(6), getCellX(48), getCellY(48), offset3);
            drawOffsetLine(drawProgram, getCellX(48), getCellY(48), getCellX(42), getCellY(42), offset3);
            drawOffsetLine(drawProgram, getCellX(42), getCellY(42), getCellX(0), getCellY(0), offset3);
            this.active[8] = true;
            this.active[12] = true;
            this.active[36] = true;
            this.active[40] = true;
            drawSquare(drawProgram, getCellX(8), getCellY(8), offset2);
            drawSquare(drawProgram, getCellX(12), getCellY(12), offset2);
            drawSquare(drawProgram, getCellX(36), getCellY(36), offset2);
            drawSquare(drawProgram, getCellX(40), getCellY(40), offset2);
            drawOffsetLine(drawProgram, getCellX(8), getCellY(8), getCellX(12), getCellY(12), offset3);
            drawOffsetLine(drawProgram, getCellX(12), getCellY(12), getCellX(40), getCellY(40), offset3);
            drawOffsetLine(drawProgram, getCellX(40), getCellY(40), getCellX(36), getCellY(36), offset3);
            drawOffsetLine(drawProgram, getCellX(36), getCellY(36), getCellX(8), getCellY(8), offset3);
            this.active[16] = true;
            this.active[18] = true;
            this.active[30] = true;
            this.active[32] = true;
            drawSquare(drawProgram, getCellX(16), getCellY(16), offset2);
            drawSquare(drawProgram, getCellX(18), getCellY(18), offset2);
            drawSquare(drawProgram, getCellX(30), getCellY(30), offset2);
            drawSquare(drawProgram, getCellX(32), getCellY(32), offset2);
            drawOffsetLine(drawProgram, getCellX(16), getCellY(16), getCellX(18), getCellY(18), offset3);
            drawOffsetLine(drawProgram, getCellX(18), getCellY(18), getCellX(32), getCellY(32), offset3);
            drawOffsetLine(drawProgram, getCellX(32), getCellY(32), getCellX(30), getCellY(30), offset3);
            drawOffsetLine(drawProgram, getCellX(30), getCellY(30), getCellX(16), getCellY(16), offset3);
            // Four three-point segments follow, each joined by one bar between its end points,
            // with a square drawn at all three points.
            this.active[3] = true;
            this.active[10] = true;
            this.active[17] = true;
            drawSquare(drawProgram, getCellX(3), getCellY(3), offset2);
            drawSquare(drawProgram, getCellX(10), getCellY(10), offset2);
            drawSquare(drawProgram, getCellX(17), getCellY(17), offset2);
            drawOffsetLine(drawProgram, getCellX(3), getCellY(3), getCellX(17), getCellY(17), offset3);
            this.active[25] = true;
            this.active[26] = true;
            this.active[27] = true;
            drawSquare(drawProgram, getCellX(25), getCellY(25), offset2);
            drawSquare(drawProgram, getCellX(26), getCellY(26), offset2);
            drawSquare(drawProgram, getCellX(27), getCellY(27), offset2);
            drawOffsetLine(drawProgram, getCellX(27), getCellY(27), getCellX(25), getCellY(25), offset3);
            this.active[31] = true;
            this.active[38] = true;
            this.active[45] = true;
            drawSquare(drawProgram, getCellX(31), getCellY(31), offset2);
            drawSquare(drawProgram, getCellX(38), getCellY(38), offset2);
            drawSquare(drawProgram, getCellX(45), getCellY(45), offset2);
            drawOffsetLine(drawProgram, getCellX(45), getCellY(45), getCellX(31), getCellY(31), offset3);
            this.active[21] = true;
            this.active[22] = true;
            this.active[23] = true;
            drawSquare(drawProgram, getCellX(21), getCellY(21), offset2);
            drawSquare(drawProgram, getCellX(22), getCellY(22), offset2);
            drawSquare(drawProgram, getCellX(23), getCellY(23), offset2);
            drawOffsetLine(drawProgram, getCellX(21), getCellY(21), getCellX(23), getCellY(23), offset3);
        }
        // Marker at the selected cell, mapped through mirrorIndex and sized by cellWidth; drawn
        // last so it sits over the layout.
        if (this.selected >= 0 && this.selected < 1000) {
            BitmapLoader.drawMarker(drawProgram, this.cellX[mirrorIndex(this.selected)], this.cellY[mirrorIndex(this.selected)], this.cellWidth);
        }
    }

    @Override
    public int getMode() {
        return this.mode;
    }

    @Override
    public int getCellX(int i) {
        // A negative index such as -1 passes through mirrorIndex unchanged and throws
        // ArrayIndexOutOfBoundsException here.
        return this.cellX[mirrorIndex(i)];
    }

    @Override
    public void setSelected(int selected) {
        // Not range-checked; draw and hasSelection ignore values outside 0 to 999.
        this.selected = selected;
    }

    @Override
    public int getCellY(int i) {
        return this.cellY[mirrorIndex(i)];
    }

    /**
     * Draws one row of a board layout. Each character marks a cell: 'o' grey piece,
     * '.' small point, '0'-'4' colored cells, 'a'-'d' large colored cells; any other
     * character leaves the cell inactive.
     */
    public void drawPattern(RectangleShape drawProgram, int row, String pattern) {
        // The string length is the row stride, so position i of row r maps to cell r * length + i
        // before mirroring.
        int offset = pattern.length();
        for (int i = 0; i < pattern.length(); i++) {
            int index = mirrorIndex((row * offset) + i);
            // Cleared before the character checks, so a later pattern over the same cells
            // overwrites the flags an earlier one set.
            this.active[index] = false;
            if (pattern.charAt(i) == 'o') {
                // Dot sizes by character: 'o' is five sixths of cellRadius, digits the full
                // radius, letters one and a half radii; cellRadius 60 gives 50, 60 and 90.
                drawDot(drawProgram, -10066330, index, (this.cellRadius * 5) / 6);
                this.active[index] = true;
            } else if (pattern.charAt(i) == '.') {
                // '.' sets no colour, so it uses drawProgram's current one; its square has
                // half-side cellRadius / 4.
                drawProgram.draw(this.cellX[index] - (this.cellRadius / 4), this.cellY[index] - (this.cellRadius / 4), this.cellX[index] + (this.cellRadius / 4), this.cellY[index] + (this.cellRadius / 4));
                this.active[index] = true;
            } else if (pattern.charAt(i) == '0') {
                drawDot(drawProgram, -1, index, this.cellRadius);
                this.active[index] = true;
            } else if (pattern.charAt(i) == '1') {
                drawDot(drawProgram, -65536, index, this.cellRadius);
                this.active[index] = true;
            } else if (pattern.charAt(i) == '2') {
                drawDot(drawProgram, -16711936, index, this.cellRadius);
                this.active[index] = true;
            } else if (pattern.charAt(i) == '3') {
                drawDot(drawProgram, -256, index, this.cellRadius);
                this.active[index] = true;
            } else if (pattern.charAt(i) == '4') {
                drawDot(drawProgram, -16736001, index, this.cellRadius);
                this.active[index] = true;
            } else if (pattern.charAt(i) == 'a') {
                drawDot(drawProgram, -65536, index, (this.cellRadius * 3) / 2);
                this.active[index] = true;
            } else if (pattern.charAt(i) == 'b') {

                drawDot(drawProgram, -16711936, index, (this.cellRadius * 3) / 2);
                this.active[index] = true;
            } else if (pattern.charAt(i) == 'c') {
                drawDot(drawProgram, -256, index, (this.cellRadius * 3) / 2);
                this.active[index] = true;
            } else if (pattern.charAt(i) == 'd') {
                drawDot(drawProgram, -16736001, index, (this.cellRadius * 3) / 2);
                this.active[index] = true;
            }
        }
    }


    /**
     * Draws a filled square of half-side cellRadius minus an inset, in the given colour, centred
     * on the cell.
     */
    void drawDot(RectangleShape drawProgram, int color, int index, int cellRadius) {
        int circleX = this.cellX[index];
        int circleY = this.cellY[index];
        // color is ARGB; passed on as red, green, blue, alpha
        drawProgram.getProgram().setColorWithAlpha((color >>> 16) & 255, (color >>> 8) & 255, (color) & 255, (color >>> 24) & 255);
        // The parameter shadows the field, but this reads the field, so the inset stays one tenth
        // of the board's radius whatever the dot size: field 60 and size 90 give half-side 84.
        int offset = this.cellRadius / 10;
        drawProgram.draw(circleX - cellRadius + offset, circleY - cellRadius + offset, circleX + cellRadius - offset, circleY + cellRadius - offset);
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    /**
     * Filled triangle through three raw cell centres; the indices are not mirrored.
     */
    void drawTriangle(TriangleShape drawProgram, int u, int v, int w) {
        drawProgram.draw(this.cellX[u], this.cellY[u], this.cellX[v], this.cellY[v], this.cellX[w], this.cellY[w]);
    }

    public void setMode(int mode) {
        // Only 2 changes behaviour; nothing is recomputed here, and the reversed numbering applies
        // from the next lookup or draw.
        this.mode = mode;
    }

    public void setGridVisible(boolean visible) {
        this.gridVisible = visible;
    }

    @Override
    public int getCellRadius() {
        return this.cellRadius;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setValue(int index, int value) {
        // The index is used as given, without mirrorIndex, and must lie within 0 to cellCount - 1.
        this.values[index] = value;
    }

    public void setVariant(Game variant) {
        // The layout changes on the next draw, which rewrites active; until then findCell still
        // uses the flags from the previous draw.
        this.variant = variant;
    }

    public void setGridStrokeWidth(float gridStrokeWidth) {
        this.gridStrokeWidth = gridStrokeWidth;
    }

    @Override
    public int getValue(int index) {
        return this.values[index];
    }

    @Override
    public int getCellCount() {
        return this.cellCount;
    }

    @Override
    public int getSelected() {
        return this.selected;
    }
}

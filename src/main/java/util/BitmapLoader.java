/*
 * Static drawing helpers for the board screens: loading an asset bitmap scaled to a size, framing
 * or highlighting a cell, outlining the intro area, and drawing a tutorial popup with text and
 * pointers. Each Canvas helper sets the style, colour and width it needs on the caller's Paint and
 * leaves them set, so a caller cannot assume its Paint is unchanged afterwards. The popup box and
 * its pointers both take their top and bottom from getPopupTop and getPopupBottom, so every
 * pointer starts on an edge of the box.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.io.IOException;
import java.io.InputStream;

import app.overlay.PopupBounds;

/**
 * Loads the game's images from the assets and draws the shared frames and overlays.
 */
public class BitmapLoader {

    /**
     * A cell of a board numbered row by row.
     */
    public static class Coordinate {
        /**
         * Both are zero-based, and fillCoordinate overwrites both on every call, so one instance
         * can be reused.
         */
        public int row, col;
    }

    /**
     * Decodes the whole asset at its own size and then scales it to width by height with
     * filtering; a stream that BitmapFactory cannot decode gives null, which is reported as an
     * IOException naming the asset.
     */
    public static Bitmap loadScaled(Context context, String asset, int width, int height) throws IOException {
        InputStream in = context.getAssets().open(asset);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + asset);
            }
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } finally {
            // Closing in finally releases the asset stream whether decoding succeeded, returned
            // null or threw.
            in.close();
        }
    }

    // Draws the asset scaled to the whole canvas; an asset that cannot be read leaves it as it is.
    public static void drawAsset(Context context, Canvas canvas, String asset) {
        try {
            // Drawn at the origin with no Paint, so the scaled bitmap covers the canvas exactly.
            canvas.drawBitmap(loadScaled(context, asset, canvas.getWidth(), canvas.getHeight()), 0, 0, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Row-major mapping: index 7 with 4 columns gives row 1, column 3.
     */
    public static void fillCoordinate(int index, int columns, int rows, Coordinate out) {
        out.row = index / columns;
        out.col = index % columns;
    }

    // A grey disc in the middle of the picker, shown until its pieces are drawn.
    public static void drawPlaceholder(Canvas canvas, Paint paint, int width, int height, int offsetX) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        // Centred horizontally in the span that starts at offsetX and vertically on the whole
        // canvas; the radius is a twelfth of the width, so a 600 pixel wide picker gets a radius
        // of 50.
        canvas.drawCircle(offsetX + width / 2, canvas.getHeight() / 2, width / 12, paint);
    }

    // An orange frame one cell wide around the selected cell.
    public static void drawMarker(Canvas canvas, Paint paint, int centerX, int centerY, int cellWidth) {
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the rectangle's edge, so half of it lies outside the cell: a
        // 100 pixel cell gets a 10 pixel stroke reaching 5 pixels beyond each side.
        paint.setStrokeWidth(cellWidth / 10);
        paint.setColor(Color.rgb(255, 140, 0));
        canvas.drawRect(centerX - cellWidth / 2, centerY - cellWidth / 2, centerX + cellWidth / 2, centerY + cellWidth / 2, paint);
    }

    // The same frame drawn with GL, as four bars cellWidth / 10 thick.
    public static void drawMarker(app.render.RectangleShape shape, int centerX, int centerY, int cellWidth) {
        int half = cellWidth / 2;
        // Each bar reaches bar pixels either side of the cell edge, so it is 2 * bar thick; with
        // cellWidth 100, half is 50 and bar is 5, so each bar runs from 45 to 55 pixels off the
        // centre.
        int bar = cellWidth / 20;
        // The colour is set on the shape's program once, before the four draws that all use it.
        shape.getProgram().setColor(255, 140, 0);
        // The top and bottom bars span the full width including the corners, and the left and
        // right bars span the full height, so each corner is covered twice.
        shape.draw(centerX - half - bar, centerY - half - bar, centerX + half + bar, centerY - half + bar);
        shape.draw(centerX - half - bar, centerY + half - bar, centerX + half + bar, centerY + half + bar);
        shape.draw(centerX - half - bar, centerY - half - bar, centerX - half + bar, centerY + half + bar);
        shape.draw(centerX + half - bar, centerY - half - bar, centerX + half + bar, centerY + half + bar);
    }

    // The intro frame: the play area, centred on the canvas, outlined in white.
    public static void drawIntro(Canvas canvas, Paint paint, int width, int height, int offsetX) {
        // Integer halving of the spare height; with an odd remainder the extra pixel ends up below
        // the frame.
        int top = (canvas.getHeight() - height) / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width / 60);
        paint.setColor(Color.WHITE);
        canvas.drawRect(offsetX, top, offsetX + width, top + height, paint);
    }

    // An orange square of the given size behind a selected piece selector.
    public static void drawHighlight(Canvas canvas, Paint paint, int centerX, int centerY, int size) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(255, 140, 0));
        canvas.drawRect(centerX - size / 2, centerY - size / 2, centerX + size / 2, centerY + size / 2, paint);
    }

    // The tutorial popup spans the full width and the middle three fifths of the bounds.
    public static int getPopupTop(PopupBounds bounds) {
        // With bounds at y 0 and height 500, the box runs from 100 here to 400 in getPopupBottom.
        return bounds.y + bounds.height / 5;
    }

    public static int getPopupBottom(PopupBounds bounds) {
        // Multiplying before dividing keeps the rounding to a single integer division.
        return bounds.y + bounds.height * 4 / 5;
    }

    /**
     * Draws the popup box with its text lines centred, and a pointer from the box to each of the
     * two points whose x is not -1. The caller puts the exit button in the top right corner and
     * the previous and next buttons in the bottom corners, each a sixth of the width.
     */
    public static void drawPopup(Canvas canvas, Paint paint, PopupBounds bounds, int x1, int y1, int x2, int y2, String[] lines) {
        int top = getPopupTop(bounds);
        int bottom = getPopupBottom(bounds);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(40, 40, 120));
        // The pointers are filled first in the box colour, so the box fill and its white outline
        // drawn afterwards cover the base of each triangle.
        drawPointer(canvas, paint, bounds, x1, y1);
        drawPointer(canvas, paint, bounds, x2, y2);
        canvas.drawRect(bounds.x, top, bounds.x + bounds.width, bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        // The outline is a hundredth of the popup width and, being centred on the rectangle's
        // edge, reaches half of that outside the box.
        paint.setStrokeWidth(bounds.width / 100);
        paint.setColor(Color.WHITE);
        canvas.drawRect(bounds.x, top, bounds.x + bounds.width, bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(bounds.width / 16);
        float lineHeight = paint.getTextSize() * 5 / 4;
        // Line spacing is 1.25 times the text size; the first baseline is the box centre moved up
        // by half the span of the later lines, plus a third of the text size to lower glyphs that
        // sit above their baseline. For example, three lines at size 40 in a box centred at 250
        // start at about 213 and step by 50.
        float y = (top + bottom) / 2 - lineHeight * (lines.length - 1) / 2 + paint.getTextSize() / 3;
        for (String line : lines) {
            canvas.drawText(line, bounds.x + bounds.width / 2, y, paint);
            y += lineHeight;
        }
    }

    // A triangle from the popup's nearer edge to the point.
    private static void drawPointer(Canvas canvas, Paint paint, PopupBounds bounds, int x, int y) {
        // An x of -1 marks a point that gets no pointer; its y is then ignored.
        if (x == -1) {
            return;
        }
        int half = bounds.width / 30;
        // A point above the box gets a triangle from the top edge; any other point, including one
        // level with the box, uses the bottom edge.
        int edge = y < getPopupTop(bounds) ? getPopupTop(bounds) : getPopupBottom(bounds);
        // The base centre follows x but is clamped so the whole base stays within the box: with
        // the box at x 0, width 600 and half 20, a point at x 5 gets a base from 0 to 40.
        int base = Math.max(bounds.x + half, Math.min(x, bounds.x + bounds.width - half));
        Path path = new Path();
        path.moveTo(base - half, edge);
        path.lineTo(base + half, edge);
        path.lineTo(x, y);
        path.close();
        canvas.drawPath(path, paint);
    }
}

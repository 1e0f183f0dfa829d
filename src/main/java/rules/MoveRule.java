/*
 * Keeps sprites keyed by id and the hit areas of the last drawn picker. Subclasses add sprites in
 * their constructor, and their draw calls drawPicker, which frames the picker, draws each piece
 * through drawPiece and swaps in new hit areas. pickValue later maps a tap to an id from those
 * areas. Textures stay null until loadAssets runs, so no piece is drawn before then.
 */
package rules;

import java.io.Serializable;
import java.util.LinkedList;

import app.boardgame2.Game;
import app.display.GameContext;
import app.render.RectangleShape;
import app.render.TextureShaderProgram;
import app.render.TextureFrames;

/**
 * The pieces of one kind of game: their sprites, drawn on the board, and the picker that offers
 * them when an empty cell is tapped. The GL twin of app.board2's styles: same sprites, same picker
 * layout and the same hit rule. draw and loadAssets run on the GL thread, pickValue on the UI
 * thread.
 */
public abstract class MoveRule implements Serializable {

    protected static class PieceSprite implements Serializable {
        /**
         * The board value this sprite is drawn for.
         */
        int id;
        String name;
        // GL textures live only as long as the surface, so they are loaded again after a restore.
        transient TextureFrames texture;

        public PieceSprite(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    protected static class HitArea implements Serializable {
        /**
         * The centre of a picker piece and half its square's side.
         */
        int x, y, halfSize;
        int pieceId;

        HitArea(int x, int y, int halfSize, int pieceId) {
            this.x = x;
            this.y = y;
            this.halfSize = halfSize;
            this.pieceId = pieceId;
        }
    }

    protected Game game;
    protected LinkedList<PieceSprite> sprites = new LinkedList<PieceSprite>();
    /**
     * The areas of the picker drawn last. Each draw builds a new list and then swaps it in, so the
     * UI thread never sees one half built.
     */
    protected volatile LinkedList<HitArea> hitAreas = new LinkedList<HitArea>();

    protected MoveRule(Game game) {
        this.game = game;
    }

    /**
     * Draws the picker over the whole view, which is first filled with the colour already set
     * (the translucent overlay). r is half the size of a piece.
     */
    public abstract void draw(GameContext context, RectangleShape shape, int r, int viewWidth, int viewHeight);

    /**
     * Returns the piece id whose square contains x,y, or 0 when no piece covers that point.
     */
    public int pickValue(int x, int y) {
        // The volatile field is read once when the loop starts, so a swap during the scan leaves
        // this scan on the old list. Before any draw the list is empty and 0 comes back.
        for (HitArea h : hitAreas) {
            // Strict bounds mean that with r 40 and centres 80 apart, a point on the edge two
            // neighbours share belongs to neither and gives 0.
            if ((h.x - h.halfSize < x && x < h.x + h.halfSize) && (h.y - h.halfSize < y && y < h.y + h.halfSize)) {
                return h.pieceId;
            }
        }
        return 0;
    }

    public void loadAssets(GameContext context, TextureShaderProgram program) {
        for (PieceSprite s : sprites) {
            try {
                // A failed image leaves only that sprite undrawn; the others still load.
                s.texture = new TextureFrames(program, context.getFragment().getActivity(), s.name, 1);
            } catch (Exception e) {
                // an image that does not load is not drawn
                s.texture = null;
            }
        }
    }

    /**
     * Draws piece id centred on centreX, centreY, r in each direction; flipped turns it upside
     * down.
     */
    public void drawPiece(int id, int centreX, int centreY, int r, boolean flipped) {
        for (PieceSprite s : sprites) {
            // Every sprite with this id is drawn, and an id with no sprite draws nothing.
            if (s.id == id && s.texture != null) {
                if (flipped) {
                    // Swapping the top and bottom y flips the image vertically.
                    s.texture.drawFrame(centreX - r, centreY + r, centreX + r, centreY - r, 0);
                } else {
                    s.texture.drawFrame(centreX - r, centreY - r, centreX + r, centreY + r, 0);
                }
            }
        }
    }

    /**
     * The overlay, then a black board with a white border r/5 wide from left, top to right,
     * bottom.
     */
    protected void drawFrame(RectangleShape shape, int viewWidth, int viewHeight, int left, int top, int right, int bottom, int r) {
        shape.draw(0, 0, viewWidth, viewHeight);
        shape.getProgram().setColor(255, 255, 255);
        // White reaches r/10 outside the bounds and black starts r/10 inside, so for r 40 the
        // border runs from left-4 to left+4, 8 pixels wide. The colour stays black afterwards.
        shape.draw(left - r / 10, top - r / 10, right + r / 10, bottom + r / 10);
        shape.getProgram().setColor(0, 0, 0);
        shape.draw(left + r / 10, top + r / 10, right - r / 10, bottom - r / 10);
    }

    /**
     * Draws the picker: layout[row][column] as pieces 2r apart around the middle of the view, in
     * a frame 2r beyond the outer centres; these become the areas pickValue looks up.
     */
    protected void drawPicker(RectangleShape shape, int r, int viewWidth, int viewHeight, int[][] layout, boolean flipped) {
        // The centre of the first column: for a 1080-pixel view, four columns and r 60, this gives
        // 540 - 180 = 360, so the columns sit at 360, 480, 600 and 720 around 540.
        int left = viewWidth / 2 - (layout[0].length - 1) * r;
        int top = viewHeight / 2 - (layout.length - 1) * r;
        // The width comes from layout[0], so rows are assumed to be of equal length and at least
        // one row is needed.
        drawFrame(shape, viewWidth, viewHeight, left - 2 * r, top - 2 * r,
                left + 2 * layout[0].length * r, top + 2 * layout.length * r, r);

        LinkedList<HitArea> areas = new LinkedList<HitArea>();
        for (int row = 0; row < layout.length; row++) {
            for (int column = 0; column < layout[row].length; column++) {
                int x = left + 2 * column * r;
                int y = top + 2 * row * r;
                areas.add(new HitArea(x, y, r, layout[row][column]));
                drawPiece(layout[row][column], x, y, r, flipped);
            }
        }
        hitAreas = areas;
    }
}

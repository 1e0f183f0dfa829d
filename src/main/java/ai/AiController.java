/*
 * Registers a sprite image for each of twelve disc ids. It lays them out as a three-row picker
 * through MoveRule.drawPicker, which also records the tap areas that pickValue reads back.
 */
package ai;

import app.boardgame2.Game;
import app.display.GameContext;
import app.render.RectangleShape;
import rules.MoveRule;

/**
 * Twelve discs on a 4 by 3 picker, one colour to a column: plain, cross and plain-only ids, as
 * app.board2.DiscBoardStyle lays them out.
 */
public class AiController extends MoveRule {

    public AiController(Game game) {
        super(game);
        // Ids are matched, not positions: drawPiece scans the list for the id, so adding 12 before
        // 11 changes nothing.
        sprites.add(new PieceSprite(1, "img_disc_red.png"));
        sprites.add(new PieceSprite(2, "img_disc_cross_red.png"));
        sprites.add(new PieceSprite(3, "img_disc_yellow.png"));
        sprites.add(new PieceSprite(4, "img_disc_cross_yellow.png"));
        sprites.add(new PieceSprite(5, "img_disc_green.png"));
        sprites.add(new PieceSprite(6, "img_disc_cross_green.png"));
        sprites.add(new PieceSprite(7, "img_disc_blue.png"));
        sprites.add(new PieceSprite(8, "img_disc_cross_blue.png"));
        sprites.add(new PieceSprite(9, "img_disc_plain_red.png"));
        sprites.add(new PieceSprite(10, "img_disc_plain_yellow.png"));
        sprites.add(new PieceSprite(12, "img_disc_plain_blue.png"));
        sprites.add(new PieceSprite(11, "img_disc_plain_green.png"));
    }

    @Override
    public void draw(GameContext context, RectangleShape shape, int r, int viewWidth, int viewHeight) {
        // Rows are the plain, cross and plain-only discs, and each column is one colour. With 4
        // columns and 3 rows, the first centre sits 3r left of and 2r above the view's middle.
        drawPicker(shape, r, viewWidth, viewHeight, new int[][] {
                {1, 3, 5, 7},
                {2, 4, 6, 8},
                {9, 10, 11, 12}}, false);
    }
}

package ai;

import java.util.LinkedList;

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
        // Columns and rows are 2r apart around the centre of the view.
        int x0 = viewWidth / 2 - 3 * r;
        int x2 = viewWidth / 2 - r;
        int x3 = viewWidth / 2 + r;
        int x4 = viewWidth / 2 + 3 * r;
        int y0 = viewHeight / 2 - 2 * r;
        int y1 = viewHeight / 2;
        int y2 = viewHeight / 2 + 2 * r;
        drawFrame(shape, viewWidth, viewHeight, x0 - 2 * r, y0 - 2 * r, x4 + 2 * r, y2 + 2 * r, r);

        LinkedList<HitArea> areas = new LinkedList<HitArea>();
        addPiece(areas, x0, y0, r, 1, false);
        addPiece(areas, x0, y1, r, 2, false);
        addPiece(areas, x0, y2, r, 9, false);
        addPiece(areas, x2, y0, r, 3, false);
        addPiece(areas, x2, y1, r, 4, false);
        addPiece(areas, x2, y2, r, 10, false);
        addPiece(areas, x3, y0, r, 5, false);
        addPiece(areas, x3, y1, r, 6, false);
        addPiece(areas, x3, y2, r, 11, false);
        addPiece(areas, x4, y0, r, 7, false);
        addPiece(areas, x4, y1, r, 8, false);
        addPiece(areas, x4, y2, r, 12, false);
        hitAreas = areas;
    }
}

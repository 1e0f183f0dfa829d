package ai;

import java.util.LinkedList;

import app.boardgame2.Game;
import app.display.GameContext;
import app.render.RectangleShape;
import rules.MoveRule;

/**
 * A nought (1) and a cross (2) side by side, as app.board2.TicTacToeBoardStyle lays them out.
 */
public class TicTacToeController extends MoveRule {

    public TicTacToeController(Game game) {
        super(game);
        sprites.add(new PieceSprite(1, "img_nought.png"));
        sprites.add(new PieceSprite(2, "img_cross.png"));
    }

    @Override
    public void draw(GameContext context, RectangleShape shape, int r, int viewWidth, int viewHeight) {
        int x = viewWidth / 2 - r;
        int x1 = viewWidth / 2 + r;
        int y = viewHeight / 2;
        drawFrame(shape, viewWidth, viewHeight, x - 2 * r, y - 2 * r, x1 + 2 * r, y + 2 * r, r);

        LinkedList<HitArea> areas = new LinkedList<HitArea>();
        addPiece(areas, x, y, r, 1, false);
        addPiece(areas, x1, y, r, 2, false);
        hitAreas = areas;
    }
}

/*
 * Offers the two marks, ids 1 and 2, in a one-row picker drawn by MoveRule.drawPicker.
 */
package ai;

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
        // One row of two: the centres sit at the view's middle minus r and plus r, both on its
        // horizontal midline.
        drawPicker(shape, r, viewWidth, viewHeight, new int[][] {{1, 2}}, false);
    }
}

/*
 * Registers twelve chess piece images, each under a piece value, and draws them as a picker grid
 * through the inherited picker drawing, flipped when the board's mode is 1.
 */
package rules;

import app.boardgame2.Game;
import app.display.GameContext;
import app.render.RectangleShape;

/**
 * Twelve chess pieces on a 4 by 3 picker, as app.board2.ChessBoardStyle lays them out; upside
 * down while the board is.
 */
public class SwitchRule extends MoveRule {

    /**
     * Values 1 to 6 are the white pieces and 7 to 12 the black ones; the grid in draw refers to
     * pieces by these values, not by their position in the sprite list, which does not follow
     * value order.
     */
    public SwitchRule(Game game) {
        super(game);
        sprites.add(new PieceSprite(1, "img_chess_white_pawn.png"));
        sprites.add(new PieceSprite(2, "img_chess_white_rook.png"));
        sprites.add(new PieceSprite(3, "img_chess_white_knight.png"));
        sprites.add(new PieceSprite(4, "img_chess_white_bishop.png"));
        sprites.add(new PieceSprite(5, "img_chess_white_queen.png"));
        sprites.add(new PieceSprite(6, "img_chess_white_king.png"));
        sprites.add(new PieceSprite(11, "img_chess_black_queen.png"));
        sprites.add(new PieceSprite(12, "img_chess_black_king.png"));
        sprites.add(new PieceSprite(7, "img_chess_black_pawn.png"));
        sprites.add(new PieceSprite(8, "img_chess_black_rook.png"));
        sprites.add(new PieceSprite(10, "img_chess_black_bishop.png"));
        sprites.add(new PieceSprite(9, "img_chess_black_knight.png"));
    }

    @Override
    public void draw(GameContext context, RectangleShape shape, int r, int viewWidth, int viewHeight) {
        // Each number is a piece value from the constructor, in three rows of four: the white
        // queen, king, rook and knight; then the white bishop and pawn and the black pawn and
        // bishop; then the black knight, rook, king and queen.
        drawPicker(shape, r, viewWidth, viewHeight, new int[][] {
                {5, 6, 2, 3},
                {4, 1, 7, 10},
                {9, 8, 12, 11}}, context.getGame().getBoard().getMode() == 1);
    }
}

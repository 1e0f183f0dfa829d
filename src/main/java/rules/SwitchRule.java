package rules;

import java.util.LinkedList;

import app.boardgame2.Game;
import app.display.GameContext;
import app.render.RectangleShape;

/**
 * Twelve chess pieces on a 4 by 3 picker, as app.board2.ChessBoardStyle lays them out; upside
 * down while the board is.
 */
public class SwitchRule extends MoveRule {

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
        int x0 = viewWidth / 2 - 3 * r;
        int x2 = viewWidth / 2 - r;
        int x3 = viewWidth / 2 + r;
        int x4 = viewWidth / 2 + 3 * r;
        int y0 = viewHeight / 2 - 2 * r;
        int y1 = viewHeight / 2;
        int y2 = viewHeight / 2 + 2 * r;
        drawFrame(shape, viewWidth, viewHeight, x0 - 2 * r, y0 - 2 * r, x4 + 2 * r, y2 + 2 * r, r);

        boolean flipped = context.getGame().getBoard().getMode() == 1;
        LinkedList<HitArea> areas = new LinkedList<HitArea>();
        addPiece(areas, x0, y0, r, 5, flipped);
        addPiece(areas, x2, y0, r, 6, flipped);
        addPiece(areas, x3, y0, r, 2, flipped);
        addPiece(areas, x4, y0, r, 3, flipped);
        addPiece(areas, x0, y1, r, 4, flipped);
        addPiece(areas, x2, y1, r, 1, flipped);
        addPiece(areas, x4, y2, r, 11, flipped);
        addPiece(areas, x3, y2, r, 12, flipped);
        addPiece(areas, x2, y2, r, 8, flipped);
        addPiece(areas, x0, y2, r, 9, flipped);
        addPiece(areas, x4, y1, r, 10, flipped);
        addPiece(areas, x3, y1, r, 7, flipped);
        hitAreas = areas;
    }
}

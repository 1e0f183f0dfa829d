/*
 * Draws a board-game screen with OpenGL ES 2.0 for the fragment's BoardView. onSurfaceChanged lays
 * out a top bar, a board area and a bottom bar; it builds the shaders, shapes and buttons and
 * stores their positions on the view. onDrawFrame then paints them from the current Game on each
 * frame. The buttons live on the view, and each frame sets their enabled flags to match what it
 * draws, so TouchButton.contains reports hits only for buttons shown in the last frame. The shapes
 * and buttons are created in onSurfaceChanged, so it has to run before onDrawFrame can draw.
 */
package com.selnoza.gamepack.gl.boardgames;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.board3.Board;
import app.board3.Highlight;
import app.boardgame2.ConnectFourAi;
import app.boardgame2.Game;
import app.boardgame2.LargeGame;
import app.render.CircleShape;
import app.render.FontRenderer;
import app.render.RectangleShape;
import app.render.ShaderProgram;
import app.render.TextureShaderProgram;
import app.render.TextureQuad;
import app.render.TriangleShape;
import app.render.Viewport;
import app.display.BoardPainter;
import app.display.RenderFlags;

public class GameRenderer implements GLSurfaceView.Renderer {

    private Viewport camera;
    private TextureShaderProgram spriteBatch;
    private FontRenderer font;
    private TextureQuad background;
    private ShaderProgram shapes;
    private RectangleShape primitives;
    private TriangleShape fills;
    private CircleShape topBar;
    private CircleShape bottomBar;
    private CircleShape frame;
    BoardGameFragment fragment;
    int width;
    int height;

    /**
     * Outer gap, equal to 2% of the shorter screen side.
     */
    int margin;
    /**
     * Half the bar height, used as the radius of every bar button.
     */
    int diceSize;
    int fontSize;
    /**
     * These rows start 20% of a bar height below the top of the first, second and third rows of
     * the layout, with the rows one margin apart.
     */
    int row1Y;
    int row2Y;
    int row3Y;

    GameRenderer(BoardGameFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * The square hit box is set first, so the returned button keeps its bounds even if loadImage
     * throws. The button starts disabled.
     */
    private TouchButton createButton(int centerX, int centerY, int radius, String bitmap)
    {
        TouchButton button = new TouchButton();
        button.setCenterAndRadius(centerX, centerY, radius);
        try {
            button.loadImage(spriteBatch, fragment.getActivity(), bitmap);
        }
        catch (Exception ex)
        {

        }
        return button;
    }

    /**
     * Integer percentage, truncated toward zero: percentOf(1080, 2) is 21.
     */
    int percentOf(int value, int percent)
    {
        return value * percent / 100;
    }

    @Override
    public void onDrawFrame(GL10 unused) {

        BoardView view = fragment.getSurfaceView();
        // Drawing goes back to front: the background, the translucent bars and frame, the black
        // board rectangle, the board, then the buttons and text on top.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        background.drawFrame(0, 0, width, height);

        shapes.setColorWithAlpha(0, 0, 0, 120);
        topBar.draw();
        frame.draw();
        bottomBar.draw();

        Board board = fragment.getGame().getBoard();
        primitives.getProgram().setColor(0, 0, 0);
        primitives.draw(board.getOriginX(), board.getOriginY(), board.getOriginX() + board.getWidth(), board.getOriginY() + board.getHeight());

        Game boardGame = fragment.getGame();
        // Level 0 draws only the background, bars and board rectangle. It moves the game to level
        // 2 and asks for another frame, so the full screen shows on the next tick.
        if (boardGame.getLevel() == 0)
        {
            boardGame.isLocked();
            boardGame.setLevel(2);
            RenderFlags.redraw = true;
            return;
        }

        shapes.setColor(0, 255, 255);

        BoardPainter.drawBoard(this.fragment, primitives, fills, boardGame.getBoard().getMode());
        // The die is drawn only if die1 was created during layout. A dieValue outside 1 to 6
        // shows the unknown face.
        TouchButton buttonToDraw = view.die1;
        if (buttonToDraw != null) {
            if (view.dieValue == 1) {
                buttonToDraw = view.die1;
            } else if (view.dieValue == 2) {
                buttonToDraw = view.die2;
            } else if (view.dieValue == 3) {
                buttonToDraw = view.die3;
            } else if (view.dieValue == 4) {
                buttonToDraw = view.die4;
            } else if (view.dieValue == 5) {
                buttonToDraw = view.die5;
            } else if (view.dieValue == 6) {
                buttonToDraw = view.die6;
            } else {
                buttonToDraw = view.dieUnknown;
            }
            buttonToDraw.draw();
        }

        // Each pair of buttons is cleared first and then only the drawn variant is enabled, so the
        // hidden variant in the same spot cannot take touches.
        view.memoryEnabled.setEnabled(false);
        view.memoryDisabled.setEnabled(false);
        if (boardGame.isMemoryEnabled())
        {
            // The disabled memory button shows while top equals cursor, and the enabled one shows
            // otherwise.
            if (boardGame.getTop() == boardGame.getCursor())
            {
                view.memoryDisabled.setEnabled(true);
                buttonToDraw = view.memoryDisabled;
            }
            else
            {
                view.memoryEnabled.setEnabled(true);
                buttonToDraw = view.memoryEnabled;
            }
            buttonToDraw.draw();
        }

        view.gotoStartEnabled.setEnabled(false);
        view.gotoStartDisabled.setEnabled(false);

        // Start and previous use the same test: both show disabled while top is negative and
        // enabled otherwise.
        if (boardGame.getTop() < 0)
        {
            // start of list
            view.gotoStartDisabled.setEnabled(true);
            buttonToDraw = view.gotoStartDisabled;
        }
        else
        {
            view.gotoStartEnabled.setEnabled(true);
            buttonToDraw = view.gotoStartEnabled;
        }
        buttonToDraw.draw();

        view.recycleBin.setEnabled(false);
        if (boardGame.canDeletePieces()) {
            view.recycleBin.setEnabled(true);
            buttonToDraw = view.recycleBin;
            buttonToDraw.draw();
        }

        view.gotoPreviousEnabled.setEnabled(false);
        view.gotoPreviousDisabled.setEnabled(false);

        if (boardGame.getTop() < 0)
        {
            // start of list
            view.gotoPreviousDisabled.setEnabled(true);
            buttonToDraw = view.gotoPreviousDisabled;
        }
        else
        {
            view.gotoPreviousEnabled.setEnabled(true);
            buttonToDraw = view.gotoPreviousEnabled;
        }
        buttonToDraw.draw();

        view.gotoNextEnabled.setEnabled(false);
        view.gotoNextDisabled.setEnabled(false);
        view.gotoEndEnabled.setEnabled(false);
        view.gotoEndDisabled.setEnabled(false);
        view.switchSides.setEnabled(false);

        // While the game is locked, neither next nor end is drawn, and both stay disabled from the
        // clearing above.
        if (boardGame.isLocked() == false)
        {
            // Next and end turn disabled once top reaches moveCount - 1. With 5 moves, top 4
            // disables them and top 3 enables them. With no moves, top -1 also disables them.
            if (boardGame.getTop() >= boardGame.getMoveCount() -1)
            {
                // end of list
                view.gotoNextDisabled.setEnabled(true);
                buttonToDraw = view.gotoNextDisabled;
            }
            else
            {
                view.gotoNextEnabled.setEnabled(true);
                buttonToDraw = view.gotoNextEnabled;
            }
            buttonToDraw.draw();

            if (boardGame.getTop() >= boardGame.getMoveCount() -1)
            {
                // end of list
                view.gotoEndDisabled.setEnabled(true);
                buttonToDraw = view.gotoEndDisabled;
            }
            else
            {
                view.gotoEndEnabled.setEnabled(true);
                buttonToDraw = view.gotoEndEnabled;
            }
            buttonToDraw.draw();
        }

        // The switch sides button follows canSwitchSides(), not the history position.
        if (boardGame.canSwitchSides())
        {
            view.switchSides.setEnabled(true);
            view.switchSides.draw();
        }

        // At level 10000 or higher, the rule draws its overlay, sized from diceSize and the full
        // size of the view.
        if (boardGame.getLevel() >= 10000) {
            //fill with translucent overlay
            primitives.getProgram().setColorWithAlpha(0, 0, 0, 128);
            boardGame.getRule().draw(this.fragment, primitives, diceSize, view.getWidth(), view.getHeight());
        }

        // outcome 1 shows a win and 2 a loss. Otherwise "Thinking" shows while the computer thinks.
        if (view.computerThinking ||  view.outcome != 0) {
            String text;
            if (view.outcome == 2)
            {
                text = "You lost";
            }
            else if (view.outcome == 1)
            {
                text = "You won !!!";
            }
            else {
                text = "Thinking";
            }
            spriteBatch.setColor(255, 255, 255);
            // The text starts at the board's left edge on row1Y, which lies inside the top bar.
            font.drawText(board.getOriginX(), row1Y, fontSize, text);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {

        BoardView view = fragment.getSurfaceView();
        Game boardGame = fragment.getGame();
        Board board = boardGame.getBoard();
        this.width = width;
        this.height = height;

        // The margin is 2% of the shorter side. The room then loses two margins in width and four
        // in height.
        this.margin = width < height ? percentOf(width, 2) : percentOf(height, 2);

        // room left inside the outer margins
        int boardWidth = width - margin * 2;
        int boardHeight = height - margin * 4;

        float wr = 1f / 6f;

        // two bars of one sixth of the width each, plus the board's height-to-width ratio
        float playableArea;
        if (boardGame instanceof LargeGame) {
            playableArea = wr * 2f + 1.155f;
        } else if (boardGame instanceof ConnectFourAi) {
            playableArea = wr * 2f + 0.85714287f;
        }
        else
        {
            playableArea = wr * 2f + 1.0f;
        }

        // hr is the width-to-height ratio of the whole play column, and the column is fitted by
        // shrinking whichever side is too long. For a 1080 x 1920 screen with a square board:
        // margin 21, room 1038 x 1836, hr 0.75 and viewR about 0.565, so the height is cut to 1038
        // / 0.75 = 1384.
        float hr = 1.0f / playableArea;
        float viewR = boardWidth / (float) boardHeight;
        if (viewR > hr) { // view is wider than the playable area, crop by width
            boardWidth = (int) ((float) boardHeight * hr);
        }
        else { // view is taller than the playable area, crop by height
            boardHeight = (int) ((float) boardWidth / hr);
        }

        // Continuing the example, playWidth is 1038, the bar height is 173 and diceSize is 86. The
        // board height becomes 1384 - 346 = 1038, playLeft is 21 and boardTop is 441.
        int playWidth = boardWidth;
        // from here on boardWidth is the height of one bar
        boardWidth = boardWidth / 6;
        diceSize = boardWidth / 2;
        boardHeight -= boardWidth * 2;
        view.playLeft = (this.width - playWidth) / 2;
        view.boardTop = (this.height - boardHeight) / 2;
        view.playWidth = playWidth;
        view.boardHeight = boardHeight;

        // In the example the font size is 121 and row1Y is 21 + 34 = 55.
        fontSize = percentOf(boardWidth, 70);
        row1Y = margin + percentOf(boardWidth, 20);
        row2Y = 2 * margin + boardWidth + percentOf(boardWidth, 20);
        row3Y = 3 * margin + 2 * boardWidth + percentOf(boardWidth, 20);
        // There are six button columns one bar height apart, the first half a bar in from
        // playLeft. In the example they fall at 107, 280, 453, 626, 799 and 972.
        view.firstColumnX = view.playLeft + diceSize;
        view.secondColumnX = view.firstColumnX + boardWidth * 1;
        view.thirdColumnX = view.firstColumnX + boardWidth * 2;
        view.fourthColumnX = view.firstColumnX + boardWidth * 3;
        view.fifthColumnX = view.firstColumnX + boardWidth * 4;
        view.sixthColumnX = view.firstColumnX + boardWidth * 5;

        //set the background color
        GLES20.glClearColor(0f, 0f, 0f, 1f);

        //set up camera
        camera = new Viewport(width, height);

        //set up shaders
        shapes = new ShaderProgram(camera);

        // Every GL object is rebuilt on each surface change, because the camera, background and
        // positions depend on width and height.
        primitives = new RectangleShape(shapes);
        fills = new TriangleShape(shapes);
        spriteBatch = new TextureShaderProgram(camera);

        font = new FontRenderer(spriteBatch, fragment.getActivity(), "font_tw_cen_mt_condensed_128_white.txt");

        //load image using the sprite batch, shapes are drawn on top of it with a different shader
        background = new TextureQuad(spriteBatch, fragment.getActivity(), "img_bg_tic_tac_toe.png", width, height);

        // The game's rule loads its own textures with the sprite program before the board is laid
        // out.
        boardGame.getRule().loadAssets(this.fragment, spriteBatch);

        // The board sits one margin inside the area between the two bars.
        board.layout(view.playLeft + margin, view.boardTop + margin, playWidth - 2 * margin, boardHeight - 2 * margin);

        Highlight highlight = new Highlight();
        // The die buttons are created only when the board reports a visible highlight. All seven
        // faces share one position, and onDrawFrame picks one of them by dieValue.
        board.fillHighlight(highlight, view.playLeft);
        if (highlight.visible)
        {
            view.die1 = createButton(highlight.centerX, highlight.centerY, highlight.radius, "img_dice_1.png");
            view.die1.setEnabled(highlight.visible);
            view.die2 = createButton(highlight.centerX, highlight.centerY, highlight.radius, "img_dice_2.png");
            view.die2.setEnabled(highlight.visible);
            view.die3 = createButton(highlight.centerX, highlight.centerY, highlight.radius, "img_dice_3.png");
            view.die3.setEnabled(highlight.visible);
            view.die4 = createButton(highlight.centerX, highlight.centerY, highlight.radius, "img_dice_4.png");
            view.die4.setEnabled(highlight.visible);
            view.die5 = createButton(highlight.centerX, highlight.centerY, highlight.radius, "img_dice_5.png");
            view.die5.setEnabled(highlight.visible);
            view.die6 = createButton(highlight.centerX, highlight.centerY, highlight.radius, "img_dice_6.png");
            view.die6.setEnabled(highlight.visible);
            view.dieUnknown = createButton(highlight.centerX, highlight.centerY, highlight.radius, "img_dice_unk.png");
            view.dieUnknown.setEnabled(highlight.visible);
        }

        // Top-bar buttons are centred at margin + diceSize, the middle of the top bar. Switch
        // sides sits halfway between the third and fourth columns.
        view.memoryEnabled = createButton(view.firstColumnX, margin + diceSize, diceSize, "btn_memory_enabled.png");
        view.memoryDisabled = createButton(view.firstColumnX, margin + diceSize, diceSize, "btn_memory_disabled.png");
        view.switchSides = createButton((view.fourthColumnX + view.thirdColumnX) / 2, margin + diceSize, diceSize, "btn_switch_sides.png");
        view.recycleBin = createButton(view.sixthColumnX, margin + diceSize, diceSize, "btn_recycle_bin.png");
        // Bottom-bar buttons are centred at height - diceSize - margin. Each enabled and disabled
        // pair shares one spot, and onDrawFrame enables only one of the two.
        view.gotoStartEnabled = createButton(view.secondColumnX, height - diceSize - margin, diceSize, "btn_goto_start_enabled.png");
        view.gotoStartDisabled = createButton(view.secondColumnX, height - diceSize - margin, diceSize, "btn_goto_start_disabled.png");
        view.gotoPreviousEnabled = createButton(view.thirdColumnX, height - diceSize - margin, diceSize, "btn_goto_previous_enabled.png");
        view.gotoPreviousDisabled = createButton(view.thirdColumnX, height - diceSize - margin, diceSize, "btn_goto_previous_disabled.png");
        view.gotoNextEnabled = createButton(view.fourthColumnX, height - diceSize - margin, diceSize, "btn_goto_next_enabled.png");
        view.gotoNextDisabled = createButton(view.fourthColumnX, height - diceSize - margin, diceSize, "btn_goto_next_disabled.png");
        view.gotoEndEnabled = createButton(view.fifthColumnX, height - diceSize - margin, diceSize, "btn_goto_end_enabled.png");
        view.gotoEndDisabled = createButton(view.fifthColumnX, height - diceSize - margin, diceSize, "btn_goto_end_disabled.png");

        topBar = new CircleShape(shapes);
        // The bars span the play column, which is the width minus playLeft on each side, and are
        // one bar high. The frame adds one margin around the laid-out board, and all three pass
        // one tenth of the bar height as their last argument.
        topBar.buildVertices(view.playLeft, margin, width - view.playLeft * 2, boardWidth, boardWidth / 10);
        bottomBar = new CircleShape(shapes);
        bottomBar.buildVertices(view.playLeft, height - boardWidth - margin, width - view.playLeft * 2, boardWidth, boardWidth / 10);
        frame = new CircleShape(shapes);
        frame.buildVertices(board.getOriginX() - margin, board.getOriginY() - margin, board.getWidth() + margin * 2, board.getHeight() + margin * 2, boardWidth / 10);

        // Touch is enabled only at the end, after the layout fields and all buttons are set.
        view.updateOutcome(boardGame);
        view.touchEnabled = true;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        //set the background color
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }
}

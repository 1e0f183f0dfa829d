/*
 * Draws the match-3 screen with OpenGL ES 2.0 from the state held in fragment.engine.
 * onSurfaceChanged lays out the board through engine.layoutBoard and then builds the shaders,
 * shapes, font and textures from that layout, so onDrawFrame needs it to have run first. Each
 * frame paints the backdrop and the top panel, then either the pause menu or the board, jewels and
 * score line. Jewel positions come from the engine's columnX and rowY arrays, and the clearing
 * codes together with engine.timer shift cells while they animate.
 */
package com.selnoza.gamepack.gl.match3;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.render.CircleShape;
import app.render.FontRenderer;
import app.render.RectangleShape;
import app.render.ShaderProgram;
import app.render.TextureShaderProgram;
import app.render.TextureFrames;
import app.render.TextureQuad;
import app.render.Viewport;
import menu.AdManager;
import geometry.Point;

public class GameRenderer implements GLSurfaceView.Renderer {
	// the fragment
	Match3Fragment fragment;
	// the graphics manager
	ShaderProgram shader;
	
	RectangleShape rectangleShape;
	CircleShape boardShape;
    CircleShape panelShape;
	 CircleShape menuShape;
	 CircleShape pauseShape;
	// the backdrop of the game
	private TextureQuad backgroundSprite;
	// the textured shader
	private TextureShaderProgram graphics;
	// text renderer
	private FontRenderer textRenderer;
	// test sprite
	private TextureFrames testSprite;
	private TextureFrames soundOnIcon, soundOffIcon, menuIcon, exitIcon;
	private TextureFrames jewelYellow, jewelMagenta, jewelRed, jewelGreen, jewelCyan, jewelBlue, jewelWhite;
	/**
	 * Scratch corners that each getBounds call overwrites just before the following drawFrame
	 * reads them.
	 */
	private Point minCorner = new Point(0, 0);
	private Point maxCorner = new Point(0, 0);
	/**
	 * Stays 100 by 100 until onSurfaceChanged stores the real surface size.
	 */
	int viewWidth=100;
	int viewHeight=100;
	// construction
	GameRenderer(Match3Fragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onDrawFrame(GL10 gl) {
		Match3Engine engine=fragment.engine;
		graphics.setColor(255, 255, 255);
		//
		// background
		shader.setColorWithAlpha(240, 240, 240, 255);
		backgroundSprite.drawFrame(0, 0, viewWidth, viewHeight);
		///////////////////////////////////////////////////
		//////////// the panels
		///////////////////////////////////////////////////

		shader.setColorWithAlpha(0, 0, 0, 80);

		this.panelShape.draw();
		// The paused branch draws the panels, the exit icon, the sound icon and two text lines,
		// then returns before the menu icon, board and score.
		if (engine.paused) {
			menuShape.draw();
			pauseShape.draw();
			engine.hudRect.getBounds(this.minCorner, this.maxCorner);
			exitIcon.drawFrame(minCorner.x, minCorner.y, maxCorner.x, maxCorner.y, 0);
			engine.soundIconRect.getBounds(this.minCorner, this.maxCorner);
			// The sound icon reflects AdManager.soundEnabled, the same flag GameView flips on a
			// sound tap.
			if (AdManager.soundEnabled) {
				this.soundOnIcon.drawFrame(minCorner.x, minCorner.y, maxCorner.x, maxCorner.y, 0);
			}
			else
				this.soundOffIcon.drawFrame(minCorner.x, minCorner.y, maxCorner.x, maxCorner.y, 0);
			// The menu labels reuse the positions of the moves and time text lines beside the
			// board.
			textRenderer.drawText(engine.boardX, engine.movesTextY, engine.jewelImageSize, " Sound");
			String text = " Reset high score";
			// resetTaps is the number of taps left before the high score resets. Pausing sets it
			// to 4, which shows no suffix. Values 3, 2 and 1 show the count, and 0 shows done.
			if (engine.resetTaps > 0 && engine.resetTaps < 4) {
				text = text + " (" + engine.resetTaps + ")";
			}
			if (engine.resetTaps == 0) {
				text = text + " (done)";
			}
			textRenderer.drawText(engine.boardX, engine.timeTextY, engine.jewelImageSize, text);
			return;
		}
		// hudRect holds the exit icon while paused and the menu icon otherwise; GameView toggles
		// pause on a tap inside it.
		engine.hudRect.getBounds(this.minCorner, this.maxCorner);
		menuIcon.drawFrame(minCorner.x, minCorner.y, maxCorner.x, maxCorner.y, 0);
		shader.setColorWithAlpha(150, 150, 150, 255);

		this.boardShape.draw();

		// the grid background
		shader.setColorWithAlpha(240, 240, 240, 255);

		rectangleShape.draw(engine.boardX, engine.rowY[0], engine.boardX + engine.boardWidth, engine.rowY[0] + engine.boardHeight);

		testSprite.drawFrame(engine.boardX, engine.rowY[0], engine.boardX + engine.boardWidth, engine.rowY[0] + engine.boardHeight, 0);
		///////////////////////////////////////////////////
		//////////// the jewels
		///////////////////////////////////////////////////
		for (int columnNumber = 0; columnNumber < 8; columnNumber++) {
			for (int rowNumber = 7; rowNumber >= 0; rowNumber--) {
				int cellNumber = rowNumber * 8 + columnNumber;
				int playerNumber = engine.board[cellNumber];
				// Code 5 is a new jewel dropping in, so the incoming value in nextBoard is drawn
				// instead of the old one.
				if (engine.clearing[cellNumber] == 5)
					playerNumber = engine.nextBoard[cellNumber];
				////////////////////////////////////
				// set the color of the grid slot
				////////////////////////////////////
				graphics.setColor(0, 0, 0);
				// Values outside 0 to 6 leave image null, and that cell is skipped.
				TextureFrames image = null;
				switch (playerNumber) {
				case 0:
					graphics.setColor(0xff, 0x00, 0x00);
				 
					image = jewelYellow;
					break;
				case 1:
					graphics.setColor(0x00, 0xff, 0x00);
					 
					image = jewelMagenta;
					break;
				case 2:
					graphics.setColor(0x00, 0x00, 0xff);
					 
					image = jewelRed;
					break;
				case 3:
					graphics.setColor(0xff, 0xff, 0x00);
					 
					image = jewelGreen;
					break;
				case 4:
					graphics.setColor(0x00, 0xff, 0xff);
					 
					image = jewelCyan;
					break;
				case 5:
					graphics.setColor(0xff, 0x00, 0xff);
					 
					image = jewelBlue;
					break;
				case 6:
					graphics.setColor(0xff, 0xff, 0xff);
					 
					image = jewelWhite;
					break;
				}
				// State 1 is waiting for the player's move, so every cell is drawn in place and
				// clearing codes are ignored.
				if (engine.state == 1) {
					if (image == null)
						continue;
					int vertLeft = engine.columnX[columnNumber];
					int vertBottom = engine.rowY[rowNumber];
					int vertRight = vertLeft + engine.cellSize;
					int vertTop = vertBottom + engine.cellSize;
					image.drawFrame(vertLeft, vertBottom, vertRight, vertTop, 0);
				} else if (engine.clearing[cellNumber] == 0) {
					if (image == null)
						continue;
					int vertLeft = engine.columnX[columnNumber];
					int vertBottom = engine.rowY[rowNumber];
					int vertRight = vertLeft + engine.cellSize;
					int vertTop = vertBottom + engine.cellSize;
					image.drawFrame(vertLeft, vertBottom, vertRight, vertTop, 0);
				} else // while a cell is animating, draw it shifted by the animation progress
				{
					switch (engine.clearing[cellNumber]) {
					case 1: // slide left
						if (image == null)
							break;
						// engine.timer scales the shift; with cellSize 60 and timer 0.5 the jewel
						// starts 30 pixels left of its column.
						int vertLeft = engine.columnX[columnNumber] - (int) (engine.cellSize * engine.timer);
						int vertBottom = engine.rowY[rowNumber];
						int vertRight = vertLeft + engine.cellSize;
						int vertTop = vertBottom + engine.cellSize;
						image.drawFrame(vertLeft, vertBottom, vertRight, vertTop, 0);
						break;
					case 2: // slide right
						if (image == null)
							break;
						vertLeft = engine.columnX[columnNumber] + (int) (engine.cellSize * engine.timer);
						vertBottom = engine.rowY[rowNumber];
						vertRight = vertLeft + engine.cellSize;
						vertTop = vertBottom + engine.cellSize;
						image.drawFrame(vertLeft, vertBottom, vertRight, vertTop, 0);
						break;
					case 3: // slide up
						if (image == null)
							break;
						vertLeft = engine.columnX[columnNumber];
						vertBottom = engine.rowY[rowNumber];
						vertRight = vertLeft + engine.cellSize;
						vertTop = vertBottom + engine.cellSize - (int) (engine.cellSize * engine.timer);
						// Both edges move toward smaller y by the same amount, so the quad keeps
						// its full height; cellSize 60 and timer 0.5 give a bottom of rowY minus
						// 30 and a top of rowY plus 30.
						image.drawFrame(vertLeft, vertBottom - (int) (engine.cellSize * engine.timer), vertRight, vertTop, 0);
						break;
					case 4: // slide down
						if (image == null)
							break;
						vertLeft = engine.columnX[columnNumber];
						vertBottom = engine.rowY[rowNumber];
						vertRight = vertLeft + engine.cellSize;
						vertTop = vertBottom + engine.cellSize + (int) (engine.cellSize * engine.timer);
						image.drawFrame(vertLeft, vertBottom + (int) (engine.cellSize * engine.timer), vertRight, vertTop, 0);
						break;
					case 5: // new jewel dropping in
						if (image == null)
							break;
						vertLeft = engine.columnX[columnNumber];
						vertBottom = engine.rowY[rowNumber];
						vertRight = vertLeft + engine.cellSize;
						// The offset is cellSize times (1 - timer), so at timer 0 the jewel sits a
						// whole cell toward smaller y, and at timer 1 it sits in place. For
						// example, cellSize 60 and timer 0.25 give an offset of 45: bottom rowY
						// minus 45, top rowY plus 15.
						vertTop = vertBottom + engine.cellSize - (int) (engine.cellSize * (1 - engine.timer));
						vertBottom = vertBottom - (int) (engine.cellSize * (1 - engine.timer));
						image.drawFrame(vertLeft, vertBottom, vertRight, vertTop, 0);
						break;
					}
				}
			}
		}
		
		/////////////////////////////////////////
		// game over messages
		/////////////////////////////////////////
		if (engine.state == 4) {
			// Game over cycles messages through animFrame: 0 shows the no-moves line and 4 the
			// restart prompt.
			if (engine.animFrame == 0) {


				textRenderer.drawText(engine.boardX, engine.scoreTextY, engine.jewelImageSize, " No more moves");
			} else if (engine.animFrame == 4) 
			{
				textRenderer.drawText(engine.boardX, engine.scoreTextY, engine.jewelImageSize, " Start a new game");
			}
		}
		// In state 4 the score only appears at animFrame 2 or 6, sharing the scoreTextY slot with
		// the messages; in every other state it always shows.
		if (engine.state == 4 && !(engine.animFrame == 2 || engine.animFrame == 6)) {


		} else if (engine.score == engine.bestScore)
		 {
			// While the score matches the best, both fields show displayScore so they count up
			// together. %05d pads to five digits, e.g. 42 becomes 00042.
			textRenderer.drawText(engine.boardX, engine.scoreTextY, engine.jewelImageSize, String.format(" %05d hi:%05d", (int) engine.displayScore, (int) engine.displayScore));
		} else {

			textRenderer.drawText(engine.boardX, engine.scoreTextY, engine.jewelImageSize, String.format(" %05d hi:%05d", (int) engine.displayScore, engine.bestScore));
		}
	}

	

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		viewWidth = ( width);
		viewHeight = ( height);
		
		Match3Engine engine=fragment.engine;
		// Must run before anything below, since every shape reads boardX, rowY, padding and margin
		// from the layout it sets.
		engine.layoutBoard(width, height);
		// The detail level scales with board width; a 480 pixel board gives 12, passed as the last
		// argument to each buildVertices call.
		int visualDetail = engine.boardWidth / 40;
		Viewport viewport = new Viewport( width,height);
		// Each size change builds new shader programs and loads every texture again, replacing the
		// previous objects.
		shader = new ShaderProgram(viewport);

		rectangleShape = new RectangleShape(shader);
		panelShape = new CircleShape(shader);
		// The three panels share x and width and are each jewelRadius high, stacked at y = margin,
		// 2*margin + r and 3*margin + 2r; margin 10 and radius 50 put them at 10, 70 and 130.
		this.panelShape.buildVertices(engine.boardX - engine.padding, engine.margin, engine.boardWidth + engine.padding * 2, engine.jewelRadius, visualDetail);

		this.menuShape = new CircleShape(shader);
		this.menuShape.buildVertices(engine.boardX - engine.padding, engine.margin * 2 + engine.jewelRadius, engine.boardWidth + engine.padding * 2, engine.jewelRadius, visualDetail);
		this.pauseShape = new CircleShape(shader);
		this.pauseShape.buildVertices(engine.boardX - engine.padding, engine.margin * 3 + engine.jewelRadius * 2, engine.boardWidth + engine.padding * 2, engine.jewelRadius, visualDetail);

		boardShape = new CircleShape(shader);
		// The board backing extends padding past the grid on every side.
		this.boardShape.buildVertices(engine.boardX - engine.padding, engine.rowY[0] - engine.padding, engine.boardWidth + engine.padding * 2, engine.boardHeight + engine.padding * 2, visualDetail);

		
		 graphics = new TextureShaderProgram( viewport);
		 
		// The backdrop is sized to the full surface, matching the viewWidth and viewHeight later
		// passed to drawFrame.
		backgroundSprite = new TextureQuad(graphics, fragment.getContext() ,"img_bg_tic_tac_toe.png", width, height);
		textRenderer = new FontRenderer(graphics, fragment.getContext() ,"font_tw_cen_mt_condensed_128.txt");
		testSprite = new TextureFrames(graphics, fragment.getContext() ,"test.png", 1);
		
		
		this.soundOnIcon = new TextureFrames(graphics, fragment.getContext() ,"img_sound_on.png", 1);
		this.soundOffIcon = new TextureFrames(graphics, fragment.getContext() ,"img_sound_off.png", 1);
		this.menuIcon = new TextureFrames(graphics, fragment.getContext() ,"img_menu.png", 1);
		this.exitIcon = new TextureFrames(graphics, fragment.getContext() ,"img_exit.png", 1);
		
		this.jewelYellow = new TextureFrames(graphics, fragment.getContext() ,"img_jewel_yellow.png", 1);
		this.jewelMagenta = new TextureFrames(graphics, fragment.getContext() ,"img_jewel_magenta.png", 1);
		this.jewelRed = new TextureFrames(graphics, fragment.getContext() ,"img_jewel_red.png", 1);
		this.jewelGreen = new TextureFrames(graphics, fragment.getContext() ,"img_jewel_green.png", 1);
		this.jewelCyan = new TextureFrames(graphics, fragment.getContext() ,"img_jewel_cyan.png", 1);
		this.jewelBlue = new TextureFrames(graphics, fragment.getContext() ,"img_jewel_blue.png", 1);
		this.jewelWhite = new TextureFrames(graphics,fragment.getContext() ,"img_jewel_white.png", 1);
	
	
		
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		

		
	}

	

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0f,0f,0f,1f);
	}
	
}

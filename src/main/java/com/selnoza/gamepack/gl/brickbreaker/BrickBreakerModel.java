/*
 * Holds the state and per-frame physics of a brick breaker game. layout turns the view size into
 * pixel rectangles for the walls, the paddle, the dead zone and a ROWS by COLS grid of bricks.
 * update moves the ball one step per frame and handles one kind of collision. Between frames the
 * ball position is kept relative to the field and its velocity is divided by speedScale; update
 * converts to pixels on entry and back on exit, so a new layout rescales the ball. attach creates
 * the sound player and, on the first call, loads the best score and resets, which it stores in
 * SharedPreferences as "1|score".
 */
package com.selnoza.gamepack.gl.brickbreaker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;

import com.selnoza.gamepack.R;

import java.io.Serializable;

import geometry.Bounds;
import geometry.Point;
import menu.AdManager;
import util.BitmapLoader;
import util.SoundPlayer;

public class BrickBreakerModel implements Serializable {
    /**
     * Static and not final; the constructor sizes the arrays from these, so changing them later
     * does not resize an existing model.
     */
    public static int ROWS = 7;
    public static int COLS = 9;
    int score;
    int level;
    int lives;
    float lastTouchX;
    int resetTaps = 4;
    float ballAngle;
    private float ballVx;
    private float ballVy;
    boolean paused = false;
    int bestScore;
    public float ballX;
    public float ballY;
    /**
     * SERVICE1 and SERVICE2 both hold the ball on the paddle, and updateState picks SERVICE1 when
     * paused. GAME_OVER only cycles the game-over counters.
     */
    enum GameState {
        SERVICE1,
        SERVICE2,
        PLAY,
        GAME_OVER
    }
    /**
     * Per row: whether the ball overlapped that row before this frame's step.
     */
    public boolean[] ballWasInRow;
    int fieldLeft;
    int fieldTop;
    Point paddleTopLeft = new Point(0, 0);
    Point paddleBottomRight = new Point(0, 0);
    Bounds menuBounds = new Bounds(0, 0, 1, 1);
    public Bounds soundIcon = new Bounds(0, 0, 1, 1);
    Bounds soundToggle = new Bounds(0, 0, 1, 1);
    Bounds resetButton = new Bounds(0, 0, 1, 1);

    public Bounds leftWall;
    public Bounds rightWall;
    public Bounds topWall;
    public Bounds paddle;
    public Bounds deadZone;
    public Bounds ball;
    public Bounds[] rowRects;
    public Bounds[][] brickRects;

    /**
     * speedScale is the ball speed in pixels per frame, set by layout to a third of brickSize.
     * bounceScale multiplies it in computeBallVelocity and updateState resets it to 1.
     */
    float speedScale;
    float bounceScale;
    /**
     * Field size in pixels after layout, used to convert the ball position to and from
     * field-relative units.
     */
    int scaleX, scaleY;
    int brickSize;
    int blockSize;
    GameState state;
    int bricksLeft;
    /**
     * gameOverFrame counts down 40 frames; each time it runs out, gameOverTimer advances through
     * 1, 2, 3 and back to 0.
     */
    int gameOverTimer;
    int gameOverFrame;

    /**
     * Static, so it is shared by every model; update sets it after each step.
     */
    static boolean redraw = true;
    boolean needsInit;
    /**
     * While true, update returns at once and the game freezes, as it does during the exit dialog.
     */
    boolean dialogOpen;
    SoundPlayer soundPlayer;
    public BrickBreakerFragment fragment;

	int padding;

	int margin;

	int textHeight;

	int scoreTextY;

	int menuY;

	int exitY;


    public BrickBreakerModel() {
    	ballWasInRow = new boolean[ROWS];
    	rowRects = new Bounds[ROWS];
    	brickRects = new Bounds[ROWS][COLS];
    	speedScale = 1;
    	bounceScale = 1;
    	scaleX = 1;
    	scaleY = 1;
    	// A new model starts with the ball on the paddle and all bricks counted. needsInit is set
    	// so the first attach loads the best score and resets.
    	state = GameState.SERVICE2;
    	bricksLeft = COLS * ROWS;
    	needsInit = true;
    	dialogOpen = false;

        leftWall = new Bounds(0, 0, 1, 1);
        rightWall = new Bounds(0, 0, 1, 1);
        topWall = new Bounds(0, 0, 1, 1);
        paddle = new Bounds(0, 0, 1, 1);
        deadZone = new Bounds(0, 0, 1, 1);
        ball = new Bounds(0, 0, 1, 1);
        
        // Placeholder 1 by 1 rectangles keep every slot non-null until layout sizes them.
        for(int n = 0; n < ROWS; n++) {
        	rowRects[n] = new Bounds(0, 0, 1, 1);
        	
        	for(int m = 0; m < COLS; m++) {
            	brickRects[n][m] = new Bounds(0, 0, 1, 1);
        		}
        	}

    }

    private void updateState() {
        state = paused ? GameState.SERVICE1 : GameState.SERVICE2;
        bounceScale = 1;

    }

    // ball position and speed are kept relative to the playing field
    private void toLocal() {
        // Inverse of toWorld: with fieldLeft 54 and scaleX 972, a pixel x of 540 becomes 0.5.
        ballX = (ballX - fieldLeft) / scaleX;
        ballY = (ballY - fieldTop) / scaleY;
        ballVx /= speedScale;
        ballVy /= speedScale;
    }

    private void toWorld() {
        ballX = fieldLeft + (scaleX * ballX);
        ballY = fieldTop + (scaleY * ballY);
        ballVx *= speedScale;
        ballVy *= speedScale;
    }

    void saveBestScore() {
        SharedPreferences prefs = fragment.getActivity().getSharedPreferences(
                fragment.getActivity().getResources().getString(R.string.packageName), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("infoBrickBreaker", "1|" + bestScore);
        editor.commit();
    }

    void rebuildBricks(boolean force) {
        for (int n = 0; n < ROWS; n++) {
            // Row n sits (2 + 2*level + n) bricks below the field top: brickSize 36, level 1, n
            // 0 gives fieldTop + 144.
            int top = fieldTop + (2 + (level * 2) + n) * brickSize;
            rowRects[n].moveTo(fieldLeft, top);
            for (int m = 0; m < COLS; m++) {
                // Each brick is two bricks wide, so the 9 bricks of a row span the 18-brick
                // field.
                brickRects[n][m].moveTo(fieldLeft + (brickSize * m * 2), top);
            }
        }
        // force also makes every brick visible again and restores the count. Without it only
        // positions move, so a relayout keeps broken bricks hidden.
        if(force) {
            for(int n = 0; n < ROWS; n++) {
                for(int m = 0; m < COLS; m++) {
                    brickRects[n][m].visible = true;
                }
            }
            bricksLeft = COLS * ROWS;

        }
    }

    void notifyActivity() {
        if (fragment != null) {
            // GameActivity's handler reads arg1 0 as a request to show an interstitial if one is
            // due.
            Message msg = Message.obtain(((GameActivity) fragment.getActivity()).activityHandler);
            msg.arg1 = 0;
            msg.sendToTarget();
        }
    }

    void update() {

        // Returns before toWorld, so the ball stays in field-relative units while a dialog is
        // open.
        if(dialogOpen){
            return;
        }
        toWorld();
        if (state == GameState.GAME_OVER) {
            if (--gameOverFrame <= 0) {
                gameOverFrame = 40;
                if (++gameOverTimer > 3) {
                    gameOverTimer = 0;
                }
            }

        } else if((state == GameState.SERVICE1) || (state == GameState.SERVICE2)) {

            // While serving, the ball is clamped between the paddle's left edge and half a brick
            // inside its right edge and sits half a brick above it. Its launch velocity is
            // recomputed from that spot every frame.
            paddle.getCorners(paddleTopLeft, paddleBottomRight);
            if(ballX < paddleTopLeft.x) {
                ballX = paddleTopLeft.x;
            } else if((ballX + (brickSize / 2)) > paddleBottomRight.x){
                ballX = paddleBottomRight.x - (brickSize / 2);
            }
            ballY = paddleTopLeft.y - (brickSize / 2);
            computeBallVelocity();

        } else if(state == GameState.PLAY) {

            // Recorded before the ball moves, for the side-hit test below.
            for(int n = 0; n < ROWS; n++) {
                ballWasInRow[n] = ball.intersects(rowRects[n]);
            }
            ballX += ballVx;
            ballY += ballVy;
            ball.moveTo((int) ballX, (int) ballY);

            // Only the first matching case in this chain is handled per frame, so a ball touching
            // a side wall and the top wall at once reverses only its horizontal speed. Each bounce
            // first undoes the step, putting the ball back outside the obstacle.
            if(ball.intersects(leftWall) || ball.intersects(rightWall)) {
                ballX -= ballVx;
                ballY -= ballVy;
                ballVx *= -1;
                if(AdManager.soundEnabled) {
                    soundPlayer.play(1);
                }

            } else if(ball.intersects(topWall)) {
                ballX -= ballVx;
                ballY -= ballVy;
                ballVy *= -1;
                if(AdManager.soundEnabled) {
                    soundPlayer.play(1);
                }

            } else if(ball.intersects(paddle)) {
                // The paddle bounce angle comes from the position before the step. Once all bricks
                // are gone, touching the paddle rebuilds them and returns to serving.
                ballX -= ballVx;
                ballY -= ballVy;
                computeBallVelocity();
                if(bricksLeft == 0) {
                    rebuildBricks(true);
                    updateState();
                } else {
                    if (AdManager.soundEnabled) {
                        soundPlayer.play(2);
                    }
                }

            } else if(ball.intersects(deadZone)) {
                if (AdManager.soundEnabled) {
                    soundPlayer.play(3);
                }
                // A lost ball is placed at a fixed spot four bricks from the field's left edge.
                // Lives never go below 0, and reaching 0 saves the best score and starts the
                // game-over cycle with timer 1 and 40 frames.
                ballX = fieldLeft + (4 * brickSize);
                ballY = 14 * brickSize;
                if(lives > 0) {
                    --lives;
                }
                if(lives == 0) {
                    saveBestScore();
                    gameOverTimer = 1;
                    gameOverFrame = 40;
                    state = GameState.GAME_OVER;
                } else {
                    if(bricksLeft == 0) {
                        rebuildBricks(true);
                    }
                    updateState();
                }

            } else {
                boolean hit = false;
                boolean hitFromSide = false;
                // Only rows the ball overlaps are searched. Every brick the ball overlaps in this
                // step is cleared and scored, but the ball bounces only once.
                for(int n = 0; n < ROWS; n++) {
                    if(ball.intersects(rowRects[n])) {
                        for(int m = 0; m < COLS; m++) {
                            if(ball.intersects(brickRects[n][m])) {
                                if(ballWasInRow[n]) {
                                    hitFromSide = true;
                                }
                                brickRects[n][m].visible = false;
                                --bricksLeft;
                                ++score;
                                if(score > bestScore) {
                                    bestScore = score;
                                }
                                hit = true;
                            }
                        }
                    }
                }
                if(hit) {
                    if (AdManager.soundEnabled) {
                        soundPlayer.play(0);
                    }

                    ballX -= ballVx;
                    ballY -= ballVy;
                    // A ball that was already inside a brick row before the step came in from
                    // the side and bounces horizontally; otherwise it bounces vertically.
                    if(hitFromSide) {
                        ballVx *= -1;
                    } else {
                        ballVy *= -1;
                    }
                }
            }
        }

        // Keeps the ball rectangle in pixels after any step undo, before the position goes back to
        // field units.
        ball.moveTo((int) ballX, (int) ballY);

        toLocal();
        redraw = true;
    }

    // the bounce angle depends on where the ball meets the paddle, up to 45 degrees each way
    void computeBallVelocity() {
        paddle.getCorners(paddleTopLeft, paddleBottomRight);
        // angleX is the distance from the ball's centre to the paddle's centre, in units of 1.5
        // bricks. With brickSize 54 and paddle left x P, a ball at P + 67.5 gives 0 and goes
        // straight up (ballVx 0, ballVy -speedScale). A ball at P gives -0.833, about -0.65
        // radians, leaning left.
        double angleX = (((ballX + (brickSize * 0.25f)) - (paddleTopLeft.x + (brickSize * 1.5f))) / (brickSize * 1.5f));
        ballAngle = (float) (angleX * (Math.PI / 4));
        ballVx = (float) (Math.sin(ballAngle) * speedScale * bounceScale);
        ballVy = (float) (-Math.cos(ballAngle) * speedScale * bounceScale);

    }

    /**
     * Worked for 1080 by 1920: margin 21, padding 32, scale 1038 by 1878. The ratio exceeds
     * 1.5666666, so scaleY becomes 1626. brickSize is round(974 / 18) = 54, so the field is 972
     * wide and round(972 * 1.4) = 1361 high. That gives blockSize 162, fieldLeft 54, fieldTop 236
     * and speedScale 18.
     */
    void layout(int width, int height) {
        scaleX = width;
        scaleY = height;

        // Margin and padding are 2% and 3% of the shorter side.
        if (width < height) {
            margin = (width * 2) / 100;
            padding = (width * 3) / 100;
        } else {
            margin = (height * 2) / 100;
            padding = (height * 3) / 100;
        }

        scaleX = width - (margin * 2);
        scaleY = height - (margin * 2);

        if ((scaleY / (float) scaleX) < 1.5666666f) {
        	
            scaleX = (int) (scaleY / 1.5666666f);
            
        } else {
        	
            scaleY = (int) (scaleX * 1.5666666f);
            
        }
        
        brickSize = Math.round((scaleX - (padding * 2)) / 18f);
        scaleX = brickSize * 18;
        scaleY = Math.round(scaleX * 1.4f);
        
        blockSize = scaleX / 6;
        
        fieldLeft = (width / 2) - (scaleX / 2);
        
        fieldTop = margin + blockSize + margin + padding;
        
        textHeight = (blockSize * 70 / 100);
        scoreTextY = (blockSize * 20 / 100) + margin;
        
        menuY = (blockSize * 20 / 100) + (margin * 2) + blockSize;
        exitY = (blockSize * 20 / 100) + (margin * 3) + (blockSize * 2);
        
        menuBounds.set(fieldLeft + margin + scaleX - blockSize, margin, blockSize, blockSize);

        soundToggle.set(fieldLeft + margin, margin * 2 + blockSize, scaleX, blockSize);

        soundIcon.set(fieldLeft + margin + scaleX - blockSize, margin * 2 + blockSize, blockSize, blockSize);

        resetButton.set(fieldLeft + margin, margin * 3 + (blockSize * 2), scaleX, blockSize);

        // Each side wall is a field's width wide, lies just outside its edge and is 24 bricks
        // tall. The top wall covers everything above fieldTop and reaches one brick past each
        // side.
        leftWall.set(fieldLeft - scaleX, fieldTop, scaleX, brickSize * 24);
        rightWall.set(fieldLeft + scaleX, fieldTop, scaleX, brickSize * 24);
        topWall.set(fieldLeft - brickSize, 0, scaleX + (brickSize * 2), fieldTop);

        speedScale = brickSize * 0.33333f;

        // The paddle and the dead zone share a row 23 bricks below blockSize. The dead zone spans
        // the field, while the paddle is 3 bricks wide and starts a quarter of the way across.
        // update tests the paddle first, so the dead zone counts only where the paddle is not.
        deadZone.set(fieldLeft, blockSize + (brickSize * 23), scaleX, brickSize);
        paddle.set(fieldLeft + (scaleX / 4), blockSize + (brickSize * 23), brickSize * 3, brickSize);

        paddle.getCorners(paddleTopLeft, paddleBottomRight);

        ball.set(paddleTopLeft.x , paddleTopLeft.y - brickSize / 2, brickSize / 2, brickSize / 2);
        
        for(int n = 0; n < ROWS; n++) {
        	rowRects[n].set(0, 0, scaleX, brickSize);
        	
        	for(int m = 0; m < COLS; m++) {
            	brickRects[n][m].set(0, 0, brickSize * 2, brickSize);
                brickRects[n][m].setRow(n);
        		}

        	}
        rebuildBricks(false);

    	}
    
    public void drawLogo(Context context, Canvas canvas) {
        Bitmap logo = null;
        try {
            logo = BitmapLoader.loadScaled(context, "brickbreaker_logo.png", canvas.getWidth(), canvas.getHeight());
        } catch(Exception e) {}
        canvas.drawBitmap(logo, 0, 0, new Paint());
    }
    void loadBestScore() {
        SharedPreferences prefs = fragment.getActivity().getSharedPreferences(
                fragment.getActivity().getResources().getString(R.string.packageName), Context.MODE_PRIVATE);
        String key = "1|0";
        // The split uses the regex [|] because a bare | means alternation. With nothing stored,
        // the default "1|0" gives a best score of 0.
        String[] values = prefs.getString("infoBrickBreaker", key).split("[|]");
        bestScore = Integer.parseInt(values[1]);
    }
    public void release() {
        // Clearing soundPlayer makes a second call do nothing; attach creates a new player.
        if(soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
    }
    public void attach(BrickBreakerFragment fragment) {
        this.fragment = fragment;
        soundPlayer = new SoundPlayer(fragment.getActivity(), R.raw.android_440, R.raw.android_554, R.raw.android_659, R.raw.android_saw_midi_40);
        // needsInit is true only until the first attach, so later attaches keep the current game
        // and only replace the sound player.
        if(needsInit) {
            loadBestScore();
            reset();
            needsInit = false;
        }
    }

    public void reset() {
        // Each reset sends the interstitial request, then restores 3 lives, score 0, level 1 and
        // all bricks. The ball goes to 0.5, 0.5 in field units, and the next serving frame clamps
        // it to the paddle.
        notifyActivity();
        ballX = 0.5f;
        ballY = 0.5f;
        gameOverTimer = 0;
        lives = 3;
        score = 0;
        level = 1;
        rebuildBricks(true);
        updateState();
    }

}

/*
 * Runs an 8-by-8 match-three board stored row-major in one int array, where cell = row*8 + column,
 * values 0 to 6 are jewel kinds and 99 marks a cell being cleared. update is a per-frame state
 * machine: 2 animates a swap and then either swaps back or starts clearing, 3 drops jewels and
 * chains new matches, 4 loops the game-over animation, and 1 is idle for update. markMatches,
 * dropJewels and update share board, nextBoard and clearing: nextBoard holds each moving cell's
 * target value and clearing flags the cells that move. attach must run before loadBoard, saveBest
 * or any sound, since they reach the fragment's activity and the SoundPlayer.
 */
package com.selnoza.gamepack.gl.match3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.util.Log;

import com.selnoza.gamepack.R;
import geometry.Rectangle;
import menu.AdManager;
import util.BitmapLoader;
import util.SoundPlayer;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.Random;

public class Match3Engine implements Serializable{
	/**
	 * Being static, this flag is shared by every engine and is not part of the serialized state;
	 * it is set whenever something visible changes.
	 */
	static boolean redraw = true;

	float baseSpeed = 8 * (1 / 64f);
	float speed = 0;
	public Match3Fragment fragment;
    /**
     * Added to speed on each falling frame. 8/960 is 1/120, so after n frames timer is about
     * n(n+1)/240 and one fall step takes about 15 frames from rest.
     */
    float gravity = 8 * (1 / 960f);

    float timer;
	/**
	 * The score counter starts each catch-up at 0 and gains accel per frame, up to maxSpeed of 4
	 * points per frame.
	 */
	float idleSpeed = 0 * (1 / 3000f);
    float accel = 0.05f;
    float maxSpeed = 40 * (1 / 10f); 
    int state = 1;
    boolean paused = false;
    int resetTaps = 4;
    Random random   		= new SecureRandom();
    int boardWidth = 1, boardHeight = 1;
    int boardX = 0, cellSize = 1;
    int[] columnX, rowY;
    int jewelRadius = 1;
    int margin = 1;
    int padding = 1;
    /**
     * Each array is sized 64 in the constructor; the loops below hard-code 8 rows, 8 columns and
     * 64 cells.
     */
    int[] board, clearing, nextBoard;
    int jewelImageSize;
    int selected = -1, selectedCol, selectedRow;
    boolean swapBack;
    SoundPlayer sound;
    int scoreTextY, movesTextY, timeTextY;
    
    public int                  bestScore = 0, score = 0;
    public float                displayScore = 0;
    public int                  comboCount  = 0;
    public float                scoreSpeed  = idleSpeed;
    int 						animFrame   = 0;
	int  						animTick    = 0;
	int chainCount = 0;
    public Match3Engine() {
        columnX = new int[8];
        rowY = new int[8];
        board = new int[columnX.length * rowY.length];
        clearing = new int[columnX.length * rowY.length];
        nextBoard = new int[columnX.length * rowY.length];
    }
    Rectangle hudRect 			= new Rectangle(0,0,1,1);
    Rectangle soundIconRect 	= new Rectangle(0,0,1,1);
    Rectangle soundToggleRect 	= new Rectangle(0,0,1,1);
    Rectangle resetRect			= new Rectangle(0,0,1,1);

    /**
     * Because it is serialized with the engine, a restored engine keeps false here, so attach
     * keeps its board instead of loading a new one.
     */
    boolean firstLaunch = true;

    void resetProgress() {
        // baseSpeed minus 8/64 is 0, so each animation starts from rest with timer 0.
        speed = baseSpeed - 8 * (1/64f);
        timer=0;
    }
    void notifyHandler(){
        // With no fragment, for example after onSaveInstanceState cleared it, there is no activity
        // to message, so the ad request is skipped.
        if (fragment==null) return;
        // The cast requires fragment.getActivity() to be a GameActivity whose handler was created in
        // onResume. arg1 0 is the only code that activity handles.
        Message msg = Message.obtain(((GameActivity)fragment.getActivity()).handler);
        msg.arg1= 0; msg.sendToTarget();
    }
    public void restart() {
        // update has no branch for state 0, so no animation step acts while the board is rebuilt.
        state = 0;
        loadBoard(fragment.getActivity());
        state = 1;
    }
    void loadBoard(Context context) {
        notifyHandler();
        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.packageName), 0);
        // The stored string has the form "prefix|best"; element 1 after splitting on a literal
        // pipe is the best score, and when nothing is stored the default gives 0.
        bestScore = Integer.parseInt(prefs.getString("infoMatch3", "1|0").split("[|]")[1]);
        for (int i = 0; i < board.length; i++)
            board[i] = random.nextInt(7);

        boolean deadlocked = true;
        // The check repeats until a full pass finds no run of three, since rerolling three cells
        // can create a new run elsewhere.
        while (deadlocked) {
            deadlocked = false;
            // reroll horizontal runs of three
            for (int i = 0; i < 8; i++) {
                // j stops at 5 so cur+2 stays in row i; j=5 checks columns 5 to 7.
                for (int j = 0; j < 6; j++) {
                    int cur = (i * 8) + j;
                    if (board[cur] == board[cur + 1] && board[cur] == board[cur + 2]) {
                        deadlocked = true;
                        board[cur] = random.nextInt(7);
                        board[cur + 1] = random.nextInt(7);
                        board[cur + 2] = random.nextInt(7);
                    }
                }
            }
            // reroll vertical runs of three
            for (int i = 0; i < 6; i++) {
                // i stops at 5 so cur+16 stays on the board; row 5 checks rows 5 to 7.
                for (int j = 0; j < 8; j++) {
                    int cur = (i * 8) + j;
                    if (board[cur] == board[cur + 8] && board[cur] == board[cur + 16]) {
                        deadlocked = true;
                        board[cur] = random.nextInt(7);
                        board[cur + 8] = random.nextInt(7);
                        board[cur + 16] = random.nextInt(7); 
                    }
                }
            }
        }
        animFrame = 0;
        animTick = 0;
        comboCount = 0;
        timer = 0;
        score = 0;
        redraw = true;
    }
    void saveBest()
    {
        SharedPreferences prefs = fragment.getActivity().getSharedPreferences(fragment.getActivity().getResources().getString(R.string.packageName), 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Written in the same "prefix|best" form that loadBoard parses; commit writes
        // synchronously.
        editor.putString("infoMatch3", "1|" + bestScore);
        editor.commit();
    }
    void update() {
        if (state == 4) { // no moves left
        	animTick++;
        	// animFrame advances once every 41 ticks and wraps from 7 to 0, cycling through 8
        	// frames.
        	if (animTick > 40) {
        		animTick = 0;
        		animFrame++;
        		if (animFrame > 7) animFrame = 0;
                redraw = true;
        	}
        }
        
        if (state == 2) { // swapping/unswapping animation (frame)
            timer+=speed;
            if (timer >= 1) { // if swapping/unswapping animation finished
                // Exchanging board and nextBoard for every flagged cell applies the swap; on a
                // swap back the same exchange restores the original jewels.
                for (int i = 0; i < 64; i++) // for each jewel
                    if (clearing[i] > 0) { // if jewel is moving
                        int tmp = board[i]; // exchange with target jewel
                        board[i] = nextBoard[i];
                        nextBoard[i] = tmp;
                    }
                if (swapBack) {
                    // if a 'no match' was made, reset info and return to game
                    for (int i = 0; i < 64; i++) clearing[i] = 0;
                    state = 1;
                } else if (hasMatch() == false) { // if no match was made
                    timer=0;
                    swapBack = true;
                    if (AdManager.soundEnabled == true) sound.play(10); // play err sound
                } else {
                    // A successful swap starts a new chain, so chainCount and comboCount reset and
                    // the first runs score without a combo bonus.
                    chainCount = 0;
                    if (AdManager.soundEnabled == true) sound.play(0);
                    for (int i = 0; i < 64; i++) clearing[i] = 0;
                    comboCount = 0; // reset combo count
                    markMatches(); // mark clearing jewels
                    dropJewels(); // drop above it
                    resetProgress();
                    state = 3; // continue to deleting
                }
            }
            redraw = true;
        }
        
        if (state == 3) { // jewel falling/clearing animation (frame)
            speed += gravity;
            timer+=speed;
            if (timer >= 1) { // if falling/deleting animation finished
                // Flagged cells take their planned values, which moves every column down by one
                // row per completed step.
                for (int i = 0; i < 64; i++) // move jewel to target cell
                    if (clearing[i] > 0) {
                        board[i] = nextBoard[i];
                        clearing[i] = 0;
                    }
                // If 99s remain, another drop step is planned. timer-- keeps the overshoot, and
                // speed is not reset, so the fall keeps accelerating across steps.
                if (hasMarkedJewels()) {
                    dropJewels();
                    timer--;
                } else {
                    if (AdManager.soundEnabled == true) sound.play(8); // play plop sound
                    resetProgress();
                    if (hasMatch()) {
                        // New matches from fallen jewels continue the chain. chainCount, clamped
                        // at 7, picks the sound, and comboCount is not reset, so each further run
                        // adds 30 more bonus.
                        if (++chainCount > 7) chainCount = 7;
                        if (AdManager.soundEnabled == true) sound.play(chainCount);
                        markMatches();
                        dropJewels(); // drop above it
                        timer = 0;
                    } else if (noMovesLeft()) {
                        if (AdManager.soundEnabled == true) sound.play(9);
                        animFrame = 0; animTick = 0;
                        state = 4; // no moves, so game over
                        // Earlier updates have already raised bestScore to the final score, so the
                        // saved value includes the last points.
                        saveBest();
                    } else { // if no new match was made, go back to swapping frame
                        state = 1;
                    }
                }
            }
            redraw = true;
        }
        if (score>bestScore) bestScore = score;
        // The shown score catches up gradually. For example, when score jumps from 0 to 30,
        // displayScore gains 0, 0.05, 0.10 and so on each frame, passes 30 on about the 36th frame
        // and is then clamped to 30.
        if ((int) displayScore < score) {
            redraw = true;
            displayScore += scoreSpeed;
        }
        scoreSpeed += accel;
        if (scoreSpeed > maxSpeed) scoreSpeed = maxSpeed;
        if ((int)displayScore >= score) { scoreSpeed = idleSpeed; displayScore = score; }
    }
    
    /**
     * comboCount is used as the caller left it: zero right after a swap, and still counting during
     * a chain.
     */
    void markMatches() {
        for (int i = 0; i < 64; i++) // backup board
            nextBoard[i] = board[i];
        // Runs are detected on the unchanged copy in nextBoard while 99s are written into board,
        // so a jewel shared by a horizontal and a vertical run is found in both. A run is taken at
        // its first jewel only, so a run of four or five counts once. Each run scores 10, 10 more
        // per jewel past the third, plus comboCount*30: three runs of three in one move give 10,
        // 40 and 70.
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 6; j++) {
                int cur = (i * 8) + j;
                if (nextBoard[cur] == nextBoard[cur + 1] && nextBoard[cur] == nextBoard[cur + 2]
                        && (j == 0 || nextBoard[cur - 1] != nextBoard[cur])) {
                    board[cur] = 99; board[cur + 1] = 99; board[cur + 2] = 99;
                    score += 10;
                    // k counts from the start of the run, so k+j<8 keeps it within the row. A run
                    // of five starting at column 0 scores 10+10+10 = 30 before the combo bonus.
                    for (int k = 3; k + j < 8; k++) {
                        if (nextBoard[cur] != nextBoard[cur + k]) break;
                        board[cur + k] = 99; // mark this one as cleared
                        score += 10;
                    }
                    score += (comboCount * 30);
                    comboCount++;
                }
            }
        }
        for (int i = 0; i < 6; i++) { // check columns
            for (int j = 0; j < 8; j++) {
                int cur = (i * 8) + j;
                if (nextBoard[cur] == nextBoard[cur + 8] && nextBoard[cur] == nextBoard[cur + 16]
                        && (i == 0 || nextBoard[cur - 8] != nextBoard[cur])) {
                    board[cur] = 99; board[cur + 8] = 99; board[cur + 16] = 99;
                    score += 10;
                    // This is the same extension down the column; i+k<8 keeps cur+k*8 within the 8
                    // rows.
                    for (int k = 3; i + k < 8; k++) {
                        if (nextBoard[cur] != nextBoard[cur + (k*8)]) break;
                        board[cur + (k*8)] = 99; // mark this one as cleared
                        score += 10;
                    }
                    score += (comboCount * 30);
                    comboCount++;
                }
            }
        }
    }
    /**
     * Sizes the board from the canvas. For example, 1080x1920 portrait gives margin 21 and padding
     * 32, so the width becomes 1038, cellSize is round(974/8) = 122 and the board is 976 wide.
     * That gives boardX 52, jewelRadius 162 and rowY[0] = 21+183+32 = 236.
     */
    void layoutBoard(int w, int h) {
        boardWidth = w;
        boardHeight = h;
        if (boardWidth < boardHeight) { // portrait, margins from width
            margin = 2 * boardWidth / 100;
            padding = 3 * boardWidth / 100;
        } else { // landscape, margins from height
            margin = 2 * boardHeight / 100;
            padding = 3 * boardHeight / 100;
        }
        boardWidth = boardWidth - (2 * margin); // set horizontal..
        boardHeight = boardHeight - (2 * margin); // ..and vertical margins

        // 1.1666666 is 7/6, the height-to-width ratio the area is fitted to before it is squared
        // to 8 cells.
        if ((float)boardHeight / boardWidth < 1.1666666f) { // too wide for 6:7, derive width from height
            boardWidth = (int)((float)boardHeight / 1.1666666f);
        } else { // derive height from width
            boardHeight = (int)((float)boardWidth * 1.1666666f);
        }        
        
        // add padding and center on X axis
        cellSize = Math.round((float) (boardWidth - (2 * padding)) / 8);
        boardWidth = 8 * cellSize;
        boardHeight = boardWidth;
        this.boardX = (w / 2) - (boardWidth / 2);

        // set relative cell positions
        jewelRadius = boardWidth / 6;

        for (int i = 0; i < 8; i++) {
            columnX[i] = boardX + (i * cellSize);
            // Rows start below the HUD: one margin, a jewelRadius-tall strip with its own margin,
            // then padding.
            rowY[i] = margin + (margin + jewelRadius) + padding + (i * cellSize);
        }
        jewelImageSize = jewelRadius * 70 / 100;
        scoreTextY = margin + (20 * jewelRadius / 100);
        movesTextY = (2*margin) + (20 * jewelRadius / 100) + jewelRadius;
        timeTextY = (3*margin) + (20 * jewelRadius / 100) + (jewelRadius * 2);

        // The HUD rectangles use jewelRadius as their height and stack with margin spacing,
        // matching the text baselines above.
        hudRect.set(boardX + margin + boardWidth-jewelRadius, margin, jewelRadius, jewelRadius);
        soundToggleRect.set(boardX + margin, margin+margin+jewelRadius, boardWidth, jewelRadius);
        soundIconRect.set(boardX + margin + boardWidth -jewelRadius, margin+margin+jewelRadius, jewelRadius, jewelRadius);
        resetRect.set(boardX+margin, (3 * margin) + (2 * jewelRadius), boardWidth, jewelRadius);
    }
    /**
     * Lays out the board for this canvas, calls loadBoard (which also posts the interstitial
     * message), loads seven bitmaps scaled to cellSize and paints each cell's kind at its column
     * and row origin.
     */
    public void draw(Context context, Canvas canvas) {
        layoutBoard(canvas.getWidth(), canvas.getHeight());
        loadBoard(context);
        // load the jewel images
        Bitmap jewel[] = new Bitmap[7];
        try {
            jewel[0] = BitmapLoader.loadScaled(context, "img_jewel_yellow.png",cellSize,cellSize);
            jewel[1] = BitmapLoader.loadScaled(context, "img_jewel_cyan.png", cellSize,cellSize);
            jewel[2] = BitmapLoader.loadScaled(context, "img_jewel_magenta.png",cellSize,cellSize);
            jewel[3] = BitmapLoader.loadScaled(context, "img_jewel_white.png",cellSize,cellSize);
            jewel[4] = BitmapLoader.loadScaled(context,"img_jewel_red.png",cellSize,cellSize);
            jewel[5] = BitmapLoader.loadScaled(context, "img_jewel_blue.png",cellSize,cellSize);
            jewel[6] = BitmapLoader.loadScaled(context, "img_jewel_green.png",cellSize,cellSize);
        } catch (Exception ex) {
            Log.e("$#@!", ex.getMessage());
        }
        Paint p = new Paint();
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) { // draw jewels
                // The board value indexes the bitmap array, so each cell must hold 0 to 6 when
                // this runs.
                canvas.drawBitmap(jewel[board[(i * 8) + j]], columnX[j], rowY[i], p);
            }
        }
    }
    
    /**
     * Uses the positions from layoutBoard. Each cell's start is inclusive and its end exclusive,
     * so a point on a shared edge belongs to the right or lower cell.
     */
    int cellAt(int x, int y) { // return cell at point(x,y) on canvas, or -1
        for (int i = 0; i < 8; i++) // for each row
            if (y >= rowY[i] && y < rowY[i] + cellSize)
                for (int j = 0; j < 8; j++) // for each column
                    if (x >= columnX[j] && x < columnX[j] + cellSize)
                        return (i * 8) + j; // return cell number
        return -1;
    }
    
    /**
     * Any run of three or more contains a triple at its first cell, so checking triples finds
     * every run.
     */
    boolean hasMatch() {
        for (int i = 0; i < 8; i++) // check for horizontal matches                
            for (int j = 0; j < 6; j++) // for each row, for first 6 columns
                if (board[(i * 8) + j] == board[(i * 8) + j + 1] && board[(i * 8) + j] == board[(i * 8) + j + 2]) return true;
        for (int i = 0; i < 6; i++) // check for vertical (down) matches
            for (int j = 0; j < 8; j++) // for each column, for first 6 rows
                if (board[(i * 8) + j] == board[((i+1) * 8) + j] && board[(i * 8) + j] == board[((i+2) * 8) + j]) return true;
        return false;
    }    
    
    /**
     * Returns false as soon as a jewel can be moved one step to complete three in a line. For
     * example, the row A A B A returns false through the gap check, because swapping B with the
     * last A lines up three As.
     */
    boolean noMovesLeft() {
        for (int i = 0; i < 7; i++) {
            // i<7 and j<6 keep cur+8+2 on the board.
            for (int j = 0; j < 6; j++) {
                int cur = (i * 8) + j;

                // one-swap patterns within two rows of three cells
                if ((board[cur] == board[cur + 1 + 8] && board[cur] == board[cur + 2 + 8]) ||
                    (board[cur] == board[cur + 1 + 8] && board[cur] == board[cur + 2]) ||
                    (board[cur] == board[cur + 1] && board[cur] == board[cur + 2 + 8]) ||
                    (board[cur + 8] == board[cur + 1] && board[cur + 8] == board[cur + 2 + 8]) ||
                    (board[cur + 8] == board[cur + 1] && board[cur + 8] == board[cur + 2]) ||
                    (board[cur + 8] == board[cur + 1 + 8] && board[cur + 8] == board[cur + 2])) return false;
            }
        }
        for (int i = 0; i < 6; i++) {        
            // i<6 and j<7 keep cur+16+1 on the board.
            for (int j = 0; j < 7; j++) {
                int cur = (i * 8) + j;
            
                // one-swap patterns within three rows of two cells
                if ((board[cur] == board[cur + 8] && board[cur] == board[cur + 16 + 1]) ||
                    (board[cur] == board[cur + 8 + 1] && board[cur] == board[cur + 16]) ||
                    (board[cur] == board[cur + 8 + 1] && board[cur] == board[cur + 16 + 1]) ||                
                        (board[cur + 1] == board[cur + 8] && board[cur + 1] == board[cur + 16]) ||
                        (board[cur + 1] == board[cur + 8] && board[cur + 1] == board[cur + 16 + 1]) ||
                        (board[cur + 1] == board[cur + 8 + 1] && board[cur + 1] == board[cur + 16])) return false;

            }
        }
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 5; j++) { // gap patterns in a row
                int cur = (i * 8) + j;
                if ((board[cur] == board[cur + 1] && board[cur] == board[cur + 3]) ||
                        (board[cur] == board[cur + 2] && board[cur] == board[cur + 3])) return false;
            }
        }
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 8; j++) { // gap patterns in a column
                int cur = (i * 8) + j;
                if ((board[cur] == board[cur + 8] && board[cur] == board[cur + 24]) ||
                        (board[cur] == board[cur + 16] && board[cur] == board[cur + 24])) return false;
            }
        }
        return true;
    }
    boolean hasMarkedJewels() {
        for (int i = 0; i < 64; i++)
            if (board[i] == 99) return true;
        return false;
    }
    public void releaseSound() {
        // A second call finds null and does nothing; attach builds a new player on resume.
        if (sound != null) {
            sound.release();
            sound = null;
        }
    }
    void attach(Match3Fragment fragment) {
        this.fragment = fragment;
        // attach runs on every resume, so it replaces the fragment reference and builds a fresh
        // SoundPlayer with eleven clips.
        sound = new SoundPlayer(fragment.getActivity(),
                R.raw.match3_1,R.raw.match3_2,R.raw.match3_3,R.raw.match3_4,
                R.raw.match3_5,R.raw.match3_6,R.raw.match3_7,R.raw.match3_8,
                R.raw.match3_plop,R.raw.match3_the_end,R.raw.match3_bad_switch
        );
        if (firstLaunch) { loadBoard(fragment.getActivity()); firstLaunch = false; }
    }
    /**
     * In each column, every cell from the lowest 99 upward is flagged and takes the value above
     * it, and the top row takes a random kind. For example, with 99s in rows 6 and 7, the first
     * step moves row 6's 99 into row 7, so update calls this again for a second step.
     */
    void dropJewels() {
        for (int i = 0; i < 8; i++) {
            boolean shift = false;
            for (int j = 7; j >= 0; j--) {
                int cur = (j * 8) + i;
                if (board[cur] == 99) shift = true;
                if (shift) {
                    clearing[cur] = 5; // mark as clearing
                    if (j == 0) nextBoard[cur] = random.nextInt(7);
                    else nextBoard[cur] = board[cur-8];
                }
            }
        }
    }    
}// Game Engine

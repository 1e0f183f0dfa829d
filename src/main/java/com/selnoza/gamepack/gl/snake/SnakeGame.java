/*
 * Holds the full state of a snake round on a 10 by 10 grid, with cells numbered 0 to 99 (x = cell
 * % 10, y = cell / 10), and is serialized into the fragment's saved state. The game loop calls
 * update every frame; update moves the head one cell whenever the accumulated progress passes 1.0,
 * grows the snake after food and ends the round on a wall or self hit. resize lays out the grid,
 * and attach must run on each resume to relink the fragment and reload the best score.
 */
package com.selnoza.gamepack.gl.snake;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Message;

import com.selnoza.gamepack.R;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import media.Background;
import util.SoundPlayer;
import geometry.Bounds;

/** Snake game logic that can be serialized and saved. 
 * 
 * Implemented fields need to be reset by initGame for each new game.
 */
public class SnakeGame implements Serializable {

  /**
   * Static, so it is shared by every instance and not serialized; update sets it, and the game
   * loop clears it before requesting a render.
   */
  static boolean needsRedraw = true;
  
  int state = 1; // 1 = running, 2 = game over
  
  Random random = new SecureRandom();
  
  /** Associated fragment. */
  public GameFragment fragment;
  
  /** Drawing area of the grid. */
  int gridHeight = 1, gridWidth = 1, gridLeft = 1;
  int buttonSize, cellSize, margin;
  
  int iconSize, iconY, pauseY, soundY, borderWidth;
  
  float speed = 3 / 54f; // cells per frame
  final int maxLength = 10;
  
  int[] columnX = new int[maxLength];
  int[] rowY = new int[maxLength];
  
  float progress = 0;
  public int frames = 0;
  
  int animFrame = 0;
  int animCounter = 0;
  boolean firstRun = true;
  boolean paused = false;
  
  /**
   * Kept in order from tail to head: index 0 is the tail and the last element is the head.
   */
  List<Integer> snakeCells = Collections.synchronizedList(new LinkedList<Integer>());
  int foodCell = 0;
  int touchStartX = 0, touchStartY = 0;
  int touchX = 0, touchY = 0;
  int direction = 0, nextDirection = 0;
  int resetTaps = 4;

  Background swipe = new Background();
  
  Bounds iconRect = new Bounds(0,0,1,1); // top right area
  Bounds resetRect = new Bounds(0,0,1,1);
  Bounds menuRect = new Bounds(0,0,1,1);

  int currentScore = 0;
  int bestScore = 0;
  
  SoundPlayer music = null;

  int mode = 0;
  
  /** Restarts game, starting from the beginning */
  public void restartGame() {
    state = 0;
    initGame();
    state = 1;
  }

  void saveBestScore() {
    SharedPreferences prefs = fragment.getActivity().getSharedPreferences(
        fragment.getActivity().getResources().getString(R.string.packageName), Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    // Stored as "1|" followed by the score; loadBestScore reads the part after the bar.
    editor.putString("infoSnake", "1|" + bestScore);
    editor.commit();
  }
  
  /** Chooses the next direction from the swipe. */
  public void chooseTurn() {
    // Direction codes are 1 = -1 (left), 2 = +1 (right), 3 = -10 (up), 4 = +10 (down). Moves
    // horizontally unless the vertical gap is larger. Example: a swipe from (2,5) to (7,1) gives
    // gaps 5 and 4, so 2.
    int newDir = touchStartX<touchX? 2:1;
    if (Math.abs(touchStartX - touchX) < Math.abs(touchStartY - touchY)) {
      newDir = touchStartY<touchY? 4:3;
    }
    nextDirection = newDir;
  }

  void sendUiUpdate() {
    if (fragment == null) return;
    Message msg = Message.obtain(((GameActivity)fragment.getActivity()).handler);
    msg.arg1 = 0;
    msg.sendToTarget();
  }
  
  void update() {

    if (paused) return;
    
    if (state == 2) { // game over, wait for touch
      animCounter += 1;
      if (animCounter > 40) {
        animCounter = 0;
        animFrame += 1;
        if (animFrame > 3) { animFrame = 0; }
        needsRedraw = true;
      }
    } else {
      // The starting snake ends with its head on the right, so the round starts only once
      // nextDirection is 2, 3 or 4; a left move would reverse into the body.
      if (direction == 0 && (nextDirection == 0 || nextDirection == 1)) return;
      progress += speed; // on 1.0 move snake
      if (progress > 1.0f) {
        progress -= 1.0f;
        // A reversal of the current direction is ignored; for example, while moving right (2), a
        // swipe left (1) keeps the snake going right.
        if ((nextDirection == 4 && direction!=3) || (nextDirection==3 && direction!=4)
            || (nextDirection == 1 && direction!=2) || (nextDirection==2 && direction!=1)) {
          direction = nextDirection;
        }
        // A head that reached the food on the previous step triggers growth now: new food is
        // spawned and the tail is kept for this step.
        Integer head = new Integer(snakeCells.get(snakeCells.size()-1));
        boolean growing = false;
        if (head==foodCell) {
          spawnFood();
          growing = true;
        }
        int tailX = head % 10; int tailY = head / 10;
        if (direction==1) {
          head -= 1;
        } else if (direction==2) {
          head += 1;
        } else if (direction==3) {
          head -= 10;
        } else if (direction==4) {
          head += 10;
        }
        // Wrapped numbers become wall hits in the check below: moving right from 49 gives 50, so x
        // jumps from 9 to 0; moving up from 3 gives 93, so y jumps from 0 to 9; a jump larger than
        // 1 ends the round.
        if (head<0) {head += 100;}
        if (head>=100) {head -= 100;}
        // check collision
        if (head==foodCell) {
          currentScore += 1;
          if (currentScore>bestScore) {
            bestScore = currentScore;
          }
        }
        int headX = head % 10; int headY = head / 10;
        // shift list of cells
        if (Math.abs(tailX-headX)>1 || Math.abs(tailY-headY)>1) {
          // game over
          if (currentScore==bestScore) saveBestScore();
          // The best score is saved only when the current score equals it.
          state = 2;
        } else {
          // Index 0 is skipped because the tail leaves that cell in the same step, unless growing.
          if (!isInTail(head) && !(growing && snakeCells.get(0).equals(head))) {
            snakeCells.add(head);
            if (!growing) {
              snakeCells.remove(0);
            }              
          } else {
            // game over
            snakeCells.add(head);
            snakeCells.remove(0);

            if (currentScore==bestScore) saveBestScore();
            state = 2;
          }        
        }
        needsRedraw = true;
      }
    }
  }  
  
  boolean isMoving() {
    return direction != 0;
  }
  
  /** Resizes to the given drawing area. */
  void resize(int width, int height) {
    gridWidth = width;
    gridHeight = height;
    // determine margin
    if (width < height) {
      margin = 2 * width / 100;
      borderWidth = 3 * width / 100;
    } else {
      margin = 2 * height / 100; 
      borderWidth = 3 * height / 100;
    }
    gridWidth = width - margin * 2;
    gridHeight = height - margin * 2;
    // Example: a 1000 by 1400 surface gives margin 20 and border 30, and an area of 960 by 1360,
    // which is taller than 7/6, so the height becomes 1120. Then cellSize is round((960 - 60) /
    // 10) = 90, the grid is 900 square, gridLeft is 50 and buttonSize is 150.
    if (gridHeight / (float)gridWidth < 7f/6) {
      gridWidth = (int) (gridHeight / (7/6f));
    } else {
      gridHeight = (int) (gridWidth * (7/6f));
    }
    cellSize = Math.round((gridWidth - 2f * borderWidth) / 10f);
    gridWidth = cellSize * 10;
    gridHeight = cellSize * 10;
    gridLeft = width / 2 - gridWidth/2;
    buttonSize = gridWidth / 6;
    // Calculate offsets
    for (int i = 0; i < 10; i += 1) {
      columnX[i] = gridLeft + i * cellSize;
      // Rows start below a top margin, one button row, a second margin and the border; in the
      // example above, rowY[0] is 20 + 150 + 20 + 30 = 220.
      rowY[i] = margin + buttonSize + margin + borderWidth + i*cellSize;
    }

    // touch controls
    iconSize = buttonSize * 7 / 10;
    iconY = buttonSize * 2 / 10 + margin;
    pauseY = buttonSize * 2 / 10 + margin * 2 + buttonSize;
    soundY = buttonSize * 2 / 10 + margin * 3 + buttonSize * 2 ;

    // Setup clickable areas. 
    iconRect.set(gridLeft + margin + gridWidth - buttonSize, 
        margin, buttonSize, buttonSize); // Top right
    // top left
    resetRect.set(gridLeft + margin, 
        margin * 2 + buttonSize, gridWidth, buttonSize);
  }

  /** Draws logo, 31x9 cells */
  public void drawLogo(Context context, Canvas c) {
    // The cell size is the shorter side divided by 31, and the logo is centered. A 310 by 500
    // canvas gives cell 10, offsetX 0 and offsetY (500 - 90) / 2 = 205.
    int cellSize = c.getWidth() < c.getHeight()? c.getWidth() / 31 : c.getHeight() / 31;
    int offsetX = (c.getWidth() - cellSize * 31) / 2;
    int offsetY = (c.getHeight() - cellSize * 9) / 2;
    String data = "                                ##### #   # ##### #   # #####  #     #   # #   # #  #  #      #     ##  # #   # # #   #      ##### # # # #   # ##    ####       # #  ## ##### # #   #          # #   # #   # #  #  #      ##### #   # #   # #   # #####                                ";
    Paint paint = new Paint();
    paint.setColor(Color.rgb(0, 255, 0));
    // Each of the 279 characters maps to column i % 31 and row i / 31, and only '#' characters are
    // filled.
    for (int i=0;i<279;i+= 1) {
      if (data.charAt(i) == '#') {
        int x = i % 31;
        int y = i / 31;
        x = x * cellSize + offsetX;
        y = y * cellSize + offsetY;
        c.drawRect(x, y, x + cellSize, y + cellSize, paint);
      }
    }
  }
  
  /** Initializes new game grid. */
  void initGame() {
    // Posts to the activity's handler, which shows an interstitial if one is due; this is skipped
    // while no fragment is linked.
    sendUiUpdate();
    
    direction = 0;
    nextDirection = 0;
    snakeCells.clear();
    // Five cells from 75 to 79 on row 7, with the tail at 75 and the head at 79.
    snakeCells.add(new Integer(5*15));
    snakeCells.add(new Integer(5*15 + 1));
    snakeCells.add(new Integer(5*15 + 2));
    snakeCells.add(new Integer(5*15 + 3));
    snakeCells.add(new Integer(5*15 + 4));    
    
    spawnFood();
    currentScore = 0;
    animFrame = 0;
    needsRedraw = true;
  }
  
  boolean isGameOver() {
    return state==2;
  }
  
  void loadBestScore() {
    SharedPreferences prefs = fragment.getActivity().getSharedPreferences(
        fragment.getActivity().getResources().getString(R.string.packageName), Context.MODE_PRIVATE);
    String save = prefs.getString("infoSnake", "1|0");
    // When nothing has been saved, the default "1|0" gives a best score of 0.
    bestScore = Integer.parseInt(save.split("[|]")[1]);
  }
  
  void spawnFood() {
    do { foodCell = random.nextInt(100);
    } while (isOnSnake(foodCell));
  }
  
  /** 
   * Called to set references correctly when resuming game after onPause/onResume
   */
  void attach(GameFragment fragment) {
    this.fragment = fragment;
    music = new SoundPlayer(fragment.getActivity(), R.raw.android_saw_midi_40_short);
    loadBestScore();
    
    // firstRun is serialized with the game, so a restored round keeps its cells, and only a new
    // game is initialized here.
    if (firstRun) {
      initGame();
      firstRun = false;
    }
  }


  boolean isOnSnake(int val) {
    for (Integer cell : snakeCells) {
      if (cell==val) return true;
    }
    return false;
  }

  boolean isInTail(int val) {
    boolean first = true;
    for (Integer cell : snakeCells) {
      if (first) {
        first = false;
      } else {
        if (cell==val) return true;
      }
    }
    return false;
  }
}

/*
 * Draws a board game screen on a SurfaceView and turns touches into game actions. drawBoard lays
 * out a centered area with a height-to-width ratio of about 1.367 and draws the board bitmap from
 * BoardRenderer. It then draws the dice, navigation, selector and tool buttons as Hotspot objects,
 * followed by the strategy, tutorial and status overlays chosen by game.getMode(). onTouchEvent
 * and processPendingTap hit-test the hotspots and use the bitmapY/offsetX values that the last
 * draw stored, so no touch is acted on until a draw has set ready. The surface callbacks start a
 * DrawThread with this view and stop it by joining it when the surface goes away.
 */
package app.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.security.SecureRandom;

import app.boardgame.ConnectFourAi;
import app.boardgame.Game;
import util.BitmapLoader;
import app.overlay.PopupBounds;
import app.widget.HintMarker;
import app.widget.Layoutable;
import menu.MenuHost;

public class BoardView extends SurfaceView implements SurfaceHolder.Callback
{
	MenuHost menuHost;
	
	/**
	 * bitmapY is the top of the board bitmap on screen, and offsetX/offsetY are the left and top
	 * of the centered play area. drawBoard sets them every frame, and the getCellAt calls pass
	 * bitmapY and offsetX to map touch points to board cells.
	 */
	int bitmapY = 0;
	int offsetX = 0;
	int offsetY = 0;
	SecureRandom random = new SecureRandom();
	
	/**
	 * Picks the dice image that is drawn: 1 to 6 select the matching face and any other value
	 * selects the unknown face.
	 */
	int diceValue = 6;
	int selectorDelay = 0;
	
	/**
	 * When true, the broom button is drawn in place of the recycle bin, and releasing on the
	 * already selected cell deletes its piece.
	 */
	boolean broomActive = false;

	/**
	 * Vertical anchors of the last tutorial popup, taken from BitmapLoader: the exit button hangs
	 * below popupExitY and the arrow buttons sit above popupNavY.
	 */
	int popupExitY = 0;
	int popupNavY = 0;
	
	/**
	 * Each navigation control has an enabled and a disabled hotspot at the same spot; drawBoard
	 * enables and draws only the one that matches the history state.
	 */
	Hotspot startEnabled = null;
	Hotspot startDisabled = null;
	
	Hotspot prevEnabled = null;
	Hotspot prevDisabled = null;
	
	Hotspot nextEnabled = null;
	Hotspot nextDisabled = null;
	
	Hotspot endEnabled = null;
	Hotspot endDisabled = null;
	
	Hotspot pieceSelector = null;
	Hotspot opponentSelector = null;
	Hotspot switchSidesButton = null;
	Hotspot recycleBin = null;
	Hotspot broomButton = null;
	
	Hotspot dice1Image = null;
	Hotspot dice2Image = null;
	Hotspot dice3Image = null;
	Hotspot dice4Image = null;
	Hotspot dice5Image = null;
	Hotspot dice6Image = null;
	Hotspot diceUnknownImage = null;
	
	Hotspot memoryEnabled = null;
	Hotspot memoryDisabled = null; 
	
	Hotspot popupExitButton = null;
	Hotspot popupPrevButton = null;
	Hotspot popupNextButton = null;
	
	/**
	 * Filled by placeDice on each frame; when active, markX and markY give the dice center (markY
	 * relative to bitmapY) and markSize gives its radius.
	 */
	HintMarker diceLayout = new HintMarker();
	
	DrawThread renderThread;

    /**
     * Registers the view as its own surface callback, so the render thread starts and stops with
     * the surface.
     */
    public BoardView(MenuHost menuHost)
    {
        super(menuHost.getFragment().getContext());
        
        this.menuHost = menuHost;
        
        this.getHolder().addCallback(this);
    }

    /**
     * Builds a circular hotspot centered at (x, y) with radius r and loads its bitmap. A load
     * failure is swallowed, so callers always get a placed hotspot and never an exception or a
     * null.
     */
    private Hotspot createButton(int x, int y, int r, String name, String... params)
    {
    	Hotspot selector = new Hotspot();
    	selector.setCenterAndRadius(x, y, r);
    	
    	try
    	{
			selector.loadBitmap(menuHost.getFragment().getActivity(), name, params);
		}
		catch (Exception e)
		{
			// do nothing
		}
    	
    	return selector;
    }
    
    public void drawBoard(Canvas canvas)
    {
    	// A null canvas ends the draw before any layout field or the ready flag is touched.
    	if(canvas == null) return;
    	
    	Game game = menuHost.getCallbacks();
		
    	final float BORDER_SIZE = 1.1f;
    	
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		
    	// Needed height per unit of width: the square board plus a band of 1.1 button heights
    	// above and below, with a button one sixth of the width, so 1/6 × 1.1 × 2 + 1 ≈ 1.367.
    	float ratio = 1.0f / 6 * BORDER_SIZE * 2.0f + 1.0f;
    	
		// Fits that ratio inside the canvas. A 1080×2000 canvas is taller than 1.367, so the
		// height becomes about 1080 × 1.367 ≈ 1476 and the width stays 1080; a wider canvas keeps
		// its height and narrows the width instead.
		if(1.0f * height / width < ratio)
		{
			width = (int)(height / ratio);
		}
		else
		{
			height = (int)(width * ratio);
		}
		
		// Centers the area; in the example, offsetY = (2000 − 1476) / 2 = 262.
		offsetX = (canvas.getWidth() - width) / 2;
		offsetY = (canvas.getHeight() - height) / 2;
    	
    	Paint paint = new Paint();
		
		paint.setColor(Color.rgb(0, 0, 0));
		
		// fill background with black color
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);
		
		// set white drawing color
		paint.setColor(Color.WHITE);
		
		// Mode 0 draws only the intro, then picks mode 2 against the computer and mode 1 (the
		// tutorial) otherwise, and asks for another frame. ready stays unset on this pass.
		if(game.getMode() == 0) // intro screen, then switch to the game mode
		{
			BitmapLoader.drawIntro(canvas, paint, width, height, offsetX);
			
			if(game.isVsComputer())
			{
				game.setMode(2);
			}
			else
			{
				game.setMode(1);
			}
			
			game.setRedrawNeeded(true);
			return;
		}
		
		// Six button columns span the width, and x0 to x5 below are their centers. For example, a
		// width of 1080 gives a buttonSize of 180, a radius of 90 and x0 = offsetX + 90.
		int buttonSize = width / 6;
		int maxButtonRadius = buttonSize / 2;
		
		// The board bitmap starts 110% of a button height below the area top and ends the same
		// distance above its bottom. In the example its top is 262 + 198 = 460 and its height is
		// 1476 − 396 + 1 = 1081.
		this.bitmapY = offsetY + this.percentOf(buttonSize, 110);
		
		Bitmap bitmap = Bitmap.createBitmap(width, offsetY + height - this.percentOf(buttonSize, 110) - bitmapY + 1, Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(bitmap);
		// The board is drawn off screen into its own bitmap, which is then copied to (offsetX,
		// bitmapY).
		BoardRenderer.drawBoard(menuHost, bitmapCanvas, game.getBoard().getOrientation());
		
		canvas.drawBitmap(bitmap, offsetX, bitmapY, paint);
		
		int x0 = offsetX + maxButtonRadius;
        int x1 = offsetX + maxButtonRadius + buttonSize * 1;
        int x2 = offsetX + maxButtonRadius + buttonSize * 2;
        int x3 = offsetX + maxButtonRadius + buttonSize * 3;
        int x4 = offsetX + maxButtonRadius + buttonSize * 4;
        int x5 = offsetX + maxButtonRadius + buttonSize * 5;
		
		paint.setStrokeWidth(2);
        
        // draw dice
        
        game.getBoard().placeDice(diceLayout, offsetX);
        
        // The seven dice hotspots all take the position placeDice reported on the first active
        // frame and are created only once; later frames draw just the face chosen by diceValue.
        if(diceLayout.active)
        {
        	if(this.dice1Image == null)
        	{
        		this.dice1Image = this.createButton(diceLayout.markX, bitmapY + diceLayout.markY, diceLayout.markSize, "img_dice_1.png");
        		this.dice1Image.setEnabled(true);
        	}
        	if(this.dice2Image == null)
        	{
        		this.dice2Image = this.createButton(diceLayout.markX, bitmapY + diceLayout.markY, diceLayout.markSize, "img_dice_2.png");
        		this.dice2Image.setEnabled(true);
        	}
        	if(this.dice3Image == null)
        	{
        		this.dice3Image = this.createButton(diceLayout.markX, bitmapY + diceLayout.markY, diceLayout.markSize, "img_dice_3.png");
        		this.dice3Image.setEnabled(true);
        	}
        	if(this.dice4Image == null)
        	{
        		this.dice4Image = this.createButton(diceLayout.markX, bitmapY + diceLayout.markY, diceLayout.markSize, "img_dice_4.png");
        		this.dice4Image.setEnabled(true);
        	}
        	if(this.dice5Image == null)
        	{
        		this.dice5Image = this.createButton(diceLayout.markX, bitmapY + diceLayout.markY, diceLayout.markSize, "img_dice_5.png");
        		this.dice5Image.setEnabled(true);
        	}
        	if(this.dice6Image == null)
        	{
        		this.dice6Image = this.createButton(diceLayout.markX, bitmapY + diceLayout.markY, diceLayout.markSize, "img_dice_6.png");
        		this.dice6Image.setEnabled(true);
        	}
        	if(this.diceUnknownImage == null)
        	{
        		this.diceUnknownImage = this.createButton(diceLayout.markX, bitmapY + diceLayout.markY, diceLayout.markSize, "img_dice_unk.png");
        		this.diceUnknownImage.setEnabled(true);
        	}
        	
        	if(this.diceValue == 1)
        		this.dice1Image.draw(canvas, paint);
        	else if(this.diceValue == 2)
        		this.dice2Image.draw(canvas, paint);
        	else if(this.diceValue == 3)
        		this.dice3Image.draw(canvas, paint);
        	else if(this.diceValue == 4)
        		this.dice4Image.draw(canvas, paint);
        	else if(this.diceValue == 5)
        		this.dice5Image.draw(canvas, paint);
        	else if(this.diceValue == 6)
        		this.dice6Image.draw(canvas, paint);
        	else
        		this.diceUnknownImage.draw(canvas, paint);
        }
        
        // draw memory button
        
        if(this.memoryEnabled == null)
        	this.memoryEnabled = this.createButton(x0, this.getHeight() - maxButtonRadius, maxButtonRadius, "btn_memory_enabled.png");
    	if(this.memoryDisabled == null)
    		this.memoryDisabled = this.createButton(x0, this.getHeight() - maxButtonRadius, maxButtonRadius, "btn_memory_disabled.png");
        
		// Both memory variants start each frame disabled. In a two-player game the enabled look is
		// shown when getUndoIndex differs from getTargetIndex; against the computer neither
		// variant is drawn or enabled.
		this.memoryEnabled.setEnabled(false);
		this.memoryDisabled.setEnabled(false);
    	
    	if(game.isVsComputer() == false)
    	{
    		if(game.getUndoIndex() == game.getTargetIndex())
    		{
    			this.memoryDisabled.setEnabled(true);
    			this.memoryDisabled.draw(canvas, paint);
    		}
    		else
    		{
    			this.memoryEnabled.setEnabled(true);
    			this.memoryEnabled.draw(canvas, paint);
    		}
    	}
    	
        // draw goto start button
        if(this.startEnabled == null) 
        	this.startEnabled = this.createButton(x1, this.getHeight() - maxButtonRadius, maxButtonRadius, "btn_goto_start_enabled.png");
        this.startEnabled.setEnabled(false);
    	if(this.startDisabled == null)
    		this.startDisabled = this.createButton(x1, this.getHeight() - maxButtonRadius, maxButtonRadius, "btn_goto_start_disabled.png");
        this.startDisabled.setEnabled(false);
        
        // An undo index below 0 shows the disabled start look. The previous button and the start
        // and previous tap handlers use this same test.
        if(game.getUndoIndex() < 0)
        {
        	this.startDisabled.setEnabled(true);
        	this.startDisabled.draw(canvas, paint);
        }
        else
        {
        	this.startEnabled.setEnabled(true);
        	this.startEnabled.draw(canvas, paint);
        }
        
        // draw broom or recycle bin button
        if(this.broomButton == null)
    		this.broomButton = this.createButton(x4, maxButtonRadius, maxButtonRadius, "btn_broom.png");
        // The broom and the recycle bin share the top slot at x4. Only in a two-player game is one
        // of them enabled and drawn, chosen by broomActive.
        this.broomButton.setEnabled(false);
        
        if(this.recycleBin == null)
        	this.recycleBin = this.createButton(x4, maxButtonRadius, maxButtonRadius, "btn_recycle_bin.png");
        this.recycleBin.setEnabled(false);
        
        if(game.isVsComputer() == false)
        {
        	 if(this.broomActive)
             {
        		this.broomButton.setEnabled(true);
        		this.broomButton.draw(canvas, paint);
             }
             else
             {
            	 this.recycleBin.setEnabled(true);
            	 this.recycleBin.draw(canvas, paint);             	 
             }
        }
        
        // draw selected piece
        
        if(this.pieceSelector == null)
        {
            // The selector hotspots are built without createButton, so no bitmap is loaded for
            // them; the game is passed to drawAtEnd and drawAtStart instead.
            this.pieceSelector = new Hotspot();
            this.pieceSelector.setCenterAndRadius(x5, this.getHeight() - maxButtonRadius, maxButtonRadius);
        }
        
        // Highlight the own selector when selected, except in a computer game where hasStarted is
        // true.
        if(game.getBoard().getSelection() == 1001 && (game.isVsComputer() == false || game.hasStarted() == false))
        {
        	// The highlight is painted before the selector, so the selector ends up on top of it.
        	BitmapLoader.drawHighlight(canvas, paint, x5, this.getHeight() - maxButtonRadius, maxButtonRadius * 2);
        }
        
        this.pieceSelector.setEnabled(true);
    	this.pieceSelector.drawAtEnd(this.menuHost, canvas, paint, game);
    	
        if(this.opponentSelector == null)
        {
            this.opponentSelector = new Hotspot();
            this.opponentSelector.setCenterAndRadius(x0, maxButtonRadius, maxButtonRadius);
        }
        
        // Against the computer the opponent selector stays disabled and undrawn, which leaves its
        // top-left slot empty.
        this.opponentSelector.setEnabled(false);
    
        if(game.isVsComputer() == false)
        {
        	// draw opponent selected piece

            if(game.getBoard().getSelection() == 1000)
            {
            	BitmapLoader.drawHighlight(canvas, paint, x0, maxButtonRadius, maxButtonRadius * 2);
            }
            
            this.opponentSelector.setEnabled(true);
            this.opponentSelector.drawAtStart(this.menuHost, canvas, paint, game);
    	}
    	
    	// draw goto previous button
    	
    	if(this.prevEnabled == null) 
    		this.prevEnabled = this.createButton(x2, this.getHeight() - maxButtonRadius, maxButtonRadius, "btn_goto_previous_enabled.png");
        this.prevEnabled.setEnabled(false);
        if(this.prevDisabled == null)
        	this.prevDisabled = this.createButton(x2, this.getHeight() - maxButtonRadius, maxButtonRadius, "btn_goto_previous_disabled.png");
    	this.prevDisabled.setEnabled(false);
        if(game.getUndoIndex() < 0)
        {
        	this.prevDisabled.setEnabled(true);
        	this.prevDisabled.draw(canvas, paint);
        }
        else
        {
        	this.prevEnabled.setEnabled(true);
        	this.prevEnabled.draw(canvas, paint);
        }
        
        // draw goto next button
        
        if(this.nextEnabled == null)
        {
        	this.nextEnabled = this.createButton(x3, this.getHeight() - maxButtonRadius, maxButtonRadius, "btn_goto_next_enabled.png");
        }
        
        this.nextEnabled.setEnabled(false);
        
        if(this.nextDisabled == null)
        {
        	this.nextDisabled = this.createButton(x3, this.getHeight() - maxButtonRadius, maxButtonRadius, "btn_goto_next_disabled.png");
        }
        
        this.nextDisabled.setEnabled(false);
        
        if(this.endEnabled == null)
        {
        	this.endEnabled = this.createButton(x4, this.getHeight() - maxButtonRadius, maxButtonRadius, "btn_goto_end_enabled.png");
        }
        
        this.endEnabled.setEnabled(false);
        
        if(this.endDisabled == null)
        {
        	this.endDisabled = this.createButton(x4, this.getHeight() - maxButtonRadius, maxButtonRadius, "btn_goto_end_disabled.png");
        }
        
        this.endDisabled.setEnabled(false);
        
        if(this.switchSidesButton == null)
        {
        	this.switchSidesButton = this.createButton(x5, maxButtonRadius, maxButtonRadius, "btn_switch_sides.png");
        }
        
        this.switchSidesButton.setEnabled(false);
        
        // Next and end share one test: both turn disabled once getUndoIndex reaches the last
        // history entry, for example index 4 of 5 entries. Against the computer neither is drawn.
        if(game.isVsComputer() == false)
        {
            if(game.getUndoIndex() >= game.getHistorySize() - 1)
            {
            	this.nextDisabled.setEnabled(true);
            	this.nextDisabled.draw(canvas, paint);
            }
            else
            {
            	this.nextEnabled.setEnabled(true);
            	this.nextEnabled.draw(canvas, paint);
            }
            
            if(game.getUndoIndex() >= game.getHistorySize() - 1)
            {
            	this.endDisabled.setEnabled(true);
            	this.endDisabled.draw(canvas, paint);
            }
            else
            {
            	this.endEnabled.setEnabled(true);
            	this.endEnabled.draw(canvas, paint);
            }

            this.switchSidesButton.setEnabled(true);
            this.switchSidesButton.draw(canvas, paint);
        }
		
    	// Draw strategy
    	
    	if(game.getMode() == 1000 || game.getMode() == 1001)
    	{
    		// Dims everything drawn so far to half brightness before the strategy picker draws on
    		// top.
    		canvas.drawARGB(128, 0, 0, 0);
    		
    		game.getStrategy().drawBoard(this.menuHost, canvas, paint, maxButtonRadius, offsetX, offsetY, width, height);
    	}
    	
    	// Draw tutorial
    	
		if(game.getMode() == 1)
		{
	    	// The popup box covers the whole layout area computed above.
	    	PopupBounds popupBounds = new PopupBounds();
	    	popupBounds.x = offsetX;
	    	popupBounds.y = offsetY;
	    	popupBounds.width = width;
	    	popupBounds.height = height;
			
			// Each tutorial step draws one popup with up to two target points taken from hotspot
			// edges, or −1, and forces the selection and broom state that step shows. Lines of
			// popup text are separated by underscores.
			if(game.getTutorialStep() == 0)
			{
				this.drawPopup(canvas, paint, popupBounds, -1, -1, -1, -1, "Welcome to_this tutorial.");
				this.updateSelection(-1, false);
			}
			
			if(game.getTutorialStep() == 1)
			{
				this.drawPopup(canvas, paint, popupBounds, this.pieceSelector.centerX, this.pieceSelector.top, -1, -1, "This is your_piece selector._It shows the_selected piece.");
				this.updateSelection(-1, false);
			}
			
			if(game.getTutorialStep() == 2)
			{
				this.drawPopup(canvas, paint, popupBounds, this.pieceSelector.centerX, this.pieceSelector.top, -1, -1, "Tap the_piece selector_to highlight the_piece.");
				this.updateSelection(1001, false);
			}
			
			if(game.getTutorialStep() == 3)
			{
				this.drawPopup(canvas, paint, popupBounds, this.pieceSelector.centerX, this.pieceSelector.top, -1, -1, "You can then_put new pieces_on the board by_tapping on empty_fields.");
				this.updateSelection(1001, false);
			}
			
			if(game.getTutorialStep() == 4)
			{
				this.drawPopup(canvas, paint, popupBounds, this.opponentSelector.centerX, this.opponentSelector.bottom, -1, -1, "This is the_piece selector_of your opponent.");
				this.updateSelection(-1, false);
			}
			
			if(game.getTutorialStep() == 5)
			{
				this.drawPopup(canvas, paint, popupBounds, this.opponentSelector.centerX, this.opponentSelector.bottom, -1, -1, "Your component_can do the same_from his/her side");
				this.updateSelection(1000, false);
			}
			
			if(game.getTutorialStep() == 6)
			{
				this.drawPopup(canvas, paint, popupBounds, this.opponentSelector.centerX, this.opponentSelector.bottom, this.pieceSelector.centerX, this.pieceSelector.top, "Long press a_piece selector will_show the piece_picker dialog."); 
				this.updateSelection(-1, false);
			}
			
			if(game.getTutorialStep() == 7)
			{
				this.drawPopup(canvas, paint, popupBounds, this.opponentSelector.centerX, this.opponentSelector.bottom, this.pieceSelector.centerX, this.pieceSelector.top, "In the piece picker_dialog you can select_a different piece for_the piece selector.");
				this.updateSelection(-1, false);
			}
			
			if(game.getTutorialStep() == 8)
			{
				this.drawPopup(canvas, paint, popupBounds, -1, -1, -1, -1, "To move a piece_on the board,_select it and_then tap on_an empty field.");
				this.updateSelection(-1, false);
			}
			
			if(game.getTutorialStep() == 9)
			{
				this.drawPopup(canvas, paint, popupBounds, -1, -1, -1, -1, "Delete a piece_on the board_using long press.");
				this.updateSelection(-1, false);
			}
			
			if(game.getTutorialStep() == 10)
			{
				this.drawPopup(canvas, paint, popupBounds, this.recycleBin.centerX, this.recycleBin.bottom, -1, -1, "Or select it_and then tap_the garbage bin.");
				this.updateSelection(-1, false);
			}
			
			if(game.getTutorialStep() == 11)
			{
				this.drawPopup(canvas, paint, popupBounds, this.recycleBin.centerX, this.recycleBin.bottom, -1, -1, "Or select the_broom and swipe_ multiple pieces_from the board fast.");
				this.updateSelection(-1, true);
			}
			
			if(game.getTutorialStep() == 12)
			{
				this.drawPopup(canvas, paint, popupBounds, -1, -1, -1, -1, "All positions_are recorded.");
				this.updateSelection(-1, false);
			}
			
			if(game.getTutorialStep() == 13)
			{
				// These steps point at the enabled variants, which sit exactly where the disabled
				// ones do, so the target point is the same whichever variant is shown.
				this.drawPopup(canvas, paint, popupBounds, this.startEnabled.centerX, this.startEnabled.top, -1, -1, "Jump to the_first position by_tapping this button.");
				this.updateSelection(-1, false);
			}
			
			if(game.getTutorialStep() == 14)
			{
				this.drawPopup(canvas, paint, popupBounds, this.prevEnabled.centerX, this.prevEnabled.top, -1, -1, "Jump one_position back by_tapping this button.");
				this.updateSelection(-1, false);
			}
			
			if(game.getTutorialStep() == 15)
			{
				this.drawPopup(canvas, paint, popupBounds, this.nextEnabled.centerX, this.nextEnabled.top, -1, -1, "Jump one_position forward by_tapping this button.");
				this.updateSelection(-1, false);
			}
			
			if(game.getTutorialStep() == 16)
			{
				this.drawPopup(canvas, paint, popupBounds, this.endEnabled.centerX, this.endEnabled.top, -1, -1, "Jump to the_last position by_tapping this button."); 
				this.updateSelection(-1, false);
			}
			
			if(game.getTutorialStep() == 17)
			{
				this.drawPopup(canvas, paint, popupBounds, this.memoryEnabled.centerX, this.memoryEnabled.top, -1, -1, "Long press the_memory button to_save the current_position."); 
				this.updateSelection(-1, false);
			}
			
			if(game.getTutorialStep() == 18)
			{
				this.drawPopup(canvas, paint, popupBounds, this.memoryEnabled.centerX, this.memoryEnabled.top, -1, -1, "Tap the memory_button to jump to_the saved position."); 
				this.updateSelection(-1, false);
			}
			
			if(game.getTutorialStep() == 19)
			{
				this.drawPopup(canvas, paint, popupBounds, this.switchSidesButton.centerX, this.switchSidesButton.bottom, -1, -1, "Select different_board views by_tapping this button.");
				this.updateSelection(-1, false);
			}
			
			// Step 20 and later reuse the closing popup, and a step above 20 is walked back one
			// step per frame until it reaches 20.
			if(game.getTutorialStep() >= 20)
			{
				this.drawPopup(canvas, paint, popupBounds, -1, -1, -1, -1, "That's all!_Have fun playing!");
				this.updateSelection(-1, false);
			}
			
			if(game.getTutorialStep() > 20)
			{
				game.previousTutorialStep();
			}
		}
		
		if(this.thinking || this.gameOver)
		{
			String message;
			
			if(this.gameOver)
			{
				message = "Game over";
			}
			else
			{
				message = "Thinking";
			}

			// The status text starts from a reset paint so that no stroke or color from the
			// buttons carries over.
			paint.reset();
	    	paint.setColor(Color.WHITE);
            paint.setTextSize(8);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(Typeface.MONOSPACE);
            paint.setAntiAlias(true);
        	
        	// The size grows from 8 until the message reaches 80% of the width, then drops one
        	// point and shrinks to 70%; for example, stopping at 100 gives 99 and then 69.3.
        	while((int)paint.measureText(message) < width * 80 / 100)
            {
            	paint.setTextSize(paint.getTextSize() + 1);
            }
        	
    		paint.setTextSize(paint.getTextSize() - 1);
    		paint.setTextSize(paint.getTextSize() * 7 / 10);
    		
    		// The baseline sits one button height below the top of the canvas, not below offsetY.
    		canvas.drawText(message, offsetX + width / 2, buttonSize, paint);
		}
		
		// Signals that every hotspot and layout field used by onTouchEvent and processPendingTap
		// now exists.
		this.ready = true;
    }
    
    /**
     * Draws a tutorial popup through BitmapLoader and rebuilds its three buttons on every call,
     * loading their bitmaps each time. The buttons are kept in fields so the mode 1 touch branch
     * can hit-test them.
     */
    void drawPopup(Canvas canvas, Paint paint, PopupBounds popupBounds, int x1, int y1, int x2, int y2, String popupText)
    {
    	String[] lines = popupText.split("_");
    	
		this.popupExitY = BitmapLoader.getPopupTop(popupBounds);
    	this.popupNavY = BitmapLoader.getPopupBottom(popupBounds);
    	
    	BitmapLoader.drawPopup(canvas, paint, popupBounds, x1, y1, x2, y2, lines);

		// The exit button is one sixth of the popup width across and sits in its top-right corner:
		// a width of 1080 gives radius 90, centered 90 in from the right edge and 90 below
		// popupExitY.
		int xSize = popupBounds.width / 6;
		int xPos = popupBounds.x + popupBounds.width - xSize / 2;
		this.popupExitButton = this.createButton(xPos, this.popupExitY + xSize / 2, xSize / 2, "img_popup_exit.png");
		this.popupExitButton.setEnabled(true);
		this.popupExitButton.draw(canvas, paint);

		// The arrow buttons have a radius of width/12 and sit in the bottom corners, centered one
		// radius above popupNavY.
		int cursorBitmapRadius = popupBounds.width / 12;
		
		Game game = this.menuHost.getCallbacks();
		
		String bitmapName;
		
		if(game.getTutorialStep() > 0)
			bitmapName = "btn_explain_previous_enabled.png";
		else
			bitmapName = "btn_explain_previous_disabled.png";
		
		this.popupPrevButton = this.createButton(popupBounds.x + cursorBitmapRadius, this.popupNavY - cursorBitmapRadius, cursorBitmapRadius, bitmapName);
		this.popupPrevButton.setEnabled(true);
		this.popupPrevButton.draw(canvas, paint);
		
		// At step 0 the previous arrow is drawn with its disabled bitmap and only afterwards
		// disabled, so it stays visible but is not enabled.
		if(game.getTutorialStep() == 0)
		{
			this.popupPrevButton.setEnabled(false);
		}
		
		this.popupNextButton = this.createButton(popupBounds.x + popupBounds.width - cursorBitmapRadius, this.popupNavY - cursorBitmapRadius, cursorBitmapRadius, "btn_explain_next_enabled.png");
		this.popupNextButton.setEnabled(true);
		this.popupNextButton.draw(canvas, paint);
    }
    
    /**
     * Acts on the stored point downX/downY rather than on a fresh event. A press on a selector
     * opens the strategy picker for it, a press on a piece deletes that piece, and a press on the
     * memory button in a two-player game syncs the target and saves. Every case that gets past the
     * early return sets touchConsumed, so onTouchEvent ignores the rest of that gesture.
     */
    void processPendingTap()
    {
    	if(this.ready == false) return;
		
		Game game = this.menuHost.getCallbacks();
		Layoutable board = game.getBoard();
		
		int pos = board.getCellAt(this.bitmapY, this.offsetX, this.downX, this.downY);
		
		if(game.isVsComputer() == false && this.opponentSelector.contains(this.downX, this.downY))
		{
			board.setSelection(1000);
			game.setMode(1000);
			game.setRedrawNeeded(true);
		}
		else if(this.pieceSelector.contains(this.downX, this.downY))
		{
			board.setSelection(1001);
			game.setMode(1001);
			
			// Against the computer, when hasStarted is true the picker is skipped and play mode 2
			// stays.
			if(game.isVsComputer())
			{
				if(game.hasStarted())
				{
					game.setMode(2);
				}
			}
			
			game.setRedrawNeeded(true);
		}
		else if(pos >= 0 && board.getCellValue(pos) > 0)
		{
			// Uses the same delete sequence as the recycle bin: select the cell, call
			// makeMove(-1), clear the selection, then save.
			board.setSelection(pos);
			game.makeMove(-1);
			board.setSelection(-1);
			game.saveGame();
			game.setRedrawNeeded(true);			
		}
		else
		{
			// No other spot is a target here, so the gesture is left unconsumed and onTouchEvent
			// keeps handling it.
			if(game.isVsComputer() || this.memoryEnabled.contains(this.downX, this.downY) == false)
			{
				return;
			}
			
			if(game.syncTarget())
			{
				game.saveGame();
				game.setRedrawNeeded(true);
			}
		}

		this.touchConsumed = true;
    }
    
    /**
     * Integer percentage that rounds toward zero for positive values, for example percentOf(180,
     * 110) = 198.
     */
    int percentOf(int value, int percent)
    {
    	return value * percent / 100;
    }
    
    /**
     * Applies the selection and broom state a tutorial step shows.
     */
    void updateSelection(int selectedIndex, boolean broomActive)
    {
    	Game game = this.menuHost.getCallbacks();
		Layoutable board = game.getBoard();
		
		// Only a real change calls setRedrawNeeded, so the tutorial, which calls this every frame,
		// does not call it again and again.
		if(board.getSelection() != selectedIndex)
		{
			board.setSelection(selectedIndex);
			game.setRedrawNeeded(true);
		}
		
		if(this.broomActive != broomActive)
		{
			this.broomActive = broomActive;
			game.setRedrawNeeded(true);
		}
    }

    /**
     * Press time and the last press or drag point of the current gesture; processPendingTap tests
     * downX/downY, and so does the memory check on release.
     */
    long touchTime = 0;
    int downX = -1;
    int downY = -1;

	/**
	 * touchConsumed swallows events until ACTION_UP once a press was handled by processPendingTap
	 * or by the popup exit. thinking and gameOver choose the status text, and ready is set by the
	 * first full draw.
	 */
	boolean touchConsumed = false;
	boolean thinking = false;
	boolean gameOver = false;
	boolean ready = false;
	
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	// Before the first full draw the hotspots are still null, so every event is swallowed.
    	if(this.ready == false) return true;
    	
    	int action = event.getAction();
    	
    	// ACTION_UP ends the consumed gesture and clears the flag, so the next press is handled
    	// normally.
    	if(this.touchConsumed)
    	{
    		if(action == MotionEvent.ACTION_UP)
    		{
    			this.touchConsumed = false;
    		}
    		
    		return true;
    	}
    	
    	Game game = this.menuHost.getCallbacks();
		Layoutable board = game.getBoard();

		// Against the computer the own selector is forced as the selection both before and after
		// each event, so a release on an empty cell places a piece.
		if(game.isVsComputer())
		{
			board.setSelection(1001);
		} 

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Play mode: presses handle buttons and cell selection, drags update the stored point, and
        // releases handle memory, deletion and moves.
        if(game.getMode() == 2)
        {
        	if(event.getAction() == MotionEvent.ACTION_DOWN)
        	{
        		this.touchTime = System.currentTimeMillis();
    			
    			this.downX = x;
        		this.downY = y;
        		
        		// dice1Image stays null until a frame has drawn the dice, hence the null check.
        		if(this.dice1Image != null && this.dice1Image.contains(x, y))
        		{
        			this.selectorDelay = 12;
        		}

				if(this.pieceSelector.contains(x, y))
				{
					// Tapping the selector again clears the selection to −1, so the selector
					// toggles.
					board.setSelection(board.getSelection() == 1001 ? -1 : 1001);
					game.setRedrawNeeded(true);
				}

				// The start and previous taps use the same undo index test as the drawn enabled
				// look.
				if(this.startEnabled.contains(x, y) && game.getUndoIndex() >= 0)
				{
					if(board.isCellSelected())
					{
						board.setSelection(-1);
					}

					game.reset();
					game.setRedrawNeeded(true);
				}
				
				if(this.prevEnabled.contains(x, y) && game.getUndoIndex() >= 0)
				{
					if(board.isCellSelected())
					{
						board.setSelection(-1);
					}

					game.undo();
					
					if(game.isVsComputer())
					{
						// When one undo leaves an odd piece count, a second undo runs, so stepping
						// back against the computer lands on an even count whenever each undo
						// removes one piece.
						if(game.getBoard().getPieceCount() % 2 == 1)
						{
							game.undo();
						}
					}
					
					game.setRedrawNeeded(true);
				}
				
				if(game.isVsComputer() == false)
				{
	        		if(this.opponentSelector.contains(x, y))
					{
						board.setSelection(board.getSelection() == 1000 ? -1 : 1000);
						game.setRedrawNeeded(true);
					}
	
					if(this.recycleBin.contains(x, y) || this.broomButton.contains(x, y))
					{
						// The broom toggles only when no board cell is selected, that is when the
						// selection is below 0 or is one of the selector values 1000 or 1001.
						if(board.getSelection() < 0 || board.getSelection() >= 1000)
						{
							this.broomActive = !this.broomActive;
							game.setRedrawNeeded(true);
						}
					}
					
					if(this.nextEnabled.contains(x, y) && game.getUndoIndex() < game.getHistorySize() - 1)
					{
						if(board.isCellSelected())
						{
							board.setSelection(-1);
						}
						
						game.redo();
						game.setRedrawNeeded(true);
					}

					if(this.endEnabled.contains(x, y) && game.getUndoIndex() < game.getHistorySize() - 1)
					{
						if(board.isCellSelected())
						{
							board.setSelection(-1);
						}

						game.redoAll();
						game.setRedrawNeeded(true);
					}
					
					if(this.switchSidesButton.contains(x, y))
					{
						// The result of toggleOrientation is shown in a short Toast, and the next
						// frame draws the board with the new orientation.
						Toast.makeText(this.getContext(), "Board mode: " + game.toggleOrientation(), Toast.LENGTH_SHORT).show();
						game.setRedrawNeeded(true);
					}
					
					int pos = game.getBoard().getCellAt(this.bitmapY, this.offsetX, x, y);
	
					// Tapping a piece selects it, and tapping the selected piece again deselects
					// it.
					if(pos >= 0 && board.getCellValue(pos) > 0)
					{
						if(board.getSelection() != pos)
						{
							board.setSelection(pos);
						}
						else
						{
							board.setSelection(-1);
						}
	
						game.setRedrawNeeded(true);
					}
				}
        	}
        	else if(event.getAction() == MotionEvent.ACTION_MOVE)
        	{
        		// Drags keep the stored point current, so processPendingTap and the memory check
        		// on release use where the finger is now.
        		this.downX = x;
        		this.downY = y;
        	}
        	else if(event.getAction() == MotionEvent.ACTION_UP)
        	{
        		this.touchTime = 0;

        		int pos = board.getCellAt(this.bitmapY, this.offsetX, x, y);
        		
        	    // The memory button is tested against the stored press or drag point, not against
        	    // the release point.
        	    if(this.memoryEnabled.contains(this.downX, this.downY))
				{
	        		game.rewindTo();
	        		game.setRedrawNeeded(true);
				}
				else if(game.isVsComputer() == false && this.recycleBin.contains(x, y))
        		{
					// Only a selected board cell, 0 to 999, is deleted; a selector selection does
					// nothing here.
					if(board.getSelection() >= 0 && board.getSelection() < 1000)
					{
						game.makeMove(-1);
						board.setSelection(-1);
						game.saveGame();
						game.setRedrawNeeded(true);
					}
        		}
        		else
        		{
        			if(pos >= 0)
        			{
        				// After the broom deletes the piece the selection is −1, so the move test
        				// below does not also fire.
        				if(this.broomActive && board.getSelection() == pos)
        				{
        					game.makeMove(-1);
        					board.setSelection(-1);
        					game.saveGame();
        					game.setRedrawNeeded(true);
        				}
        				
        				// A move needs isPlaying, a selection, an empty target field and a
        				// target other than the selected one.
        				if(game.isPlaying() && board.getSelection() >= 0 && board.getCellValue(pos) == 0 && board.getSelection() != pos)
        				{
        					// Example: a release on cell 3 steps to 10, 17 and onward while those
        					// cells are empty. If 31 holds a piece, the loop stops there and pos
        					// goes back to 24; an empty column stops at 45, which is not below 42,
        					// and lands on 38.
        					if(game.isVsComputer() && game instanceof ConnectFourAi)
    						{
        						// drop the piece to the lowest free field of the column
						        do
						        {
						            pos += 7;
						        }
						        while(pos < 42 && board.getCellValue(pos) == 0);
						        
						        pos -= 7;
    						}

        					game.makeMove(pos);
	        				
	    					// A selector selection (1000 or 1001) is kept after a move so several
	    					// pieces can be placed in a row; a cell selection is cleared.
	    					if(board.getSelection() < 1000)
	    					{
	    						board.setSelection(-1);
	    					}

    						if(game.isVsComputer())
    						{
    							// getWinner runs before isPlaying is checked, and the computer
    							// moves only if the game is still on after the player's move.
    							game.getWinner();
    							
    							if(game.isPlaying())
    							{
	    							// drawBoard shows "Thinking" while this is set; it is cleared
	    							// as soon as playComputerMove returns.
	    							this.thinking = true;
	    							game.setRedrawNeeded(true);
	    							game.playComputerMove();
	    							this.thinking = false;
    							}
    						}
    						
    						game.saveGame();
        					game.setRedrawNeeded(true);
        				}
        			}
        		}
        	}
        }
        else if(game.getMode() == 1000)
        {
        	if(event.getAction() == MotionEvent.ACTION_UP)
        	{
        		// hitTest returns the tapped column. Only a value above 0 that differs from the
        		// current one is stored and saved, and any release returns the picker to mode 2.
        		int column = game.getStrategy().hitTest(x, y);

        		if(column > 0 && column != game.getStartRow())
        		{
        			game.setStartRow(column);
        			game.saveGame();
        			game.setRedrawNeeded(true);
        		}
        		
        		game.setMode(2);
        	}
        }
        else if(game.getMode() == 1001)
        {
        	if(event.getAction() == MotionEvent.ACTION_UP)
        	{
        		int column = game.getStrategy().hitTest(x, y);

        		if(column > 0 && column != game.getStartCol())
        		{
        			// Against the computer, the old start column is copied into the start row
        			// before it is replaced.
        			if(game.isVsComputer())
        			{
        				game.setStartRow(game.getStartCol());
        			}

        			game.setStartCol(column);
        			game.saveGame();
        			game.setRedrawNeeded(true);
        		}
        		
        		game.setMode(2);
        	}
        }
        else if(game.getMode() == 1)
        {
        	// Tutorial buttons react on press. The exit button also consumes the gesture, so the
        	// matching release does not reach play mode.
        	if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				if(this.popupExitButton.contains(x, y))
				{
					this.touchConsumed = true;
					game.setMode(2);
					game.setRedrawNeeded(true);
				}
				else if(this.popupPrevButton.contains(x, y))
		    	{
					game.previousTutorialStep();
					game.setRedrawNeeded(true);
		    	}
				else if(this.popupNextButton.contains(x, y))
		    	{
					game.nextTutorialStep();
					game.setRedrawNeeded(true);
		    	}
			}
        }

        // After every event against the computer the own selector is selected again and gameOver
        // is refreshed from getWinner.
        if(game.isVsComputer())
    	{
			board.setSelection(1001);

    		// Any non-zero getWinner result is shown as game over.
    		if(game.getWinner() != 0)
    		{
    			this.gameOver = true;
    		}
    		else
    		{
    			this.gameOver = false;
    		}
    	}

        return true;
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
    	// The thread gets this view, the game and the holder, and it is marked running before
    	// start is called.
    	this.renderThread = new DrawThread(this, this.menuHost.getCallbacks(), this.getHolder());
    	this.renderThread.setRunning(true);
        this.renderThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Marks the thread as stopped and waits for it to end, retrying the join whenever it is
        // interrupted, so the thread has finished before this callback returns.
        boolean retry = true;
        
        this.renderThread.setRunning(false);
        
        /* Shut down the thread */
        
        while(retry)
        {
            try
            {
            	this.renderThread.join();
                retry = false;
                this.renderThread = null;
            }
            catch (InterruptedException e)
            {
                /* Try again to shut down the thread */
            }
        }        
    }
}

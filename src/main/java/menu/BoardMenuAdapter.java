/*
 * Supplies the board game menu grid with one square image per entry of AdManager.boardGameIds, in
 * that order. getView builds each image on first request and caches it by grid position. Some ids
 * copy a bundled asset through BitmapLoader; the others put a fresh game object on the host with
 * setCallbacks and then hand the host to BoardRenderer.drawBoard. The whole cache is dropped
 * whenever the grid's column width changes, so every image is redrawn at the new size.
 */
package menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import app.boardgame.CrossBoardGame;
import app.boardgame.DraughtsGame;
import app.boardgame.LargeBoardPuzzle;
import app.boardgame.OrientedGame;
import app.boardgame.PatternPuzzle;
import app.boardgame.SparsePuzzle;
import app.boardgame.SquareBoardGame;
import app.boardgame.WideBoardGame;
import app.board.BoardRenderer;
import util.BitmapLoader;

class BoardMenuAdapter extends BaseAdapter
{
	MenuHost host;
    /**
     * Fixed when the adapter is built from the id array; the grid shows exactly this many cells.
     */
    private final int itemCount = AdManager.boardGameIds.length;
    /**
     * Cache indexed by grid position, not by game id; a null slot means that image still has to be
     * drawn.
     */
    private Bitmap[] bitmaps;
	/**
	 * Only a starting value: bitmaps is null on the first getView, so the cache is built then
	 * whatever the width.
	 */
	int columnWidth = 100;

	public BoardMenuAdapter(final MenuHost host)
    {
    	this.host = host;
    }

    public int getCount()
    {
        return itemCount;
    }

    /**
     * No item objects or stable ids are offered; the fragment's click listener maps a position to
     * a game id through AdManager.boardGameIds instead.
     */
    public Object getItem(final int position)
    {
        return null;
    }

    public long getItemId(final int position)
    {
        return 0;
    }

	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		// views will get a scaled copy of bitmaps[i] as final display image
		ImageView imageView;
		// The cast means this adapter only works inside a GridView.
		final int newColumnWidth = ((GridView)parent).getColumnWidth();
		if(bitmaps == null || columnWidth != newColumnWidth)
		{
			columnWidth = newColumnWidth;
			bitmaps = new Bitmap[itemCount];
		}
		// Images take 80% of the column width with integer division, e.g. a 250 px column gives
		// 250*8/10 = 200 px and a 123 px column gives 984/10 = 98 px.
		final int size = columnWidth*8/10;
		// Position picks the id, e.g. position 3 holds id 6, so the OrientedGame branch draws that
		// cell.
		final int boardId = AdManager.boardGameIds[position];
		if(boardId == 0)
		{
			if(bitmaps[position] == null)
			{
				bitmaps[position] = Bitmap.createBitmap
						(size, size,  Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(bitmaps[position]);
                BitmapLoader.drawAsset(host.getFragment().getContext(),
						canvas, "menu_tic_tac_toe.png");
			}
		}
		if(boardId == 1)
		{
			if(bitmaps[position] == null)
			{
				bitmaps[position] = Bitmap.createBitmap
						(size, size,  Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(bitmaps[position]);
				// The game object is placed on the host before drawBoard receives that host; this
				// call and the one in each branch below replace whatever game was set before.
				host.setCallbacks(new SquareBoardGame(host));
				BoardRenderer.drawBoard(host, canvas, 0);
			}
		}
		if(boardId == 2)
		{
			if(bitmaps[position] == null)
			{
				bitmaps[position] = Bitmap.createBitmap
						(size, size,  Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(bitmaps[position]);
				host.setCallbacks(new DraughtsGame(host));
				BoardRenderer.drawBoard(host, canvas, 0);
			}
		}
		if(boardId == 3)
		{
			if(bitmaps[position] == null)
			{
				bitmaps[position] = Bitmap.createBitmap
						(size, size,  Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(bitmaps[position]);
				host.setCallbacks(new LargeBoardPuzzle(host));
				BoardRenderer.drawBoard(host, canvas, 0);
			}
		}
		if(boardId == 4)
		{
			if(bitmaps[position] == null)
			{
				bitmaps[position] = Bitmap.createBitmap
						(size, size,  Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(bitmaps[position]);
                BitmapLoader.drawAsset(host.getFragment().getContext(),
						canvas, "menu_connect_four.png");
			}
		}
		if(boardId == 5)
		{
			if(bitmaps[position] == null)
			{
				bitmaps[position] = Bitmap.createBitmap
						(size, size,  Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(bitmaps[position]);
				host.setCallbacks(new PatternPuzzle(host));
				BoardRenderer.drawBoard(host, canvas, 0);
			}
		}
		if(boardId == 6)
		{
			if(bitmaps[position] == null)
			{
				bitmaps[position] = Bitmap.createBitmap
						(size, size,  Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(bitmaps[position]);
				host.setCallbacks(new OrientedGame(host));
				BoardRenderer.drawBoard(host, canvas, 0);
			}
		}
		if(boardId == 7)
		{
			if(bitmaps[position] == null)
			{
				bitmaps[position] = Bitmap.createBitmap
						(size, size,  Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(bitmaps[position]);
				host.setCallbacks(new SparsePuzzle(host));
				BoardRenderer.drawBoard(host, canvas, 0);
			}
		}
		if(boardId == 8)
		{
			if(bitmaps[position] == null)
			{
				bitmaps[position] = Bitmap.createBitmap
						(size, size,  Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(bitmaps[position]);
				host.setCallbacks(new WideBoardGame(host));
				BoardRenderer.drawBoard(host, canvas, 0);
			}
		}
		if(boardId == 9)
		{
			if(bitmaps[position] == null)
			{
				bitmaps[position] = Bitmap.createBitmap
						(size, size,  Bitmap.Config.ARGB_8888);
				final Canvas canvas = new Canvas(bitmaps[position]);
				host.setCallbacks(new CrossBoardGame(host));
				BoardRenderer.drawBoard(host, canvas, 0);
			}
		}

		// The cast to ImageView holds because every view getView returns is an ImageView.
		if(convertView == null)
			imageView = new ImageView(parent.getContext());
		else
			imageView = (ImageView)convertView;
		imageView.setImageBitmap(bitmaps[position]);
		
		return imageView;
	}
}

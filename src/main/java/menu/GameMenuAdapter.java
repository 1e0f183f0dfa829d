/*
 * Supplies the games menu grid with one cached square image per entry of AdManager.gameModeIds,
 * using the same position-indexed cache that is rebuilt on a column width change. Id 5 puts a
 * PatternPuzzle on the host and draws it with BoardRenderer, and id 11 copies a bundled asset. Ids
 * 10, 12 and 13 create a new Match3Engine, BrickBreakerModel or SnakeGame only to paint onto the
 * canvas.
 */
package menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import app.boardgame.PatternPuzzle;
import app.board.BoardRenderer;
import util.BitmapLoader;

class GameMenuAdapter extends BaseAdapter
{
	MenuHost host;
    private final int itemCount = AdManager.gameModeIds.length;
    private Bitmap[] bitmaps;
	int columnWidth = 100;

    public GameMenuAdapter(MenuHost host)
    {
    	this.host = host;
    }

    public int getCount()
    {
        return itemCount;
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0;
    }

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// views will get a scaled copy of bitmaps[i] as final display image
		ImageView imageView;
		int newColumnWidth = ((GridView)parent).getColumnWidth();
		// A width change drops every cached image; e.g. a 200 px column followed by a 300 px one
		// redraws all five images at 240 px.
		if(bitmaps == null || columnWidth != newColumnWidth)
		{
			columnWidth = newColumnWidth;
			bitmaps = new Bitmap[itemCount];
		}
		int size = columnWidth*8/10;
		int gameModeId = AdManager.gameModeIds[position];
		if(gameModeId == 5)
		{
			if(bitmaps[position] == null)
			{
				bitmaps[position] = Bitmap.createBitmap
						(size, size,  Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmaps[position]);
				// Only this branch changes the host's callbacks; the other ids use the host for
				// nothing but its context.
				host.setCallbacks(new PatternPuzzle(host));
				BoardRenderer.drawBoard(host, canvas, 0);
			}
		}
		if(gameModeId == 10)
		{
			if(bitmaps[position] == null)
			{
				bitmaps[position] = Bitmap.createBitmap
						(size, size,  Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmaps[position]);
				// This adapter does not store the engine; it is created just to draw into this
				// canvas.
				com.selnoza.gamepack.gl.match3.Match3Engine engine
						= new com.selnoza.gamepack.gl.match3
						.Match3Engine();
				engine.draw(host.getFragment().getContext(), canvas);
			}
		}
		if(gameModeId == 11)
		{
			if(bitmaps[position] == null)
			{
				bitmaps[position] = Bitmap.createBitmap
						(size, size,  Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmaps[position]);
				BitmapLoader.drawAsset(host.getFragment().getContext(), canvas, "menu_slide_puzzle.png");
			}
		}
		if(gameModeId == 12)
		{
			if(bitmaps[position] == null)
			{
				bitmaps[position] = Bitmap.createBitmap
						(size, size,  Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmaps[position]);
				com.selnoza.gamepack.gl.brickbreaker
						.BrickBreakerModel model = new com
						.selnoza.gamepack.gl.brickbreaker
						.BrickBreakerModel();
				model.drawLogo(host.getFragment().getContext(), canvas);
			}
		}
		if(gameModeId == 13)
		{
			if(bitmaps[position] == null)
			{
				bitmaps[position] = Bitmap.createBitmap
						(size, size,  Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmaps[position]);
				new com.selnoza.gamepack.gl.snake.SnakeGame()
						.drawLogo(host.getFragment().getContext(), canvas);
			}
		}

		// Only ImageViews come back as convertView, since getView returns nothing else.
		if(convertView == null)
			imageView = new ImageView(parent.getContext());
		else
			imageView = (ImageView)convertView;
		imageView.setImageBitmap(bitmaps[position]);
		
		return imageView;
	}
}

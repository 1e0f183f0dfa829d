/*
 * Supplies the versus-computer menu grid with images for AdManager.versusIds, cached by position
 * and rebuilt when the column width changes. Both ids copy a bundled asset, so the host is used
 * only for its context and its callbacks are never set.
 */
package menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import util.BitmapLoader;

class VersusMenuAdapter extends BaseAdapter
{
	MenuHost host;
    private final int itemCount = AdManager.versusIds.length;
    private Bitmap[] bitmaps;
	int columnWidth = 100;

    public VersusMenuAdapter(MenuHost host)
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
		if(bitmaps == null || columnWidth != newColumnWidth)
		{
			columnWidth = newColumnWidth;
			// Fresh cache of two slots, one per versus id, each filled at 80% of the new column
			// width.
			bitmaps = new Bitmap[itemCount];
		}
		int size = columnWidth*8/10;
		// Position 0 is id 0 and position 1 is id 4; an id with no branch below would leave that
		// cell's image null.
		int boardId = AdManager.versusIds[position];
		if(boardId == 0)
		{
			if(bitmaps[position] == null)
			{
				bitmaps[position] = Bitmap.createBitmap
						(size, size,  Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmaps[position]);
				BitmapLoader.drawAsset(host.getFragment()
						.getContext(), canvas, "menu_tic_tac_toe.png");
			}
		}
		if(boardId == 4)
		{
			if(bitmaps[position] == null)
			{
				bitmaps[position] = Bitmap.createBitmap
						(size, size,  Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmaps[position]);
				BitmapLoader.drawAsset(host.getFragment()
						.getContext(), canvas, "menu_connect_four.png");
			}
		}

		if(convertView == null)
			imageView = new ImageView(parent.getContext());
		else
			imageView = (ImageView)convertView;
		imageView.setImageBitmap(bitmaps[position]);
		
		return imageView;
	}
}

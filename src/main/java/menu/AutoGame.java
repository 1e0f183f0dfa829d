/*
 * A vertical layout of three buttons built from labels. Each listener keeps its own 1-based
 * choice, so the order of labels fixes which number each button sends.
 */
package menu;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selnoza.gamepack.R;

/**
 * The start screen: one button per menu. A tap sends arg1 1 with the menu's number in arg2
 * (1 games, 2 board games, 3 versus computer) to the host's handler.
 */
public class AutoGame extends LinearLayout
{
	static final int[] labels = { R.string.menuGames, R.string.menuBoardGames,
			R.string.menuVersus };

	public AutoGame(final ContextHost host)
	{
		super(host.getContext());
		setOrientation(VERTICAL);
		for(int i = 0; i < labels.length; i++)
		{
			// A final copy is made on each pass because the anonymous listener can't capture the
			// changing i.
			final int choice = i + 1;
			Button button = new Button(getContext());
			button.setText(labels[i]);
			button.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// The handler is read now, not when the view was made.
					Message m = Message.obtain(host.getHandler());
					m.arg1 = 1;
					m.arg2 = choice;
					m.sendToTarget();
				}
			});
			// A height of 0 with weight 1 shares the layout's height evenly among the buttons.
			addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
	}
}

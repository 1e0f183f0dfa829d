/*
 * Shows the board game menu as a grid backed by BoardMenuAdapter and starts the chosen game in a
 * new activity. As MenuHost it keeps the Game object the adapter sets while drawing thumbnails and
 * hands itself out as the fragment. A tap maps the grid position to an id from
 * AdManager.boardGameIds, and startGame sends that id as the "call" extra with versusComputer set
 * to false.
 */
package menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import app.boardgame.Game;
import com.selnoza.gamepack.R;
import com.selnoza.gamepack.boardGamesObsolete.BoardGameActivity;
import com.selnoza.gamepack.gl.boardgames.GameActivity;

public class BoardMenuFragment extends Fragment implements MenuHost
{
	@Override
	public void onAttach(final Activity activity)
    {
        super.onAttach(activity);
    }

	Game callbacks;

	@Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

	@Override
    public void onDetach()
	{
        super.onDetach();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState)
	{
		final Rect rect = new Rect();
		Display dis = this.getActivity().getWindowManager().getDefaultDisplay();
		dis.getRectSize(rect);

		// Width over height of the display: 1920x1080 gives 1.78 and three columns, 1080x1920
		// gives 0.56 and keeps two.
		float aspectRatio
				= (float)rect.width()/(float)rect.height();

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_menu, container, false);
        final GridView gridView = view.findViewById(R.id.gridview);
        gridView.setNumColumns(2);
        if(aspectRatio > 1f)
        	gridView.setNumColumns(3);
        // set the adapter
      	gridView.setAdapter(new BoardMenuAdapter(this));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id)
			{
				// Ids 0 to 9 go to startGame and anything else is ignored; e.g. position 4 holds
				// id 3, which starts GameActivity with call 3.
				final int gameId = AdManager.boardGameIds[position];
				switch(gameId)
				{
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					startGame(gameId);
					break;
				default: // Just skip for invalid tokens
					break;
				}
			}
		});

        return view;
    }

	@Override
	public void setCallbacks(Game game)
	{
		callbacks = game;
	}

	@Override
	public Game getCallbacks()
	{
		return callbacks;
	}

	@Override
	public Fragment getFragment()
	{
		return this;
	}

	/**
	 * Id 5, or any id outside the listed cases, takes the default branch; every branch assigns
	 * intent before the extras are added.
	 */
	void startGame(final int gameId)
	{
		Intent intent;
		final Context ctxt = getContext();
		// every id except 5 opens the gl GameActivity; 5 falls back to BoardGameActivity
		switch(gameId)
		{
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
		case 7:
		case 8:
		case 9:
			intent = new Intent(ctxt,
					GameActivity.class);
			break;
		default:
			intent = new Intent(ctxt,
					BoardGameActivity.class);
			break;
		}
		intent.putExtra("call", gameId);
		intent.putExtra("versusComputer", false);
		startActivity(intent);
	}
}

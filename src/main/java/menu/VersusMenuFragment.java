/*
 * Shows the versus-computer menu grid backed by VersusMenuAdapter and starts a game against the
 * computer when a cell is tapped. The tapped position is mapped through AdManager.versusIds, and
 * only ids 0 and 4 reach startVersusGame. That method opens the board-game GameActivity with the
 * id as "call" and versusComputer set to true.
 */
package menu;

import android.app.Activity;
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
import com.selnoza.gamepack.gl.boardgames.GameActivity;

public class VersusMenuFragment extends Fragment implements MenuHost
{
	@Override
	public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

	Game callbacks;

	@Override
    public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
    }

	@Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		Rect rect = new Rect();
		Display dis = this.getActivity().getWindowManager().getDefaultDisplay();

		dis.getRectSize(rect);
		// Above 1 means a landscape display and three columns; otherwise two.
		float aspectRatio = (float)rect.width()/(float)rect.height();

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        gridView.setNumColumns(2);
        if(aspectRatio > 1)
        	gridView.setNumColumns(3);
        // set the adapter
      	gridView.setAdapter(new VersusMenuAdapter(this));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, 
					int position, long id)
			{
				// E.g. position 1 holds id 4, which passes the check and starts GameActivity with
				// call 4.
				final int gameId = AdManager.versusIds[position];
				if(gameId == 0
						|| gameId == 4)
					startVersusGame(gameId);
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
	 * Requires gameId to be 0 or 4: for any other value intent stays null and the putExtra after
	 * the branches throws.
	 */
	void startVersusGame(int gameId)
	{
		Intent intent = null;
		if(gameId == 0)
		{
			intent = new Intent(this.getContext(), GameActivity.class);
			intent.putExtra("call", 0);
		}
		else if(gameId == 4)
		{
			intent = new Intent(this.getContext(), GameActivity.class);
			intent.putExtra("call", 4);
		}
		intent.putExtra("versusComputer", true);
		startActivity(intent);
	}
}

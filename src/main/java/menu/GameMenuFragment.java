/*
 * Shows the games menu grid backed by GameMenuAdapter and opens the matching activity when a cell
 * is tapped. Id 5 opens the board-game GameActivity with call 5 and versusComputer true; ids 10 to
 * 13 each open their own GameActivity class with no extras. It also implements MenuHost so the
 * adapter can set the Game used for the pattern puzzle thumbnail.
 */
package menu;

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

public class GameMenuFragment extends Fragment implements MenuHost
{
	/**
	 * Set by GameMenuAdapter while it draws the id 5 thumbnail; null until setCallbacks is called.
	 */
	Game callbacks;

	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		Rect rect = new Rect();
		Display dis = this.getActivity().getWindowManager().getDefaultDisplay();

		dis.getRectSize(rect);
		// Displays where width over height exceeds 1 get three columns; otherwise the grid keeps
		// two.
		float aspectRatio = (float)rect.width()/(float)rect.height();

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        gridView.setNumColumns(2);
        if(aspectRatio > 1)
        	gridView.setNumColumns(3);
        // set the adapter
      	gridView.setAdapter(new GameMenuAdapter(this));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id)
			{
				Intent intent = null;
				// Position indexes AdManager.gameModeIds, so position 0 is id 5 and position 4 is
				// id 13.
				final int gameModeId = AdManager.gameModeIds[position];
				if(gameModeId == 5)
				{
					intent = new Intent(GameMenuFragment.this
							.getContext(), com.selnoza.gamepack.gl.boardgames
							.GameActivity.class);
					intent.putExtra("call", 5);
					intent.putExtra("versusComputer", true);
				}
				else if(gameModeId == 10)
				{
					intent = new Intent(GameMenuFragment.this
							.getContext(), com.selnoza.gamepack.gl.match3
							.GameActivity.class);
				}
				else if(gameModeId == 11)
				{
					intent = new Intent(GameMenuFragment.this
							.getContext(), com.selnoza.gamepack.gl.slidepuzzle
							.GameActivity.class);
				}
				else if(gameModeId == 12)
				{
					intent = new Intent(GameMenuFragment.this
							.getContext(), com
							.selnoza.gamepack.gl.brickbreaker
							.GameActivity.class);
				}
				else if(gameModeId == 13)
				{
					intent = new Intent(GameMenuFragment.this
							.getContext(), com.selnoza.gamepack.gl.snake
							.GameActivity.class);
				}
				else
				{
					// An unknown id returns here, so startActivity is never reached with the null
					// intent.
					return;
				}

				GameMenuFragment.this.startActivity(intent);
			}
		});

        return view;
    }

	@Override
	public Fragment getFragment()
	{
		return this;
	}

	@Override
	public Game getCallbacks()
	{
		return callbacks;
	}

	@Override
	public void setCallbacks(Game game)
	{
		callbacks = game;
	}
}

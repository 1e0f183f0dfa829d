/*
 * Lets a menu adapter reach its fragment and swap the Game it holds.
 */
package menu;

import androidx.fragment.app.Fragment;

import app.boardgame.Game;

public interface MenuHost
{
	public Game getCallbacks();

	public Fragment getFragment();

	public void setCallbacks(Game game);
}

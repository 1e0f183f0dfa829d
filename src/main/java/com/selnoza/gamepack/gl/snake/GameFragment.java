package com.selnoza.gamepack.gl.snake;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import menu.AdManager;

/** Main class of the game. */
public class GameFragment extends Fragment implements Serializable {

  /** Loop thread. */
  GameLoop loop;
  
  SnakeGame game;
  private OnFragmentInteractionListener listener;
  private SnakeSurfaceView view;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }
  
  /** Called when fragment gets attached to its parent activity. */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnFragmentInteractionListener) {
      listener = (OnFragmentInteractionListener) context;
    } else {
      // The host activity must implement the listener interface.
      throw new RuntimeException(context.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  /** Called when fragment gets created; restores saved game if there is one. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) {
      game = new SnakeGame(); 
    } else {
      // The restored game has no fragment until attach() in onResume.
      game = (SnakeGame) savedInstanceState.getSerializable("gameSnake");
    }
  }

  /** Creates the surface view of the game. This can be called multiple times during
   * life-time of a fragment.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    
    // A new view is built each time. onResume creates the loop for whichever view is current.
    view = new SnakeSurfaceView(this);
    return view;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }
  
  @Override
  public void onPause() {
    super.onPause();
    // stop running game loop
    loop.setRunning(false);
    boolean retry = true;
    while(retry) {
      try {
        loop.thread.join();
        retry = false;
      } catch (InterruptedException e) {
        // we will try it again and again...
      }
    }
    // set to null
    loop = null;
  }

  /** Call when fragment got resumed. */
  @Override
  public void onResume() {
    super.onResume();
    
    // prepare fragment for the restart of activity
    AdManager.initInterstitial(getActivity().getApplicationContext());
    // Attach first, so the game has its fragment, sound and best score before the loop's first
    // update.
    game.attach(this);
    loop = new GameLoop(view);
    loop.setRunning(true);
  }
  
  @Override
  public SnakeSurfaceView getView() {
    return view;
  }
  
  /** Serializes game data. */
  @Override
  public void onSaveInstanceState(Bundle savedState) {
    if (game != null) {
      // The reference is cleared so the fragment is not written into the bundle. attach() sets it
      // again on resume.
      game.fragment = null;
      savedState.putSerializable("gameSnake", game);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /** Implemented by parent activity. */
  public interface OnFragmentInteractionListener {}
}

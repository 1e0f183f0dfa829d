/*
 * Hosts the brick breaker game: it keeps one BrickBreakerModel in gameState, shows a GameView as
 * its view, and runs a GameLoopThread only between onResume and onPause. The model is read back
 * from the bundle key "brickBreakerSaved" when state is restored, or created new otherwise, and
 * onSaveInstanceState writes it under that same key. onResume attaches the model and then starts a
 * new loop; onPause stops and joins that loop before it releases the model.
 */
package com.selnoza.gamepack.gl.brickbreaker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import menu.AdManager;

public class BrickBreakerFragment extends Fragment implements Serializable
{
    BrickBreakerModel gameState = null;

    private GameView gameView;

    GameLoopThread gameLoop;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    private OnFragmentInteractionListener listener;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Attaching to a context that does not implement OnFragmentInteractionListener throws, so
        // the host activity must implement it.
        if (context instanceof OnFragmentInteractionListener)
        {
            listener = (OnFragmentInteractionListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null)
        {
            gameState = new BrickBreakerModel();
        }

        // With a saved bundle the branch above is skipped, so gameState is still null here and the
        // model comes from the bundle.
        if (gameState == null)
        {
            gameState = (BrickBreakerModel) savedInstanceState.getSerializable("brickBreakerSaved");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        gameView = new GameView(this);
        return gameView;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // The loop is told to stop and is then joined, retrying after each interrupt, so its last
        // update() has finished before gameState.release() runs.
        gameLoop.setRunning(false);
        boolean retry = true;
        while (retry)
        {
            try
            {
                gameLoop.thread.join();
                retry = false;
            }
            catch (InterruptedException e)
            {

            }
        }

        gameLoop = null;
        gameState.release();
    }

    @Override
    public GameView getView()
    {
        return gameView;
    }


    @Override
    public void onResume()
    {
        super.onResume();
        AdManager.initInterstitial(getActivity().getApplicationContext());
        AdManager.loadSoundPreference(getActivity());
        // The model is attached before the loop is built, because the GameLoopThread constructor
        // starts its thread at once and that thread calls update() on this model.
        gameState.attach(this);
        gameLoop = new GameLoopThread(gameView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        if (gameState != null)
        {
            // Clearing fragment before the put keeps this fragment out of what is serialized along
            // with the model.
            gameState.fragment = null;
            outState.putSerializable("brickBreakerSaved", gameState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    public interface OnFragmentInteractionListener
    {
    }
}

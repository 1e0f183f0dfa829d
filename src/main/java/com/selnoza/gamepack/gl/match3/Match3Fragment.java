package com.selnoza.gamepack.gl.match3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import menu.AdManager;

import java.io.Serializable;

/**
 * Holds the GameView and the Match3Engine. The engine is kept across recreation by storing it in
 * the saved-state bundle.
 */
public class Match3Fragment extends Fragment
    implements
        Serializable {

    //our listener for activity interaction
    public interface Match3Listener {

    }

    //our activity listener
    private Match3Listener listener;

    //our game view representing the game internally
    private GameView boardView;
    Match3Engine engine;

    public Match3Fragment() {}

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    //attach a listener to fragment to be able to talk to our Activity
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any context that does not implement Match3Listener is rejected with a RuntimeException.
        if (context instanceof Match3Listener) {
            listener = (Match3Listener) context;
        }
        else {
            throw new RuntimeException(context.toString() +
                    " must implement OnFragmentInteractionListener");
        }
    }

    //restore saved game engine or create a new one
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With no bundle, a new engine is created; otherwise the engine that onSaveInstanceState
        // stored under "gameEngine" is used.
        if (savedInstanceState == null)
            engine = new Match3Engine();
        else // restore saved engine from previous Activity
            engine = (Match3Engine)
                    savedInstanceState.getSerializable("gameEngine");
    }

    //create the view and its resources
    @Override
    public View
    onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boardView = new GameView(this);
        return boardView;
    }
    //listener no longer needed
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
    //stops the game thread, then releases the sounds
    @Override
    public void onPause() {
        super.onPause();
        // The running flag is cleared before joining. An interrupt is swallowed and the join
        // retried, so the thread has ended before the reference is dropped.
        gameThread.setRunning(false);
        boolean retry = true;
        while (retry) {
            try {
                gameThread.thread.join();
                retry = false;
            } catch (InterruptedException e) {}
        }
        gameThread = null;
        engine.releaseSound();
    }
    @Override
    public GameView getView() {
        return boardView;
    }
    @Override
    public void onResume() {
        super.onResume();
        AdManager.initInterstitial(getActivity().getApplicationContext());
        AdManager.loadSoundPreference(getActivity());
        // Restores the engine's fragment reference cleared in onSaveInstanceState and gives it a
        // new SoundPlayer.
        engine.attach(this);
        gameThread = new GameLoopThread(boardView);
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){
        if (engine!=null) {//drop the engine's reference to this fragment before saving
            // Cleared so the fragment is not serialized along with the engine. attach sets it
            // again.
            engine.fragment = null;
            savedInstanceState.putSerializable("gameEngine", engine);
        }
    }
    GameLoopThread gameThread;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
    }
}

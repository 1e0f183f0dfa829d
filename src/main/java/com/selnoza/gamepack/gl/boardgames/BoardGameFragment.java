/*
 * Hosts one board game. onCreateView builds a Game from the "game" and "versusComputer" arguments,
 * or reads it back from saved state, and returns a BoardView that draws it. The fragment is the
 * Game's GameContext, so the game reaches the view, the application and this fragment through it.
 * onResume starts a GameLoop thread that paces frames for the view, and onPause stops that thread
 * and waits for it, so each resume gets a fresh loop. The hosting activity must implement
 * HandlerProvider: onAttach stores it in listener and onDetach clears it.
 */
package com.selnoza.gamepack.gl.boardgames;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import app.boardgame2.Board11Ai;
import app.boardgame2.Board15Ai;
import app.boardgame2.Board7Ai;
import app.boardgame2.ConnectFourAi;
import app.boardgame2.DraughtsGame;
import app.boardgame2.FlipGame;
import app.boardgame2.Game;
import app.boardgame2.LargeGame;
import app.boardgame2.PatternBoardAi;
import app.boardgame2.SwitchSidesGame;
import app.boardgame2.TicTacToeAi;
import menu.AdManager;
import app.display.GameContext;
import app.display.RenderFlags;

public class BoardGameFragment extends Fragment implements Serializable, GameContext {

    /**
     * Built in onCreateView, or read back there from the serialized copy that onSaveInstanceState
     * writes.
     */
    private Game game;
    private BoardView surfaceView;
    /**
     * Null until the first onResume, and null again after each onPause.
     */
    GameLoop gameLoop;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement HandlerProvider is rejected here with a RuntimeException,
        // so listener is set whenever the fragment is attached.
        if (context instanceof HandlerProvider) {
            listener = (HandlerProvider) context;
        } else {
            throw new RuntimeException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        String gameName = arguments.getString("game");
    }

    @Override
    public BoardGameFragment getFragment()
    {
        return this;
    }

    @Override
    public Game getGame()
    {
        return game;
    }

    @Override
    public Application getApp()
    {
        return getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only a first creation builds a new Game. The name strings must match the ones the
        // GameActivity start methods put into the arguments. A missing "versusComputer" reads as
        // false, and only the "GameTicTacToe", "ConnectFour" and "Solitaire" games receive it.
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            String gameName = arguments.getString("game");
            boolean computerOpponent = arguments.getBoolean("versusComputer");

            if (gameName.equals("GameTicTacToe"))
            {
                game = new TicTacToeAi(this, computerOpponent);
            }
            else if (gameName.equals("Draughts"))
            {
                game = new DraughtsGame(this);
            }
            else if (gameName.equals("Checkers"))
            {
                game = new FlipGame(this);
            }
            else if (gameName.equals("Ludo"))
            {
                game = new Board11Ai(this);
            }
            else if (gameName.equals("Ludo15"))
            {
                game = new Board15Ai(this);
            }
            else if (gameName.equals("ConnectFour"))
            {
                game = new ConnectFourAi(this, computerOpponent);
            }
            else if (gameName.equals("Solitaire"))
            {
                game = new PatternBoardAi(this, computerOpponent);
            }
            else if (gameName.equals("Chess"))
            {
                game = new SwitchSidesGame(this);
            }
            else if (gameName.equals("NineMensMorris"))
            {
                game = new Board7Ai(this);
            }
            else if (gameName.equals("ChineseCheckers"))
            {
                game = new LargeGame(this);
            }
        }

        // If no Game was built above, it is read back from the "boardGameSaved" entry that
        // onSaveInstanceState writes. The key must stay the same in both places.
        if (game == null) {
            game = (Game)savedInstanceState.getSerializable("boardGameSaved");
        }
        // The context is reattached here because onSaveInstanceState clears it before serializing.
        game.setContext(this);
        // A new view is made on each call, and onResume builds its GameLoop afterwards, so the
        // loop always paces the current view.
        surfaceView = new BoardView(this);
        return surfaceView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing running ends both loops in the thread, and join then waits until the thread
        // stops touching the view.
        gameLoop.setRunning(false);

        boolean retry = true;
        // An interrupt during join only starts another join, so onPause does not return while the
        // loop thread still runs.
        while (retry) {
            try {
                gameLoop.thread.join();
                retry = false;
            } catch (InterruptedException e) {
                // retry
            }
        }

        gameLoop = null;
    }

    @Override
    public BoardView getSurfaceView()
    {
        return surfaceView;
    }

    /**
     * Gives the fragment the activity's Handler; GameActivity builds a new one in each onResume.
     */
    public interface HandlerProvider
    {
        Handler getHandler();
    }

    public HandlerProvider listener;

    @Override
    public void onResume() {
        super.onResume();
        AdManager.initInterstitial(getActivity().getApplicationContext());
        if (game != null) {
            game.setContext(this);

            // force a full redraw
            RenderFlags.redraw = true;
        }

        // The GameLoop constructor already starts its thread with running set to true, so
        // setRunning(true) repeats that state.
        gameLoop = new GameLoop(surfaceView);
        gameLoop.setRunning(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (game != null) {
            // The context is detached before the Game is written out. It stays null until
            // onCreateView or onResume sets it again.
            game.setContext(null);
            outState.putSerializable("boardGameSaved", game);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}

/*
 * Builds and hosts one Game together with a BoardView that draws it. On first creation,
 * onCreateView turns the "game" argument and the versusComputer flag into a concrete Game class.
 * Otherwise it keeps a retained Game or takes the one serialized under "boardGameSaved". The Game
 * holds this fragment as its host: the reference is cleared before serialization and set again in
 * onCreateView and onResume, where a redraw is also requested.
 */
package com.selnoza.gamepack.boardGamesObsolete;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import menu.MenuHost;

import app.board.BoardView;

import app.boardgame.ConnectFourAi;
import app.boardgame.DraughtsGame;
import app.boardgame.Game;
import app.boardgame.LargeBoardPuzzle;
import app.boardgame.CrossBoardGame;
import app.boardgame.OrientedGame;
import app.boardgame.PatternPuzzle;
import app.boardgame.SparsePuzzle;
import app.boardgame.SquareBoardGame;
import app.boardgame.TicTacToeAi;
import app.boardgame.WideBoardGame;

public class BoardGameFragment extends Fragment implements MenuHost {
    private FragmentListener listener;
    private BoardView boardView;
    private Game game;


    /**
     * Attachment fails with a RuntimeException when the host context does not implement
     * FragmentListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the game field across configuration changes, so
        // onCreateView finds it already set and skips deserializing.
        setRetainInstance(true);
    }

    @Override
    public Game getCallbacks() {
        return game;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
       if (savedInstanceState==null) {
           String gameName = getArguments().getString("game");
           boolean versusComputer = getArguments().getBoolean("versusComputer");
           // Each recognized name maps to one Game class; only TicTacToeAi and ConnectFourAi also
           // receive versusComputer.
           if (gameName.equals(""))
               game = new TicTacToeAi(this,versusComputer);
           else if (gameName.equals("Draughts"))
               game = new DraughtsGame(this);
           else if (gameName.equals("Checkers"))
               game = new SquareBoardGame(this);
           else if (gameName.equals("Ludo"))
               game= new LargeBoardPuzzle(this);
           else if (gameName.equals("Ludo15"))
               game = new CrossBoardGame(this);
           else if (gameName.equals("ConnectFour"))
               game = new ConnectFourAi(this,versusComputer);
           else if (gameName.equals("Solitaire"))
               game = new PatternPuzzle(this);
           else if (gameName.equals("Chess")) game = new OrientedGame(this);
           else if (gameName.equals("NineMensMorris")) game = new SparsePuzzle(this);
           else if (gameName.equals("ChineseCheckers")) game = new WideBoardGame(this);
       }
        // Restore the game saved in onSaveInstanceState when it was not created above
        if (game==null)
            game = (Game) savedInstanceState.getSerializable("boardGameSaved");
        // Rebinds the host, which onSaveInstanceState cleared before serializing. A fresh
        // BoardView is then created each time the view is built.
        game.setHost(this);
        boardView = new BoardView(this);
        return boardView;
    }

    @Override
    public  void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Replaces the Game that getCallbacks, onResume and onSaveInstanceState work on.
     */
    @Override
    public void setCallbacks(Game game) {
        this.game = game;
    }
    @Override
    public BoardGameFragment getFragment() {
        return this;
    }
    /**
     * Rebinds the host and requests a redraw each time the fragment returns to the foreground.
     */
    @Override
    public void onResume()  {
        super.onResume();
        if (game!=null) {
            game.setHost(this);
            game.setRedrawNeeded(true);
        }
    }

    /**
     * Empty marker: onAttach only checks that the host implements it.
     */
    public interface FragmentListener {

    }

    public BoardView getBoardView() {
        return boardView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (game!=null){
            // The host is cleared first so the serialized Game does not carry this fragment with
            // it; it stays null until onCreateView or onResume sets it again.
            game.setHost(null);
            outState.putSerializable("boardGameSaved",game);
        }

    }
}

/*
 * Shows one board game. On a first start, onCreate reads the integer "call" extra and runs one of
 * the start methods, which adds a configured BoardGameFragment to R.id.fragment_container. Each
 * start method puts the game name into the fragment arguments, plus "versusComputer" for some
 * games, and sets gameKey. After recreation the fragment manager brings the fragment back by
 * itself, so onCreate adds none. The activity is the fragment's HandlerProvider: onResume builds
 * the Handler that messages are posted to, for interstitials and a toast.
 */
package com.selnoza.gamepack.gl.boardgames;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selnoza.gamepack.R;

import menu.AdManager;
import app.display.RenderFlags;

public class GameActivity extends AppCompatActivity implements BoardGameFragment.HandlerProvider {

    /**
     * Holds the result of AdManager.trackScreen and is replaced on each resume.
     */
    FirebaseAnalytics analytics;
    /**
     * Null until the first onResume. Each resume replaces it with a new Handler.
     */
    public Handler handler;
    /**
     * The "call" extra of the launching Intent, or -1 when that extra is absent. It stays 0 after
     * recreation because it is not saved.
     */
    private int callType = 0;
    /**
     * Screen name sent to AdManager.trackScreen on each resume. The start methods set it, and after
     * recreation onCreate reads it back from the saved state.
     */
    private String gameKey = null;

    /**
     * Every start method follows the same steps. It builds a Bundle holding the name that
     * BoardGameFragment.onCreateView matches, adds a new fragment in one committed transaction,
     * and sets gameKey. The name strings must stay in step with that match.
     */
    public void startCheckers()
    {
        Bundle arguments = new Bundle();
        arguments.putString("game", "Checkers");
        Fragment boardGameFragment = new BoardGameFragment();
        boardGameFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, boardGameFragment).commit();
        gameKey = "checkers";
    }

    public void startChess()
    {
        Bundle arguments = new Bundle();
        arguments.putString("game", "Chess");
        Fragment boardGameFragment = new BoardGameFragment();
        boardGameFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, boardGameFragment).commit();
        gameKey = "chess";
    }

    public void startChineseCheckers() {
        Bundle arguments = new Bundle();
        arguments.putString("game", "ChineseCheckers");
        Fragment boardGameFragment = new BoardGameFragment();
        boardGameFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, boardGameFragment).commit();
        gameKey = "chineseCheckers";
    }

    public void startConnectFour(boolean versusComputer)
    {
        Bundle arguments = new Bundle();
        arguments.putString("game", "ConnectFour");
        arguments.putBoolean("versusComputer", versusComputer);
        Fragment boardGameFragment = new BoardGameFragment();
        boardGameFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, boardGameFragment).commit();
        gameKey = "connectFour";
        // Play against the computer is tracked under its own key, for example "connectFourBot".
        if (versusComputer) gameKey += "Bot";
    }

    public void startDraughts()
    {
        Bundle arguments = new Bundle();
        arguments.putString("game", "Draughts");
        Fragment boardGameFragment = new BoardGameFragment();
        boardGameFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, boardGameFragment).commit();
        gameKey = "draughts";
    }

    public void startLudo15()
    {
        Bundle arguments = new Bundle();
        arguments.putString("game", "Ludo15");
        Fragment boardGameFragment = new BoardGameFragment();
        boardGameFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, boardGameFragment).commit();
        gameKey = "ludo15";
    }

    public void startLudo()
    {
        Bundle arguments = new Bundle();
        arguments.putString("game", "Ludo");
        Fragment boardGameFragment = new BoardGameFragment();
        boardGameFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, boardGameFragment).commit();
        gameKey = "ludo";
    }

    public void startNineMensMorris()
    {
        Bundle arguments = new Bundle();
        arguments.putString("game", "NineMensMorris");
        Fragment boardGameFragment = new BoardGameFragment();
        boardGameFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, boardGameFragment).commit();
        gameKey = "nineMensMorris";
    }

    public void startSolitaire(boolean versusComputer)
    {
        Bundle arguments = new Bundle();
        arguments.putString("game", "Solitaire");
        arguments.putBoolean("versusComputer", versusComputer);
        Fragment boardGameFragment = new BoardGameFragment();
        boardGameFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, boardGameFragment).commit();
        // Unlike Connect Four and tic-tac-toe, this key does not change with versusComputer.
        gameKey = "pegSolitaire";
    }

    public void startTicTacToe(boolean versusComputer)
    {
        Bundle arguments = new Bundle();
        arguments.putString("game", "GameTicTacToe");
        arguments.putBoolean("versusComputer", versusComputer);
        Fragment boardGameFragment = new BoardGameFragment();
        boardGameFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, boardGameFragment).commit();
        gameKey = "ticTacToe";
        if (versusComputer) gameKey += "Bot";
    }

    @Override
    public Handler getHandler() {
        return this.handler;
    }

    @Override
    public void onBackPressed() {
        // Back works in two steps. At any level but 2 it only sets the level to 2 and forces a
        // redraw. At level 2 it shows an interstitial if one is due and closes the activity. With
        // no fragment in the container, back does nothing.
        BoardGameFragment fragment = (BoardGameFragment) (getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        if (fragment != null) {
            if (fragment.getGame().getLevel() == 2)
            {
                menu.AdManager.showInterstitialIfDue();
                finish();
            }
            else
            {
                fragment.getGame().setLevel(2);
                RenderFlags.redraw = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_screen);
        // A fragment is added only on a first start. On recreation the fragment manager restores
        // the one already added, and adding another would put a second fragment in the container.
        if (savedInstanceState == null) {
            menu.AdManager.showInterstitialIfDue();
            // Codes 1 to 9 each pick one game, and 0 and 14 both start tic-tac-toe. Any other
            // code, including the -1 default, adds no fragment.
            callType = getIntent().getIntExtra("call", -1);
            switch (callType)
            {
                case 1:
                {
                    startCheckers();
                    break;
                }
                case 2:
                {
                    startDraughts();
                    break;
                }
                case 3:
                {
                    startLudo();
                    break;
                }
                case 4:
                {
                    // Only the games that take a computer opponent read "versusComputer". It is
                    // false when the Intent lacks that extra.
                    boolean versusComputer = getIntent().getBooleanExtra("versusComputer", false);
                    startConnectFour(versusComputer);
                    break;
                }
                case 5:
                {
                    boolean versusComputer = getIntent().getBooleanExtra("versusComputer", false);
                    startSolitaire(versusComputer);
                    break;
                }
                case 6:
                {
                    startChess();
                    break;
                }
                case 7:
                {
                    startNineMensMorris();
                    break;
                }
                case 8:
                {
                    startChineseCheckers();
                    break;
                }
                case 9:
                {
                    startLudo15();
                    break;
                }
                case 0:
                case 14:
                {
                    boolean versusComputer = getIntent().getBooleanExtra("versusComputer", false);
                    startTicTacToe(versusComputer);
                    break;
                }
            }
        } else {
            // Null if the saved state holds no "gameKey" entry.
            gameKey = savedInstanceState.getString("gameKey");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("gameKey", gameKey);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // gameKey can still be null here when the "call" code matched no game.
        this.analytics = AdManager.trackScreen(this, this.gameKey);
        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread, so handleMessage runs on the UI thread even when messages come from other
        // threads.
        handler = new Handler() {
            @Override
            public void handleMessage(Message m) {
                // arg1 picks the action: 0 shows an interstitial if one is due, 1 shows a short
                // "Memory saved" toast, and any other value is ignored.
                if (m.arg1 == 0)
                {
                    AdManager.showInterstitialIfDue();
                }
                else if (m.arg1 == 1)
                {
                    Context context = getBaseContext();
                    Toast.makeText(context, "Memory saved", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // volume keys control the music stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
}

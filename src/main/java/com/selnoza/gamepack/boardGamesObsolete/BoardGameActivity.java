/*
 * Runs one board game per activity instance. On first creation it reads the integer "call" extra,
 * and the matching start method puts a BoardGameFragment into the container with a "game" argument
 * naming the game, plus a versusComputer flag for some games. The same start method records an
 * analytics screen name, which is saved across recreation and reported on each resume. Back
 * presses reach the fragment's Game through getCallbacks: outside mode 2 they switch it to mode 2,
 * and in mode 2 they show an interstitial if due and close the activity. A Handler rebuilt on
 * every resume shows that interstitial when sent a message with arg1 of 0.
 */
package com.selnoza.gamepack.boardGamesObsolete;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selnoza.gamepack.R;

import menu.AdManager;
import menu.ContextHost;

public class BoardGameActivity extends AppCompatActivity implements ContextHost, BoardGameFragment.FragmentListener {

    /**
     * Selector read from the "call" extra. It is -1 when the extra is absent, and that value, like
     * any value outside 0 to 9, adds no fragment at all.
     */
    private int gameType = 0;
    FirebaseAnalytics analytics;
    /**
     * Screen name passed to AdManager.trackScreen in onResume. The start methods set it, and after
     * recreation it is restored from the saved state.
     */
    private String gameName = null;
    /**
     * Null until the first onResume builds it, so getHandler returns null to anything that asks
     * earlier.
     */
    public Handler handler =null;

    /**
     * Every start method follows the same steps: build a Bundle whose "game" string must match a
     * name BoardGameFragment.onCreateView checks, add the fragment, and set the analytics name.
     * The fragment is added rather than replaced, which works because onCreate calls these only
     * when there is no saved state.
     */
    public void startCheckers() {
        Bundle b = new Bundle();
        b.putString("game","Checkers");
        Fragment f = new BoardGameFragment();
        f.setArguments(b);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, f).commit();
        gameName = "checkers";
    }
    public void startChess() {
        Bundle b = new Bundle();
        b.putString("game","Chess");
        Fragment f = new BoardGameFragment();
        f.setArguments(b);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, f).commit();
        gameName= "chess";
    }
    public void startChineseCheckers() {
        Bundle b = new Bundle();
        b.putString("game","ChineseCheckers");
        Fragment f = new BoardGameFragment();
        f.setArguments(b);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, f).commit();
        gameName="chineseCheckers";
    }
    /**
     * The ai flag both reaches the fragment as versusComputer and picks the analytics name; for
     * example, true gives "connectFourBot".
     */
    public void startConnectFour(boolean ai) {
        Bundle b = new Bundle();
        b.putString("game","ConnectFour");
        b.putBoolean("versusComputer",ai);
        Fragment f = new BoardGameFragment();
        f.setArguments(b);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, f).commit();
        gameName="connectFour";
        if (ai) gameName="connectFourBot";
    }
    public void startDraughts() {
        Bundle b = new Bundle();
        b.putString("game","Draughts");
        Fragment f = new BoardGameFragment();
        f.setArguments(b);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, f).commit();
        gameName = "draughts";
    }
    public void startLudo15() {
        Bundle b = new Bundle();
        b.putString("game","Ludo15");
        Fragment f = new BoardGameFragment();
        f.setArguments(b);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, f).commit();
        gameName = "ludo15";
    }
    public void startLudo() {
        Bundle b = new Bundle();
        b.putString("game","Ludo");
        Fragment f = new BoardGameFragment();
        f.setArguments(b);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, f).commit();
        gameName = "ludo";
    }
    public void startNineMensMorris() {
        Bundle b = new Bundle();
        b.putString("game","NineMensMorris");
        Fragment f = new BoardGameFragment();
        f.setArguments(b);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, f).commit();
        gameName="nineMensMorris";
    }
    public void startPegSolitaire() {
        Bundle b = new Bundle();
        b.putString("game","Solitaire");
        Fragment f = new BoardGameFragment();
        f.setArguments(b);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, f).commit();
        gameName = "pegSolitaire";
    }
    /**
     * opponent is handed on as versusComputer, which the fragment reads when it builds the game
     * for this key.
     */
    public void startDefaultGame(boolean opponent) {
        Bundle b = new Bundle();
        b.putString("game","");
        b.putBoolean("versusComputer",opponent);
        Fragment f = new BoardGameFragment();
        f.setArguments(b);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, f).commit();
        gameName = "";
        if (opponent) gameName="";
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onBackPressed() {
        // The cast assumes the container holds a BoardGameFragment; with nothing in the container,
        // back does nothing.
        BoardGameFragment f = (BoardGameFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (f!=null) {
            // Two-step back: from any other mode, the first press moves the game to mode 2 and
            // forces a redraw so the change shows. A second press while still in mode 2 shows a
            // due interstitial and finishes the activity.
            if (f.getCallbacks().getMode()==2){
                AdManager.showInterstitialIfDue();
                finish();
            } else {
                f.getCallbacks().setMode(2);
                f.getCallbacks().setRedrawNeeded(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_screen);

        if (savedInstanceState==null){
            // Only a fresh start shows the interstitial and adds a fragment. After recreation the
            // FragmentManager brings back the existing fragment, and adding another would stack a
            // second game in the container.
            AdManager.showInterstitialIfDue();
            gameType = getIntent().getIntExtra("call",-1);
            switch (gameType){
                case 0:
                    startDefaultGame(getIntent().getBooleanExtra("versusComputer",false));
                    break;
                case 1:
                    startCheckers();
                    break;
                case 2:
                    startDraughts();
                    break;
                case 3:
                    startLudo();
                    break;
                case 4:
                    startConnectFour(getIntent().getBooleanExtra("versusComputer",false));
                    break;
                case 5:
                    startPegSolitaire();
                    break;
                case 6:
                    startChess();
                    break;
                case 7:
                    startNineMensMorris();
                    break;
                case 8:
                    startChineseCheckers();
                    break;
                case 9: startLudo15();
                    break;
            }
        } else {
            // Only the analytics name needs restoring; gameType stays 0 because it is read only
            // during a fresh start.
            gameName = savedInstanceState.getString("gameName");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onResume after a recreation still reports the same screen name.
        outState.putString("gameName", gameName);
    }

    @Override
    protected void onResume(){
        super.onResume();
        analytics = AdManager.trackScreen(this,gameName);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        AdManager.initInterstitial(getApplicationContext());
        // A new Handler replaces the previous one on each resume; messages with any arg1 other
        // than 0 are ignored.
        handler = new Handler(){
            @Override
            public void handleMessage(Message m){
                if (m.arg1==0){
                    AdManager.showInterstitialIfDue();
                }
            }
        };
    }
}

/*
 * Hosts the slide puzzle: it creates the view, restores the tiles and gap after a recreation, and
 * saves both on the way out. On every resume it passes the screen name to AdManager.trackScreen
 * and keeps the returned object. On back it calls AdManager.showInterstitialIfDue before closing.
 */
package com.selnoza.gamepack.gl.slidepuzzle;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selnoza.gamepack.R;

import menu.AdManager;

/**
 * Slide puzzle screen: shows a SlidePuzzleView in the fragment container.
 */
public class GameActivity extends AppCompatActivity {

    FirebaseAnalytics analytics;
    SlidePuzzleView puzzleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_screen);
        puzzleView = new SlidePuzzleView(this);
        // The new view has already shuffled a board, which the saved tiles and gap replace. Both
        // keys are always written together in onSaveInstanceState.
        if (savedInstanceState != null) {
            puzzleView.tiles = savedInstanceState.getIntArray("slidePuzzleTiles");
            puzzleView.gap = savedInstanceState.getInt("slidePuzzleGap");
        }
        ((ViewGroup) findViewById(R.id.fragment_container)).addView(puzzleView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics = AdManager.trackScreen(this, "slidePuzzle");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray("slidePuzzleTiles", puzzleView.tiles);
        outState.putInt("slidePuzzleGap", puzzleView.gap);
    }

    @Override
    public void onBackPressed() {
        // Nothing is kept between games, so there is no progress to confirm leaving.
        AdManager.showInterstitialIfDue();
        // finish closes the screen directly instead of going through super.onBackPressed.
        finish();
    }
}

/*
 * Hosts the brick breaker fragment and handles leaving the game. A back press with a score above 0
 * and the game not over opens a confirmation dialog that sets the model's dialogOpen to freeze
 * updates. No unfreezes the game; Yes saves the best score, offers an interstitial and finishes.
 * Otherwise back offers the interstitial and finishes at once, and the handler made in onResume
 * answers the model's arg1 0 message the same way.
 */
package com.selnoza.gamepack.gl.brickbreaker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selnoza.gamepack.R;

import menu.AdManager;

public class GameActivity extends AppCompatActivity implements BrickBreakerFragment.OnFragmentInteractionListener {

    FirebaseAnalytics analytics;
    Handler activityHandler;
    AlertDialog exitDialog;

    void showExitDialog(BrickBreakerFragment fragment) {
        fragment.gameState.dialogOpen = true;
        getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so only No or Yes can end it.
        builder.setCancelable(false);
        builder.setTitle(R.string.exitGameTitle);
        builder.setMessage(R.string.exitGameMsg);
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            	fragment.gameState.dialogOpen = false;
            }
        });
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int i) {
                fragment.gameState.saveBestScore();
                AdManager.showInterstitialIfDue();
                finish();

            }
        });
        exitDialog = builder.create();
        exitDialog.show();

    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog is not left attached to a destroyed activity.
        if (exitDialog != null) exitDialog.dismiss();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // When no fragment is in the container, the back press does nothing.
        BrickBreakerFragment fragment = (BrickBreakerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if(fragment != null) {
            BrickBreakerModel gameState = fragment.gameState;
            if (gameState.score > 0 && gameState.state != BrickBreakerModel.GameState.GAME_OVER) {
                showExitDialog(fragment);
            } else {
                AdManager.showInterstitialIfDue();
                finish();
            }
        }
    }

	@Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_game_screen);

        // Added only on a fresh start; after recreation the fragment manager restores the
        // fragment, and adding another would stack a second one.
        if (savedInstance == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new BrickBreakerFragment())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics = AdManager.trackScreen(this, "brickBreaker");
        // A new handler is made on each resume; the model reads activityHandler each time it
        // sends, so messages go to the latest one.
        activityHandler = new Handler() {

            @Override
            public void handleMessage(Message message) {
                if(message.arg1 == 0) {
                    AdManager.showInterstitialIfDue();
                }
            }

        };
        // Volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

}

/*
 * Hosts the snake GameFragment and handles leaving the game: a back press during a round that is
 * in progress pauses it and asks for confirmation, and any other back press exits at once. Both
 * exit paths show an interstitial when AdManager says one is due. The handler created in onResume
 * lets SnakeGame request the same ad check.
 */
package com.selnoza.gamepack.gl.snake;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selnoza.gamepack.R;
import menu.AdManager;

public class GameActivity extends AppCompatActivity implements GameFragment.OnFragmentInteractionListener {
  
  public Handler handler;
  AlertDialog exitDialog;
  FirebaseAnalytics analytics;

  /** Shows exit dialog. */
  void showExitDialog(final GameFragment fragment) {
    // The game loop keeps calling update, which returns early while paused, so the snake stays
    // frozen until a button is chosen. Because the dialog is not cancelable, it can only close
    // through a button.
    fragment.game.paused = true;
    getLayoutInflater();
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
    dialogBuilder.setCancelable(false);
    dialogBuilder.setTitle(R.string.exitGameTitle);
    dialogBuilder.setMessage(R.string.exitGameMsg);
    dialogBuilder.setNegativeButton(R.string.no,
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            fragment.game.paused = false;
          }
        }
    );
    dialogBuilder.setPositiveButton(R.string.yes, 
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            fragment.game.saveBestScore();
            AdManager.showInterstitialIfDue();
            finish();
          }
        }
    );
    exitDialog = dialogBuilder.create();
    exitDialog.show();
  }

  @Override
  protected void onDestroy() {
    // Dismissing here keeps a dialog that is still shown from leaking its window when the activity
    // is destroyed.
    if (exitDialog != null) exitDialog.dismiss();
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    Fragment current = (Fragment)getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    if (current != null) {
      GameFragment gameFragment = (GameFragment)current;
      // Confirmation is asked only during a round; before the first move or after game over the
      // back press exits directly.
      if (gameFragment.game.isMoving() && !gameFragment.game.isGameOver()) {
        showExitDialog(gameFragment);
      } else {
        AdManager.showInterstitialIfDue();
        finish();
      }
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_game_screen);

    // On recreation the fragment manager restores the existing fragment, so adding a new one here
    // would stack a second game.
    if (savedInstanceState == null) {
      
      getSupportFragmentManager().beginTransaction()
          .add(R.id.fragment_container, new GameFragment()).commit();
    }
  }


  @Override
  protected void onResume() {
    super.onResume();
    analytics = AdManager.trackScreen(this, "snake");
    
    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        if (msg.arg1 == 0) {
          AdManager.showInterstitialIfDue();
        }
      }
    };
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
  }

}

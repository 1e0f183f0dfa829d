/*
 * Hosts the match-three board fragment, asks for confirmation before the back key discards a
 * scored game that can still be played, and shows an interstitial through AdManager when the
 * player leaves. The engine reaches this activity through its handler field: a message with arg1
 * 0, sent whenever the engine loads a board, ends in AdManager.showInterstitialIfDue on the thread
 * that built the handler. onResume must have run before the engine sends that message, because the
 * handler is created there.
 */
package com.selnoza.gamepack.gl.match3;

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

// In-match game screen. Hosts the Match3Fragment, handles the
// exit-confirmation dialog (only when the player has progress to lose),
// and triggers interstitial ads via AdManager.
public class GameActivity extends AppCompatActivity
        implements Match3Fragment.Match3Listener
{


    public GameActivity()
    {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_screen);
        // Only a fresh start adds a fragment; after recreation the fragment manager restores the
        // existing one, and adding another would stack a second board in the same container.
        if (savedInstanceState == null)
        {
            Fragment fragment = new Match3Fragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    FirebaseAnalytics analytics;
    Handler         handler;

    @Override
    protected void onResume() {
        super.onResume();
        analytics = AdManager.trackScreen(this, "gemmed" );

        // A new handler is built on every resume, and the engine looks it up through the activity
        // each time it sends. Code 0 is the only arg1 acted on; any other value is ignored.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.arg1){
                    case 0:
                        AdManager.showInterstitialIfDue();
                        break;
                }
            }
        };
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    AlertDialog exitDialog;

    void showExitDialog(Match3Fragment fragment)
    {
        getLayoutInflater();
        android.app.AlertDialog.Builder builder 	= new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.exitGameTitle);
        builder.setMessage(R.string.exitGameMsg);

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int paramInt) {}
        });
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int paramInt) {
                // Yes stores the best score before finishing, because otherwise the engine saves
                // it only when no moves are left.
                fragment.engine.saveBest();
                AdManager.showInterstitialIfDue();
                finish();
            }
        });
        exitDialog = builder.create();
        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps it from outliving the destroyed activity's window.
        if (exitDialog != null) exitDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // ask before leaving a game in progress
        Match3Fragment fragment = (Match3Fragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        if (fragment != null)
        {
            // A score above zero with a move still possible means there is progress to lose, so
            // the dialog asks. A zero score or a finished board leaves at once; for example, score
            // 40 with moves left opens the dialog.
            if (fragment.engine.score>0&&!fragment.engine.noMovesLeft()) showExitDialog(fragment);
            else {
                AdManager.showInterstitialIfDue();
                finish();
            }
        }
    }


}

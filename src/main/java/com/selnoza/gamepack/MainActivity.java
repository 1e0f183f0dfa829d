/*
 * Hosts the top-level menu screen. On first creation it adds a ContainerFragment to the fragment
 * container. After that, navigation is driven by messages posted to its Handler, which either pops
 * the back stack or replaces the container with one of three menu fragments. Back presses pop that
 * stack and, once it is empty, ask through a dialog whether to leave. Each resume prepares an
 * interstitial ad, routes volume keys to the music stream and records the screen with analytics.
 */
package com.selnoza.gamepack;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selnoza.gamepack.boardGamesObsolete.BoardGameFragment;

import menu.AdManager;
import menu.BoardMenuFragment;
import menu.ContainerFragment;
import menu.ContextHost;
import menu.GameMenuFragment;
import menu.VersusMenuFragment;

public class MainActivity extends AppCompatActivity implements ContextHost, BoardGameFragment.FragmentListener {

    private FirebaseAnalytics analytics;
    /**
     * Kept so onDestroy can dismiss an exit dialog that is still open before the activity goes
     * away.
     */
    AlertDialog dialog = null;
    /**
     * Exposed to fragments through getHandler; it stays null until onCreate builds it after the
     * initial fragment transaction.
     */
    public Handler handler;

    /**
     * Returns true only when an entry was actually popped, so onBackPressed can fall back to the
     * exit dialog once the stack is empty.
     */
    boolean popBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount()>0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }

    void showExitDialog(){
        getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through its buttons: no just closes it, and
        // yes finishes the activity.
        builder.setCancelable(false);
        builder.setTitle(R.string.exitGamePack);
        builder.setMessage(R.string.exitGamePackMsg);
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog = builder.create();
        dialog.show();

    }

    @Override
    protected void onDestroy() {
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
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
        if (!popBackStack())
            showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_screen);

        // Avoid adding duplicate fragments after orientation change
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,new ContainerFragment()).commit();
        }

       // Message protocol: an arg1 of 0 goes back one step. Any other arg1 uses arg2 to pick a
       // menu (1 GameMenuFragment, 2 BoardMenuFragment, 3 VersusMenuFragment), and any other arg2
       // value is ignored.
       handler = new Handler(){
            @Override
            public void handleMessage(Message m){
                if (m.arg1==0){
                    popBackStack();
                } else {
                    Fragment f = null;
                    switch (m.arg2){
                        case 1: f =new GameMenuFragment(); break;
                        case 2: f=  new BoardMenuFragment(); break;
                        case 3: f = new VersusMenuFragment(); break;
                    }
                    if (f==null) return;
                    // Adding the replacement to the back stack is what lets popBackStack and the
                    // back button return to the previous menu.
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,f).addToBackStack(null).commit();
                }

            }
        };
    }

    @Override
    protected void onResume(){
        super.onResume();
        AdManager.initInterstitial(getApplicationContext());
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // analytics is reassigned on every resume with whatever AdManager.trackScreen returns for
        // this screen.
        analytics = AdManager.trackScreen(this,"selectPlayerMode");
    }



    public void privacyPolicyOnClick(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.gamestudio.example/gamepack/privacypolicy/") );
        startActivity(i);
    }
}

/*
 * Four getters through which GL game code reaches its host; an implementation decides which
 * objects they return.
 */
package app.display;

import android.app.Application;
import android.opengl.GLSurfaceView;

import androidx.fragment.app.Fragment;

import app.boardgame2.Game;

/**
 * What a GL board game reaches of its host: the fragment (for the context, the preferences and
 * the activity's handler), the game being played, the view that draws it and the application.
 */
public interface GameContext {

    Fragment getFragment();

    Game getGame();

    GLSurfaceView getSurfaceView();

    Application getApp();
}

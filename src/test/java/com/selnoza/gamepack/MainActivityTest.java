/*
 * Runs MainActivity under Robolectric and checks its navigation: the start screen, the three menus
 * opened from it, the exit dialog on back, the game intents started from menu cells and the
 * privacy link. shown() flushes the main looper so that pending fragment transactions take effect
 * before the container is inspected, and every helper goes through it. Menus are pushed on the
 * back stack, so back from a menu returns to the start screen, and back from there asks before
 * finishing.
 */
package com.selnoza.gamepack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import menu.AdManager;
import menu.AutoGame;
import menu.BoardMenuFragment;
import menu.GameMenuFragment;
import menu.VersusMenuFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Built and resumed afresh for each test, since JUnit creates a new instance per test method.
     */
    private MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private View shown() {
        // Fragment transactions run on the main looper, so it must be idled before the container
        // holds the new view.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = activity.findViewById(R.id.fragment_container);
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    /** Taps the start screen's choice (0 games, 1 board games, 2 versus computer). */
    private GridView open(int choice) {
        ((AutoGame) shown()).getChildAt(choice).performClick();
        // A menu replaces the start screen in the container as a GridView.
        return (GridView) shown();
    }

    private void answerExitDialog(int button) {
        // Back on the start screen, with an empty back stack, opens the exit dialog instead of
        // finishing.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsOnTheStartScreen() {
        assertTrue(shown() instanceof AutoGame);
    }

    @Test
    public void choicesOpenMenusOnTheBackStackAndBackLeavesAfterAsking() {
        Class<?>[] menus = { GameMenuFragment.class, BoardMenuFragment.class, VersusMenuFragment.class };
        for (int i = 0; i < 3; i++) {
            open(i);
            assertTrue(menus[i].isInstance(activity.getFragmentManager().findFragmentById(R.id.fragment_container)));
            // Each menu adds exactly one back stack entry, which the following back press pops.
            assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
            activity.onBackPressed();
            assertTrue(shown() instanceof AutoGame);
        }
        answerExitDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        answerExitDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    /** Checks one preview per id, taps the cell of the given id and returns the started intent. */
    private Intent tap(int choice, int[] ids, int id) {
        GridView grid = open(choice);
        assertEquals(ids.length, grid.getAdapter().getCount());
        for (int i = 0; i < ids.length; i++) {
            ImageView cell = (ImageView) grid.getAdapter().getView(i, null, grid);
            assertNotNull("preview of id " + ids[i], cell.getDrawable());
        }
        // The scan for the id has no bound, so the id must be one of ids.
        int position = 0;
        while (ids[position] != id) position++;
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns to the start screen so that the next tap can open a menu again.
        activity.onBackPressed();
        shown();
        return intent;
    }

    @Test
    public void menuCellsStartTheirGames() {
        // In the games menu, id 5 opens the board game activity with call 5 against the computer.
        // Ids 10 and 11 open the match3 and slide puzzle activities.
        Intent peg = tap(0, AdManager.gameModeIds, 5);
        assertEquals(com.selnoza.gamepack.gl.boardgames.GameActivity.class.getName(), peg.getComponent().getClassName());
        assertEquals(5, peg.getIntExtra("call", -1));
        assertTrue(peg.getBooleanExtra("versusComputer", false));
        assertEquals(com.selnoza.gamepack.gl.match3.GameActivity.class.getName(),
                tap(0, AdManager.gameModeIds, 10).getComponent().getClassName());
        assertEquals(com.selnoza.gamepack.gl.slidepuzzle.GameActivity.class.getName(),
                tap(0, AdManager.gameModeIds, 11).getComponent().getClassName());

        Intent chess = tap(1, AdManager.boardGameIds, 6);
        assertEquals(com.selnoza.gamepack.gl.boardgames.GameActivity.class.getName(), chess.getComponent().getClassName());
        assertEquals(6, chess.getIntExtra("call", -1));
        // From the board games menu the computer is off, so the extra overrides the default true
        // with false.
        assertFalse(chess.getBooleanExtra("versusComputer", true));

        Intent connectFour = tap(2, AdManager.versusIds, 4);
        assertEquals(com.selnoza.gamepack.gl.boardgames.GameActivity.class.getName(), connectFour.getComponent().getClassName());
        assertEquals(4, connectFour.getIntExtra("call", -1));
        assertTrue(connectFour.getBooleanExtra("versusComputer", false));
    }

    @Test
    public void privacyViewOpensThePrivacyPage() {
        activity.findViewById(R.id.privacyPolicy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().contains("privacypolicy"));
    }
}

/*
 * Checks the slide puzzle view inside GameActivity. The view is taken as the first child of
 * fragment_container, taps are dispatched at cell centres computed from cellSize(), and the tiles
 * array and gap index are read and written directly. Cells run row by row, four to a row, and the
 * gap holds 0. One test recreates the activity and looks up the new view to check that the board
 * carries over.
 */
package com.selnoza.gamepack.gl.slidepuzzle;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.selnoza.gamepack.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SlidePuzzleTest {

    ActivityController<GameActivity> controller;
    SlidePuzzleView view;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        findView();
    }

    void findView() {
        GameActivity activity = controller.get();
        view = (SlidePuzzleView) ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0);
    }

    int beside(int gap) {
        // Gives the gap's neighbour in its row: the cell to the right, or the one to the left when
        // the gap is in the last column. Gap 7 gives 6, and gap 5 also gives 6.
        return gap % 4 < 3 ? gap + 1 : gap - 1;
    }

    void tap(int cell) {
        int size = view.cellSize();
        assertTrue(size > 0);
        // The centre of the cell: column times size plus half a cell, and likewise for the row.
        float x = (cell % SlidePuzzleView.SIZE) * size + size / 2f;
        float y = (cell / SlidePuzzleView.SIZE) * size + size / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void startShowsShuffledBoard() {
        assertNotNull(view);
        assertFalse(view.isSolved());
        assertEquals(0, view.tiles[view.gap]);
    }

    @Test
    public void tapMovesOnlyTileBesideGap() {
        int gap = view.gap;
        int[] before = view.tiles.clone();
        // a cell two steps from the gap, in its row or column
        int far = gap % 4 < 2 ? gap + 2 : gap - 2;
        tap(far);
        tap(gap);
        assertArrayEquals(before, view.tiles);

        int beside = beside(gap);
        int number = view.tiles[beside];
        tap(beside);
        assertEquals(number, view.tiles[gap]);
        assertEquals(0, view.tiles[beside]);
        assertEquals(beside, view.gap);
    }

    @Test
    public void solvingIsRecognisedAndTapStartsNewBoard() {
        for (int i = 0; i < 16; i++) {
            // Fills 1 to 15 with 0 last, then swaps the last two, so the gap is at 14 and one tap
            // on 15 solves the board. A tap on a solved board starts a new one.
            view.tiles[i] = (i + 1) % 16;
        }
        view.tiles[14] = 0;
        view.tiles[15] = 15;
        view.gap = 14;
        assertFalse(view.isSolved());
        tap(15);
        assertTrue(view.isSolved());
        tap(0);
        assertFalse(view.isSolved());
    }

    @Test
    public void recreateKeepsTheBoardAndPlayGoesOn() {
        // Two moves, one along the row and one to the cell below or above, so the board differs
        // from its start before the recreate.
        tap(beside(view.gap));
        tap(view.gap < 4 ? view.gap + 4 : view.gap - 4);
        int[] before = view.tiles.clone();
        int gap = view.gap;
        SlidePuzzleView old = view;

        // Recreation builds a new view; tiles and gap must come back unchanged, and taps must keep
        // working on it.
        controller.recreate();
        findView();
        assertNotSame(old, view);
        assertArrayEquals(before, view.tiles);
        assertEquals(gap, view.gap);

        int next = beside(gap);
        int number = view.tiles[next];
        tap(next);
        assertEquals(number, view.tiles[gap]);
        assertEquals(next, view.gap);
    }
}

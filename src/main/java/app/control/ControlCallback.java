/*
 * Declares the callbacks for start, stop, pause, item selection, reset, finish, restart and level
 * changes.
 */
package app.control;

public interface ControlCallback {
    void onStart();

    void onStop();

    void onPause();

    void onItemSelected(ItemInfo info);

    void onReset();

    void onFinish();

    void onRestart();

    void onLevelChanged(int level);
}

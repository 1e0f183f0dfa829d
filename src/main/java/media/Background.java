/*
 * start must run at every touch down, because turned stays true after the first turn and no later
 * gesture could turn without it. release is drag under another name, so a gesture that already
 * turned while moving returns false on release.
 */
package media;

import java.io.Serializable;

/**
 * Tells a swipe from a tap: a gesture that travels far enough from where it started asks for one
 * turn, either while the finger moves or when it is lifted.
 */
public class Background implements Serializable {
    // travel in pixels, along either axis, that makes a swipe
    static final int MIN_TRAVEL = 30;
    boolean turned;

    /** A finger went down: a new gesture may turn once. */
    public void start() {
        turned = false;
    }

    public boolean drag(int x0, int y0, int x, int y) {
        // For example, moving from 100,100 to 120,135 travels 20 on x and 35 on y, so this gesture
        // turns.
        if (turned || (Math.abs(x - x0) < MIN_TRAVEL && Math.abs(y - y0) < MIN_TRAVEL)) {
            return false;
        }
        turned = true;
        return true;
    }

    public boolean release(int x0, int y0, int x, int y) {
        return drag(x0, y0, x, y);
    }
}

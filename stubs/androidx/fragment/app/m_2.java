/*
 * Stand-in for androidx.fragment.app.FragmentManager under its short name (AndroidX is not
 * served here), handing on to the framework's FragmentManager under both names.
 */
package androidx.fragment.app;

import android.app.FragmentManager;

public class m_2 {

    private final FragmentManager manager;

    m_2(FragmentManager manager) {
        this.manager = manager;
    }

    public v_2 beginTransaction() {
        return new v_2(manager.beginTransaction());
    }

    /** beginTransaction */
    public v_2 m() {
        return beginTransaction();
    }

    public android.app.Fragment findFragmentById(int id) {
        return manager.findFragmentById(id);
    }

    /** findFragmentById */
    public android.app.Fragment h0(int id) {
        return findFragmentById(id);
    }

    /** getBackStackEntryCount */
    public int m0() {
        return manager.getBackStackEntryCount();
    }

    /** popBackStack */
    public void T0() {
        manager.popBackStack();
    }
}

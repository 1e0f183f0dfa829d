/*
 * Stand-in for androidx.fragment.app.FragmentActivity under its short name (AndroidX is not
 * served here): an Activity whose support fragment manager wraps the framework's one.
 */
package androidx.fragment.app;

import android.app.Activity;

public class d_2 extends Activity {

    private m_2 fragmentManager;

    /** getSupportFragmentManager */
    public m_2 s() {
        if (fragmentManager == null) {
            fragmentManager = new m_2(getFragmentManager());
        }
        return fragmentManager;
    }

    public m_2 getSupportFragmentManager() {
        return s();
    }
}

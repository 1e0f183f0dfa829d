/*
 * Stand-in for androidx.fragment.app.FragmentActivity (AndroidX is not served here): an Activity
 * whose support fragment manager wraps the framework's one.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private FragmentManager fragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            // Wraps the framework manager; AndroidX's runs its own.
            fragmentManager = new FragmentManager(getFragmentManager());
        }
        return fragmentManager;
    }
}

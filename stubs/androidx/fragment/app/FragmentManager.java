/*
 * Stand-in for androidx.fragment.app.FragmentManager (AndroidX is not served here), handing on
 * to the framework's FragmentManager.
 */
package androidx.fragment.app;

public class FragmentManager {

    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    /**
     * Returns a framework Fragment; AndroidX returns its own type.
     */
    public android.app.Fragment findFragmentById(int id) {
        return manager.findFragmentById(id);
    }

    public int getBackStackEntryCount() {
        return manager.getBackStackEntryCount();
    }

    public void popBackStack() {
        manager.popBackStack();
    }
}

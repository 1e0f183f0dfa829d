/*
 * Stand-in for androidx.fragment.app.FragmentTransaction (AndroidX is not served here), handing
 * on to the framework's FragmentTransaction under both names.
 */
package androidx.fragment.app;

import android.app.FragmentTransaction;

public class v_2 {

    private final FragmentTransaction transaction;

    v_2(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public v_2 add(int containerId, android.app.Fragment fragment) {
        transaction.add(containerId, fragment);
        return this;
    }

    /** add */
    public v_2 b(int containerId, android.app.Fragment fragment) {
        return add(containerId, fragment);
    }

    public v_2 replace(int containerId, android.app.Fragment fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    /** replace */
    public v_2 k(int containerId, android.app.Fragment fragment) {
        return replace(containerId, fragment);
    }

    public v_2 addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** addToBackStack */
    public v_2 f(String name) {
        return addToBackStack(name);
    }

    public int commit() {
        return transaction.commit();
    }

    /** commit */
    public int g() {
        return commit();
    }
}

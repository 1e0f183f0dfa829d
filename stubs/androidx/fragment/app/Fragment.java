/*
 * Stand-in for androidx.fragment.app.Fragment (AndroidX is not served here): the framework's own
 * android.app.Fragment under the AndroidX name.
 */
package androidx.fragment.app;

/**
 * Extends the framework Fragment, unlike AndroidX's Fragment.
 */
public class Fragment extends android.app.Fragment {
}

/*
 * Stand-in for androidx.appcompat.app.AppCompatActivity (AndroidX is not served here).
 */
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

/**
 * Adds nothing here; AndroidX's adds action bar support.
 */
public class AppCompatActivity extends FragmentActivity {
}

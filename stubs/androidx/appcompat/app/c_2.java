/*
 * Stand-in for androidx.appcompat.app.AppCompatActivity under its short name (AndroidX is not
 * served here).
 */
package androidx.appcompat.app;

import androidx.fragment.app.d_2;

public class c_2 extends d_2 {
}

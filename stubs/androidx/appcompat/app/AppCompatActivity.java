/*
 * Stand-in for androidx.appcompat.app.AppCompatActivity (AndroidX is not served here); the game
 * code names it both ways.
 */
package androidx.appcompat.app;

public class AppCompatActivity extends c_2 {
}

/*
 * unsupported always fails, because throwing null raises a NullPointerException.
 */
package app.control;

public class StubController {
    public void unsupported() {
        throw null;
    }
}

/*
 * A single static flag for the whole process; volatile makes each write visible to the reading
 * thread.
 */
package app.display;

/**
 * Set by every change that needs a new frame (UI thread and GL thread), read and cleared by the
 * game loop's thread, the only caller of requestRender.
 */
public class RenderFlags {
    public static volatile boolean redraw = false;
}

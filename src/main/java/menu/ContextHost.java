package menu;

import android.content.Context;
import android.os.Handler;

/**
 * ContainerFragment requires the value of I() to implement this interface.
 */
public interface ContextHost
{
	Context getContext();
	Handler getHandler();
}

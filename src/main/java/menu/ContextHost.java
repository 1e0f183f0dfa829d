package menu;

import android.content.Context;
import android.os.Handler;

/**
 * ContainerFragment requires the value of getActivity() to implement this interface.
 */
public interface ContextHost
{
	Context getContext();
	Handler getHandler();
}

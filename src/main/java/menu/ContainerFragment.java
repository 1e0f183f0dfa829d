package menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class ContainerFragment extends Fragment
{
	AutoGame contentView;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The cast throws unless getActivity() implements ContextHost; the new view is also kept in
		// contentView.
		return contentView = new AutoGame((ContextHost)getActivity());
    }
}

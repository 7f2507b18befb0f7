/*
 * Fragment whose view is a FrameLayout holding only a ProgressBar.
 */
package garteto.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Placeholder put in the viewer slot while its content loads: a centred spinner.
 */
public class LoadingFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout frame = new FrameLayout(getActivity());
		ProgressBar bar = new ProgressBar(getActivity());
		// WRAP_CONTENT keeps the bar at its natural size, and Gravity.CENTER puts it in the middle
		// of the frame.
		frame.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return frame;
	}
}

package br.com.beltebex.project.Fragments;

import android.support.v4.app.Fragment;
import android.view.View;

import br.com.beltebex.project.R;

/**
 * Base for fragments that use the host screen's progress bar and background.
 */
public class MainFragment extends Fragment {

    public void ShowProgressBar() {
        setProgressBarVisibility(View.VISIBLE);
    }

    public void HiddenProgressBar() {
        setProgressBarVisibility(View.GONE);
    }

    /**
     * A response that arrives after the fragment left its screen has no progress bar to touch.
     */
    private void setProgressBarVisibility(int visibility) {
        if (getActivity() != null) {
            View progressBar = getActivity().findViewById(R.id.progress_bar);
            if (progressBar != null)
                progressBar.setVisibility(visibility);
        }
    }

    public void setDefaultBackground() {
        if (getActivity() != null)
            getActivity().getWindow().setBackgroundDrawableResource(R.drawable.bg_infos_gray);
    }

    /**
     * True while the fragment is added and has its view, so a late response can still use it.
     */
    public boolean validarIsVisivel() {
        return isAdded() && getView() != null;
    }
}

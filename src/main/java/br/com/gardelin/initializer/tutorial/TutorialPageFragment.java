/*
 * Shows one tutorial page: an image, a title and a description given as resource ids in the
 * arguments bundle. newInstance stores the ids, injectExtras reads them into fields, and init and
 * onConfigurationChanged apply them to the views.
 */
package br.com.gardelin.initializer.tutorial;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.gardelin.R;

public class TutorialPageFragment extends Fragment {

    public static final String TITLE_IMAGE = "title";
    public static final String TARGET_IMAGE = "image";
    public static final String DESCRIPTION_IMAGE = "description";

    protected ImageView tutorialImage;
    protected TextView tvTitle;
    protected TextView tvDescription;
    protected int image;
    protected int title;
    protected int description;

    /**
     * All three ints are resource ids: a drawable for setImageResource and two strings for
     * setText(int).
     */
    public static TutorialPageFragment newInstance(int imageName, int titleName, int descriptionName) {
        TutorialPageFragment tutorialPageFragment = new TutorialPageFragment();
        Bundle args = new Bundle();
        args.putInt(TARGET_IMAGE, imageName);
        args.putInt(TITLE_IMAGE, titleName);
        args.putInt(DESCRIPTION_IMAGE, descriptionName);
        tutorialPageFragment.setArguments(args);
        return tutorialPageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.layout_tutorial_item, container, false);
        // Must run before init, which reads the fields; a key missing from the bundle leaves its
        // field at 0.
        injectExtras();
        injectViews(rootView);
        init();
        return rootView;
    }

    /**
     * Applies the resources again so they resolve for the new configuration, for instance with a
     * changed locale or orientation.
     */
    @Override public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        tutorialImage.setImageResource(image);
        tvTitle.setText(title);
        tvDescription.setText(description);
    }

    protected void injectExtras() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(TARGET_IMAGE)) {
                image = arguments.getInt(TARGET_IMAGE);
            }
            if (arguments.containsKey(TITLE_IMAGE)) {
                title = arguments.getInt(TITLE_IMAGE);
            }
            if (arguments.containsKey(DESCRIPTION_IMAGE)) {
                description = arguments.getInt(DESCRIPTION_IMAGE);
            }
        }
    }

    private void injectViews(View rootView) {
        tutorialImage = (ImageView) rootView.findViewById(R.id.tutorial_image);
        tvTitle = (TextView) rootView.findViewById(R.id.title);
        tvDescription= (TextView) rootView.findViewById(R.id.description);
    }

    private void init() {
        tutorialImage.setImageResource(image);
        tvTitle.setText(title);
        tvDescription.setText(description);
        // Sets the status bar transparent on each page, matching the pager's full-screen layout.
        getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}

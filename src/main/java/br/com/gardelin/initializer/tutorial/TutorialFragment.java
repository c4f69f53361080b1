/*
 * Shows the onboarding tutorial as a swipeable pager of pages from TutorialPolicy, with a tab
 * indicator and a next/continue button, and tells the host activity through OnFragmentListener
 * when the tutorial ends. showTutorials builds a new adapter, page-change callback and tab
 * mediator, and first removes the previous ones, so it can run again after a configuration change.
 * When the last page is a TutorialTermsPageFragment, reaching it hides the button and asks
 * StartBaseActivity to finish at once, sync, or fetch a token, depending on user and terms state.
 * skip clears the fullscreen flags, stores that the tutorial was shown and notifies the listener.
 */
package br.com.gardelin.initializer.tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.terms.TermsPreferences;
import br.com.gardelin.initializer.ui.BaseFragment;
import br.com.gardelin.initializer.ui.StartBaseActivity;
import br.com.gardelin.utils.custom.TutorialPolicy;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.draroren.content.base.ContextInfo;
import com.draroren.contentsync.SyncManager;

import java.util.List;

public class TutorialFragment extends BaseFragment {

    /**
     * Created in init and written by skip, so skip must not run before onCreateView.
     */
    protected TutorialPreferences tutorialPreferences;
    /**
     * Set in onAttach and cleared in onDetach; skip checks it for null, so a skip after detach
     * still stores the flag but notifies no one.
     */
    private OnFragmentListener onFragmentListener;
    private Handler handler = new Handler();
    /**
     * Kept so the next showTutorials can unregister it; otherwise each rebuild would leave an
     * older callback firing alongside the new one.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    /**
     * Kept so the next showTutorials can detach it before a new mediator binds the same TabLayout
     * and pager.
     */
    private TabLayoutMediator tabLayoutMediator;

    protected ViewPager2 tutorialViewPager;
    protected TabLayout indicator;
    protected TextView action;
    protected TextView actionSkip;

    public TutorialFragment() {
    }

    public static TutorialFragment newInstance() {
        TutorialFragment tutorialFragment = new TutorialFragment();
        Bundle args = new Bundle();
        tutorialFragment.setArguments(args);
        return tutorialFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw behind the status bar with stable insets; skip resets these flags
        // to 0 when leaving.
        getActivity().getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);
        injectViews(rootView);
        init();
        return rootView;
    }

    @Override
    public void onHandleConfigurationChanged(Configuration configuration) {
        // Read before showTutorials installs a new adapter, which starts the pager at the first
        // page, so the user can be put back on the page they were viewing.
        int currentItem = tutorialViewPager.getCurrentItem();
        super.onConfigurationChanged(configuration);
        showTutorials();
        // The jump has no animation, and it triggers onPageSelected, so the button text and
        // visibility match the restored page.
        tutorialViewPager.setCurrentItem(currentItem, false);
    }

    private void injectViews(View rootView) {
        tutorialViewPager = (ViewPager2) rootView.findViewById(R.id.tutorial_view_pager);
        indicator = (TabLayout) rootView.findViewById(R.id.tutorial_tab_layout);
        action = (TextView) rootView.findViewById(R.id.action);
        actionSkip = (TextView) rootView.findViewById(R.id.action_skip);
    }

    private void init() {
        tutorialPreferences = new TutorialPreferences(getActivity());

        // Nothing in this class makes the skip button visible; onPageSelected hides it again on
        // every page.
        actionSkip.setVisibility(View.GONE);
        // Example with four pages: on index 3, the last, with an ordinary final page, the button
        // finishes the tutorial; on indexes 0 to 2 it moves one page forward with a smooth scroll.
        // When the final page is the terms page, onPageSelected hides this button there.
        action.setOnClickListener(view -> {
            List<Fragment> tutorialPages = TutorialPolicy.getTutorialPages();
            if (tutorialViewPager.getCurrentItem() == tutorialViewPager.getAdapter()
                    .getItemCount() - 1
                    && !(tutorialPages.get(
                    tutorialPages.size() - 1) instanceof TutorialTermsPageFragment)) {
                skip();
            } else {
                tutorialViewPager
                        .setCurrentItem(tutorialViewPager.getCurrentItem() + 1, true);
            }
        });
        actionSkip.setOnClickListener(view -> {
            skip();
        });
        getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        showTutorials();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The androidx Fragment.onAttach(Context) also calls the Activity overload when the host
        // is an activity, so both checks run and assign the same listener.
        if (context instanceof OnFragmentListener) {
            onFragmentListener = (OnFragmentListener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentListener) {
            onFragmentListener = (OnFragmentListener) activity;
        } else {
            throw new RuntimeException(
                    activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onFragmentListener = null;
    }

    protected void showTutorials() {
        // Texts are reset because a rebuild starts from the first page; onPageSelected changes
        // them again for the last page.
        action.setText(getString(R.string.tutorial_next));
        actionSkip.setText(getString(R.string.tutorial_skip));
        List<Fragment> tutorialPages = TutorialPolicy.getTutorialPages();
        final TutorialAdapter adapter = new TutorialAdapter(tutorialPages, this);
        if (pageChangeCallback != null) {
            tutorialViewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
        }
        tutorialViewPager.setAdapter(adapter);
        // Keeps pages up to ten positions from the current one created, so the pages of a short
        // tutorial, the terms page included, are not destroyed while swiping.
        tutorialViewPager.setOffscreenPageLimit(10);

        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The last index is itemCount - 1, e.g. 3 for four pages.
                if (position == tutorialViewPager.getAdapter().getItemCount() - 1) {
                    action.setText(R.string.tutorial_continue);

                    if (tutorialPages.get(
                            tutorialPages.size() - 1) instanceof TutorialTermsPageFragment) {
                        // Hidden because the terms page has its own send button that finishes the
                        // flow.
                        action.setVisibility(View.GONE);

                        ((StartBaseActivity) requireActivity()).showProgressBar();

                        // While the first-access sync runs, nothing more happens here and the
                        // progress bar stays shown.
                        if (!((StartBaseActivity) requireActivity()).isFirstAccessSyncing()) {
                            if (((StartBaseActivity) requireActivity()).isFoundUser()) {
                                // If the user has already accepted both documents, their current
                                // versions are stored as accepted and the tutorial ends without
                                // showing the terms page. Otherwise the progress bar is hidden and
                                // the user accepts there.
                                if (ContextInfo.getInstance().getFlavorManager()
                                        .getAcceptedTermsOfUse() &&
                                        ContextInfo.getInstance().getFlavorManager()
                                                .getAcceptedPrivacyPolicy()) {
                                    TermsPreferences preferences =
                                            new TermsPreferences(
                                                    requireActivity().getApplicationContext());

                                    preferences.lastTermsAcceptVersion().put(
                                            ContextInfo.getInstance()
                                                    .getFlavorManager()
                                                    .getTermsOfUseCurrentVersion());
                                    preferences.lastPrivacyPolicyAcceptVersion().put(
                                            ContextInfo.getInstance()
                                                    .getFlavorManager()
                                                    .getPrivacyPolicyCurrentVersion());

                                    skip();
                                } else {
                                    ((StartBaseActivity) requireActivity()).hideProgressBar();
                                }
                            } else if (ContextInfo.getInstance().getUserManager().isUserLoggedIn()) {
                                // A positive last-update time only hides the progress bar;
                                // otherwise syncAndHide is called.
                                if (((SyncManager) ContextInfo.getInstance()
                                        .getSyncManager()).getLastUpdate() > 0L) {
                                    ((StartBaseActivity) requireActivity()).hideProgressBar();
                                } else {
                                    ((StartBaseActivity) requireActivity()).syncAndHide();
                                }
                            } else {
                                ((StartBaseActivity) requireActivity()).getUserToken();
                            }
                        }
                    }
                } else if (!getString(R.string.tutorial_next).contentEquals(action.getText())) {
                    // Only back from the last page: the first page is selected inside the pager's
                    // first layout, where the same text set again drops the button's text layout
                    // unmeasured, so the font AppCompat applies next asks no new measure either
                    // and the button stays as wide as the default font's text (cut).
                    action.setText(R.string.tutorial_next);
                    // Undoes the GONE set on the terms page when the user swipes back from it.
                    action.setVisibility(View.VISIBLE);
                }
                actionSkip.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        tutorialViewPager.registerOnPageChangeCallback(pageChangeCallback);

        // The configure callback is empty, so the tabs carry no text or icon and only mark the
        // page position.
        tabLayoutMediator = new TabLayoutMediator(
                indicator, tutorialViewPager,
                (tab, position) -> {

                });
        tabLayoutMediator.attach();
    }

    public ViewPager2 getTutorialViewPager() {
        return tutorialViewPager;
    }

    public void skip() {
        // Clears the layout flags set in onCreate before control returns to the host.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(0);
        // Stores the flag TutorialPreferences reads back through hasShow.
        tutorialPreferences.hasShow().put(true);
        if (onFragmentListener != null) {
            onFragmentListener.onTutorialFinished();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * The host activity must implement this; onAttach throws otherwise.
     */
    public interface OnFragmentListener {

        void onTutorialFinished();
    }
}

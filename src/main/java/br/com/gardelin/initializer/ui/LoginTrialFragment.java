/*
 * Subscription screen that shows one in-app offer in a horizontal RecyclerView through
 * PaymentWallInAppRecyclerAdapter. The offer is the trial item from InAppManager if one exists;
 * otherwise it is the first active item whose store is "google", ignoring case. With neither, the
 * fragment calls onBackPressed and sets up no list. The screen also sets a toolbar with a tinted
 * close icon, sets the status bar colors, and tracks a "SUBSCRIPTION_SCREEN" event each time the
 * view is created. onLoginButtonPressed forwards to the host, which must implement
 * OnFragmentListener.
 */
package br.com.gardelin.initializer.ui;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.paymentwall.PaymentWallInAppRecyclerAdapter;
import br.com.gardelin.utils.UiUtils;

import com.draroren.content.base.ContextInfo;
import com.draroren.contextinapp.InAppManager;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextuserb2c.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginTrialFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private Toolbar mToolbar;

    private OnFragmentListener onFragmentInteractionListener;

    public LoginTrialFragment() {
    }

    public interface OnFragmentListener {
        void onLoginButtonPressed();
    }

    public static LoginTrialFragment newInstance() {
        LoginTrialFragment fragment = new LoginTrialFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initToolbar and init, which both use them.
        View view = inflater.inflate(getLayoutResource(), container, false);
        injectViews(view);
        initToolbar();
        init();
        // Status bar is set to colorPrimary here; onResume then applies blueBackground, so the
        // latter is what shows once the fragment is resumed.
        UiUtils.setStatusBarColor(requireActivity().getWindow(), 0, ContextCompat.getColor(requireContext(), R.color.colorPrimary));
        ContextInfo.getInstance().getEventsManager().trackEvent("SUBSCRIPTION_SCREEN");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls the host's onWindowFocusChanged(true) directly, and only when the host is a
        // StartBaseActivity.
        if (getActivity() instanceof StartBaseActivity) {
            StartBaseActivity startBaseActivity = (StartBaseActivity) getActivity();
            startBaseActivity.onWindowFocusChanged(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        applyTheme();
    }

    private void applyTheme() {
        Window window = requireActivity().getWindow();
        UiUtils.setStatusBarColor(window, 0, ContextCompat.getColor(requireContext(), R.color.blueBackground));
    }

    protected void injectViews(View view) {
        mRecyclerView = view.findViewById(R.id.list);
        mToolbar = view.findViewById(R.id.toolbar);
    }

    private void initToolbar() {
        // Fixed title text, tinted with the button text color below.
        mToolbar.setTitle("Assine Agora");
        mToolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.draroren_button_text_color));

        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);

        Drawable ic_close = ContextCompat.getDrawable(getContext(), R.drawable.icone_fechar);
        // mutate keeps the color filter from changing the shared drawable used by other views.
        ic_close.mutate();
        ic_close.setColorFilter(ContextCompat.getColor(getContext(), R.color.draroren_button_text_color), PorterDuff.Mode.SRC_ATOP);
        mToolbar.setNavigationIcon(ic_close);

        mToolbar.setNavigationOnClickListener((view) -> {
            // Back is posted 150 ms after the tap rather than run at once.
            mToolbar.postDelayed(() ->
                    requireActivity().onBackPressed(), 150
            );
        });
    }

    public void onLoginButtonPressed() {
        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener.onLoginButtonPressed();
        }
    }

    protected void init() {
        // Uses the top system-bar inset as the toolbar's top margin. From API 30 the inset is read
        // ignoring visibility, so the margin stays when bars are hidden; older versions use
        // getSystemWindowInsetTop. The insets are returned unconsumed, so other views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(mToolbar, (v, insets) -> {

            int topInset = 0;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                topInset = insets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()).top;
            } else {
                topInset = insets.getSystemWindowInsetTop();
            }

            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams();
            mlp.topMargin = topInset;

            return insets;
        });

        InAppItem item;
        // A trial offer takes precedence; the active list is searched only when there is no trial.
        if (((InAppManager)ContextInfo.getInstance().getInAppManager()).getInAppTrial() == null) {
            item = null;
            for (InAppItem inapp : ((InAppManager)ContextInfo.getInstance().getInAppManager()).getInAppActiveList()) {
                // Lower-cased before comparing, so "Google" and "GOOGLE" also match; the first
                // match wins.
                if (inapp.getStore().toLowerCase().equals("google")) {
                    item = inapp;
                    break;
                }
            }
        } else {
            item = ((InAppManager)ContextInfo.getInstance().getInAppManager()).getInAppTrial();
        }

        // Without any offer, the fragment's onBackPressed runs and setup returns before the list
        // exists.
        if (item == null) {
            onBackPressed();
            return;
        }

        // The single offer is grouped under one "DEFAULT" category. The loop adds the category
        // only on the first item, so categories ends as ["DEFAULT"] and the map as "DEFAULT" →
        // [item].
        final List<InAppItem> items = new ArrayList<>();
        items.add(item);

        Map<String, List<InAppItem>> inAppItems = new HashMap<>();
        List<String> categories = new ArrayList<>();
        for (InAppItem inAppItem: items) {
            if (inAppItems.get("DEFAULT") == null) {
                inAppItems.put("DEFAULT", new ArrayList<>());
                categories.add("DEFAULT");
            }
            inAppItems.get("DEFAULT").add(inAppItem);
        }

        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(mRecyclerView.getContext(), R.anim.layout_animation_show);
        mRecyclerView.setLayoutAnimation(animationController);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                // Stretch each item to the full width of the list.
                int drawerWidth = this.getWidth();
                // Returning true after setting the width means the adjusted params are always
                // accepted, so each item is exactly one list-width wide.
                lp.width = drawerWidth;

                return true;
            }
        });
        mRecyclerView.setAdapter(new PaymentWallInAppRecyclerAdapter(getContext(), categories, inAppItems,
                ContextInfo.getInstance().getFlavorManager().getPrimaryColor(getContext()),
                ContextInfo.getInstance().getFlavorManager().getSecondaryColor(getContext()),
                ContextInfo.getInstance().getFlavorManager().getTertiaryColor(getContext())));

        // The list is hidden and shown again after 500 ms, with the layout animation set above.
        mRecyclerView.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(() -> mRecyclerView.setVisibility(View.VISIBLE), 500);

    }

    private boolean isValidUser() {
        User user = (User) ContextInfo.getInstance().getUserManager().getUser();
        // An empty or null email counts as invalid.
        return !TextUtils.isEmpty(user.getEmail());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the Activity overload is overridden here, so the host check happens there.
        if (activity instanceof OnFragmentListener) {
            onFragmentInteractionListener = (OnFragmentListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a later onLoginButtonPressed does nothing.
        onFragmentInteractionListener = null;
    }

    protected int getLayoutResource() {
        return R.layout.fragment_paymentwall;
    }
}

/*
 * Shows the list of authentication methods held by ContextInfo's authentication modes manager in a
 * vertical RecyclerView. A tap on a row goes to the host StartBaseActivity's onLoginOptionClick.
 * The host activity must implement OnFragmentListener, which onAttach checks, so that
 * setViewsEnabled can show or hide its progress bar and block the back action while work runs. The
 * toolbar's close icon hides the keyboard and then triggers the activity's back press. A
 * configuration change rebuilds the list setup.
 */
package br.com.gardelin.initializer.authenticationMethods.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.initializer.authenticationMethods.adapter.AuthenticationMethodsRecyclerAdapter;
import br.com.gardelin.initializer.ui.BaseFragment;
import br.com.gardelin.initializer.ui.StartBaseActivity;
import br.com.gardelin.utils.UiUtils;

import com.draroren.content.base.ContextInfo;
import com.draroren.flavor.model.AuthenticationMethods;

import java.util.List;

public class AuthenticationMethodsFragment extends BaseFragment {
    /**
     * Callbacks the host activity provides so the fragment can switch a progress indicator it does
     * not own.
     */
    public interface OnFragmentListener {

        public void showProgressBar();

        public void hideProgressBar();

    }

    /**
     * Host listener, set in onAttach and cleared in onDetach, so it is null whenever the fragment
     * is detached.
     */
    private OnFragmentListener onFragmentInteractionListener;

    public static AuthenticationMethodsFragment newInstance() {
        AuthenticationMethodsFragment fragment = new AuthenticationMethodsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    protected Toolbar toolbar;
    protected RecyclerView recyclerView;
    /**
     * Kept so initRecyclerView can remove the listener it added before, when it runs again.
     */
    private RecyclerView.OnScrollListener edgeScrollListener;

    public AuthenticationMethodsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rooView = inflater.inflate(R.layout.fragment_login_options, container, false);
        // Must run before init, since init uses toolbar and recyclerView.
        injectViews(rooView);
        init();
        return rooView;
    }

    @Override
    public void onHandleConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the listener, animation, layout manager and adapter for the new configuration.
        initRecyclerView();
    }

    private void injectViews(View rootView) {
        toolbar = rootView.findViewById(R.id.toolbar);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    private void init() {
        // Sets the background of the whole host window, not only this fragment's view.
        getActivity().getWindow().setBackgroundDrawableResource(R.color.default_secondary_color);
        initToolbar();
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Without this removal, each configuration change would stack one more scroll listener on
        // the same RecyclerView.
        if (edgeScrollListener != null) {
            recyclerView.removeOnScrollListener(edgeScrollListener);
        }
        edgeScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reapplies the edge color on each scroll state change, using the primary color.
                UiUtils.setEdgeColor(recyclerView,
                        ContextCompat.getColor(getContext(), R.color.default_primary_color));
            }
        };
        recyclerView.addOnScrollListener(edgeScrollListener);
        recyclerView.setHasFixedSize(true);

        LayoutAnimationController animation =
                AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(animation);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // The adapter gets this list as it stands when the setup runs; the list is read again only
        // on the next initRecyclerView call.
        List<AuthenticationMethods> authenticationMethods = ContextInfo.getInstance().getAuthenticationModesManager().getAuthenticationMethods();
        recyclerView.setAdapter(new AuthenticationMethodsRecyclerAdapter(getContext(), authenticationMethods,
                methods -> {
                    // The cast assumes the host is a StartBaseActivity; any other host throws
                    // ClassCastException on the first tap.
                    StartBaseActivity activity = ((StartBaseActivity) requireActivity());
                    activity.onLoginOptionClick(methods);
                }));

        // The list stays hidden for 500 ms after the adapter is set. The Handler posts to the
        // looper of the calling thread, which is the main thread in onCreateView.
        recyclerView.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(() -> recyclerView.setVisibility(View.VISIBLE), 500);
    }

    private void initToolbar() {
        Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.icone_fechar);
        // mutate gives this drawable its own state, so the color filter does not tint other uses
        // of the same icon resource.
        icon.mutate();
        icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.default_nav_tint_color),
                PorterDuff.Mode.SRC_ATOP);

        toolbar.setNavigationIcon(icon);
        toolbar.setTitle("");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // Makes the toolbar the activity's support action bar and lets the fragment take part in
        // the options menu.
        setHasOptionsMenu(true);

        toolbar.setNavigationOnClickListener(v -> {
            hideKeyboard();
            // The 150 ms delay gives the keyboard time to close before the back press is sent.
            toolbar.postDelayed(() -> requireActivity().onBackPressed(), 150);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host lacks the listener, instead of failing
        // later on a progress call.
        if (context instanceof OnFragmentListener) {
            onFragmentInteractionListener = (OnFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Older overload, which the framework still calls with an Activity. It applies the same
        // check, so the listener is set through either path.
        super.onAttach(activity);
        if (activity instanceof OnFragmentListener) {
            onFragmentInteractionListener = (OnFragmentListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * When false, shows progress, hides the keyboard and disables back; when true, hides progress
     * and enables back again. Progress calls are skipped if the fragment is detached, but the
     * StartBaseActivity cast and setBackDisabled always run.
     */
    protected void setViewsEnabled(boolean enabled) {
        if (enabled) {
            if (onFragmentInteractionListener != null) {
                onFragmentInteractionListener.hideProgressBar();
            }
        } else {
            if (onFragmentInteractionListener != null) {
                onFragmentInteractionListener.showProgressBar();
            }
            hideKeyboard();
        }
        ((StartBaseActivity) getActivity()).setBackDisabled(!enabled);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onFragmentInteractionListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard on pause so it does not stay open over the next screen.
        hideKeyboard();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}

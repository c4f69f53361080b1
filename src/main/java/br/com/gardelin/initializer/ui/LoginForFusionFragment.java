/*
 * Shows an informational screen with one continue button; pressing it tells the host
 * onLoginForFusionFragmentFinished. Building the view styles the button in the flavor's primary
 * color and sets the needToCheckForFusion preference to false. The host activity must implement
 * OnFragmentListener, or attaching throws.
 */
package br.com.gardelin.initializer.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import br.com.gardelin.R;
import br.com.gardelin.initializer.sync.InitialSyncPreferences;
import br.com.gardelin.utils.UiUtils;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.AppUtils;

public class LoginForFusionFragment extends BaseFragment {
    private Button continueButton;
    private ImageView infoImageView;


    private OnFragmentListener onFragmentInteractionListener;

    public LoginForFusionFragment() {
    }

    public interface OnFragmentListener {
        void          onLoginForFusionFragmentFinished();
    }

    public static LoginForFusionFragment newInstance() {
        LoginForFusionFragment fragment = new LoginForFusionFragment();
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
        // init runs right after the views are bound, since it uses both of them.
        View view = inflater.inflate(R.layout.fragment_fusion_warning_login, container, false);
        injectViews(view);
        init();
        return view;
    }

    protected void injectViews(View view) {
        continueButton = view.findViewById(R.id.continue_btn);
        infoImageView = view.findViewById(R.id.info_image);
    }

    protected void init() {
        // The second color is AppUtils' darker shade of the same primary color; the corner radius
        // comes from R.integer.default_corner.
        UiUtils.setCustomButtonShape(continueButton,
                ContextInfo.getInstance().getFlavorManager().getPrimaryColor(getContext()),
                AppUtils.getDarkenColor(ContextInfo.getInstance().getFlavorManager().getPrimaryColor(getContext())),
                getResources().getInteger(R.integer.default_corner));

        if (continueButton != null) {
            continueButton.setOnClickListener(v -> onContinueButtonPressed());
        }

        if (infoImageView != null) {
            infoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        // Written each time the view is created, so the flag is false once this screen has been
        // shown. It goes through the application context.
        new InitialSyncPreferences(requireContext().getApplicationContext()).needToCheckForFusion().put(false);
    }

    public void onContinueButtonPressed() {
        // The listener is null after detach, so a late click does nothing.
        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener.onLoginForFusionFragmentFinished();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each onAttach overload checks the host and stores it as the listener.
        if (context instanceof OnFragmentListener) {
            onFragmentInteractionListener = (OnFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentListener) {
            onFragmentInteractionListener = (OnFragmentListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep the detached host.
        onFragmentInteractionListener = null;
    }

}

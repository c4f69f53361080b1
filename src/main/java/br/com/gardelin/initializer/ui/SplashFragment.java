/*
 * Shows the splash layout and, after a fixed delay, tells the host activity that the splash is
 * done through OnFragmentListener. The notification is gated by a single-permit semaphore: onPause
 * takes the permit on a background thread and onResume gives it back, so a splash that times out
 * while paused waits until resume. The host must implement the listener or attaching throws, and
 * detaching clears the listener so late callbacks do nothing.
 */
package br.com.gardelin.initializer.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import br.com.gardelin.R;

import com.draroren.content.base.utils.BackgroundExecutor;

import java.util.concurrent.Semaphore;

public class SplashFragment extends BaseFragment {
    /**
     * Delay in milliseconds passed to postDelayed.
     */
    private static final int SPLASH_TIMEOUT = 2000; // 2s
    private OnFragmentListener onFragmentListener;
    /**
     * Has one permit and fair ordering; while the pause task holds it, the finish task's acquire
     * blocks until onResume releases it.
     */
    private final Semaphore semaphore = new Semaphore(1, true);

    /**
     * Tied to the Looper of the thread that builds the fragment, so the delayed check and the
     * listener call run on that thread.
     */
    private Handler handler = new Handler();

    public interface OnFragmentListener {
        void onSplashFinished();
    }

    public static SplashFragment newInstance() {
        SplashFragment fragment = new SplashFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_splash, container, false);

        // Runs on every view creation, so each new view schedules its own delayed callback.
        init();
        return rootView;
    }

    private void init() {
        handler.postDelayed(() -> {
            // Checked here before starting background work, and again on the handler thread
            // because onDetach may clear the listener while the task is waiting.
            if(onFragmentListener != null){
                // waits while the fragment is paused before finishing the splash
                BackgroundExecutor.execute(() -> {
                    try {
                        // Blocks only the background thread, never the UI; the permit is released
                        // right after posting, so the listener call itself runs without holding
                        // it.
                        semaphore.acquire();
                        handler.post(() -> {
                            if (onFragmentListener != null) {
                                onFragmentListener.onSplashFinished();
                            }
                        });
                        semaphore.release();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                });
            }
        }, SPLASH_TIMEOUT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause returns at once; the permit is taken on the background thread.
        BackgroundExecutor.execute(() -> {
            try {
                semaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        BackgroundExecutor.execute(() -> {
            // Releases only when no permit is free, so the count stays at most one: pause leaves
            // 0, resume brings it back to 1, and a second resume at 1 changes nothing.
            if (semaphore.availablePermits() == 0) {
                semaphore.release();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads apply the same check, so a host without the interface fails with
        // a RuntimeException.
        if (context instanceof OnFragmentListener) {
            onFragmentListener = (OnFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentListener) {
            onFragmentListener = (OnFragmentListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pending callbacks check this field and skip the notification once it is null.
        onFragmentListener = null;
    }
}

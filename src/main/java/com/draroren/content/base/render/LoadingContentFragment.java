/*
 * Default download screen that keeps the last reported percentage in a field and draws it whenever
 * a view exists. updateProgress may arrive before onCreateView or after onDestroyView, and the
 * stored value is shown once the view is created again.
 */
package com.draroren.content.base.render;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draroren.content.base.R;
import com.draroren.content.base.databinding.FragmentLoadingContentBinding;

/**
 * The default download screen: a title, a message, a progress bar in the given color and the
 * percentage.
 */
public class LoadingContentFragment extends BaseLoadingContentFragment {

    private static final String ARG_COLOR = "color";

    private FragmentLoadingContentBinding binding;
    private int progress;

    /**
     * The color goes into the arguments so it survives the system recreating the fragment;
     * onCreateView reads it with requireArguments, which throws if the fragment was built without
     * arguments.
     */
    public static BaseLoadingContentFragment newInstance(int color) {
        LoadingContentFragment fragment = new LoadingContentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLOR, color);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentLoadingContentBinding.inflate(inflater, container, false);
        binding.title.setText(R.string.download_loading);
        binding.message.setText(R.string.download_loading_description);
        binding.progress.setProgressTintList(ColorStateList.valueOf(requireArguments().getInt(ARG_COLOR)));
        // Draws any progress reported before the view existed; e.g. 40 sent while the view was
        // being created shows 40% at once.
        showProgress();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that showProgress skips drawing while there is no view, and the old view is
        // not held.
        binding = null;
    }

    @Override
    public void updateProgress(int progress) {
        this.progress = progress;
        showProgress();
    }

    private void showProgress() {
        if (binding != null) {
            binding.progress.setProgress(progress);
            binding.percent.setText(progress + "%");
        }
    }
}

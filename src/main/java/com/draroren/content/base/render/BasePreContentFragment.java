package com.draroren.content.base.render;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.draroren.content.base.databinding.FragmentPreContentBinding;

/**
 * A screen shown before a downloaded content opens (the base manager's info fragment). It gets the
 * content as the "content" argument; the activity opens the content when the fragment tells it
 * through OnBasePreContentFinishListener. Until a subclass shows its own view, it shows a
 * waiting spinner.
 */
public abstract class BasePreContentFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return FragmentPreContentBinding.inflate(inflater, container, false).getRoot();
    }

    public interface OnBasePreContentFinishListener {
        void onFinishPreContent();
    }
}

package com.draroren.contentaudio.render;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.draroren.contentaudio.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet of the sleep timer: off (-1) or a number of minutes after which playback pauses,
 * the current choice checked. Picking one tells the activity (an OnChangePlaybackTimerListener)
 * and closes the sheet.
 */
public class BottomSheetPlaybackTimerFragment extends BottomSheetDialogFragment {

  public static final String ARG_PLAYBACK_TIMER = "argPlaybackTimer";
  public static final int[] PLAYBACK_TIMERS = {-1, 5, 10, 15, 30, 45, 60};

  public interface OnChangePlaybackTimerListener {
    void onChangePlaybackTimer(int minutes);
  }

  private OnChangePlaybackTimerListener listener;

  public static BottomSheetPlaybackTimerFragment newInstance(int minutes) {
    BottomSheetPlaybackTimerFragment fragment = new BottomSheetPlaybackTimerFragment();
    Bundle args = new Bundle();
    args.putInt(ARG_PLAYBACK_TIMER, minutes);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnChangePlaybackTimerListener) {
      listener = (OnChangePlaybackTimerListener) context;
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_playback_timer, container, false);
    int actualTimer = requireArguments().getInt(ARG_PLAYBACK_TIMER, -1);
    RadioGroup radioGroup = root.findViewById(R.id.radioGroup_playback_timer);
    for (int minutes : PLAYBACK_TIMERS) {
      AppCompatRadioButton radioButton = new AppCompatRadioButton(requireContext());
      radioButton.setId(View.generateViewId());
      radioButton.setText(minutes > 0 ? getString(R.string.playback_timer_minutes, minutes)
          : getString(R.string.playback_timer_off));
      radioButton.setMinHeight(getResources().getDimensionPixelSize(R.dimen.clickable_item_height));
      radioGroup.addView(radioButton);
      // A running timer is checked by its minutes; any value of zero or less checks "off".
      radioButton.setChecked(minutes > 0 ? minutes == actualTimer : actualTimer <= 0);
      radioButton.setOnClickListener(v -> {
        if (listener != null) {
          listener.onChangePlaybackTimer(minutes);
        }
        dismiss();
      });
    }
    return root;
  }
}

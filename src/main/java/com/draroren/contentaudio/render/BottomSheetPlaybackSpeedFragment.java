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
 * Bottom sheet listing the playback speeds, the current one checked. Picking one tells the
 * activity (an OnChangePlaybackSpeedListener) and closes the sheet.
 */
public class BottomSheetPlaybackSpeedFragment extends BottomSheetDialogFragment {

  public static final String ARG_PLAYBACK_SPEED = "argPlaybackSpeed";
  public static final float[] PLAYBACK_SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f};

  public interface OnChangePlaybackSpeedListener {
    void onChangePlaybackSpeed(float playbackSpeed);
  }

  private OnChangePlaybackSpeedListener listener;

  public static BottomSheetPlaybackSpeedFragment newInstance(float playbackSpeed) {
    BottomSheetPlaybackSpeedFragment fragment = new BottomSheetPlaybackSpeedFragment();
    Bundle args = new Bundle();
    args.putFloat(ARG_PLAYBACK_SPEED, playbackSpeed);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnChangePlaybackSpeedListener) {
      listener = (OnChangePlaybackSpeedListener) context;
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_playback_speed, container, false);
    float actualSpeed = requireArguments().getFloat(ARG_PLAYBACK_SPEED, 1);
    RadioGroup radioGroup = root.findViewById(R.id.radioGroup_playback_speed);
    for (float speed : PLAYBACK_SPEEDS) {
      AppCompatRadioButton radioButton = new AppCompatRadioButton(requireContext());
      radioButton.setId(View.generateViewId());
      // Written as the player's button shows it: 1.5 gives "1.5X".
      radioButton.setText(speed + "X");
      radioButton.setMinHeight(getResources().getDimensionPixelSize(R.dimen.clickable_item_height));
      radioGroup.addView(radioButton);
      radioButton.setChecked(speed == actualSpeed);
      radioButton.setOnClickListener(v -> {
        if (listener != null) {
          listener.onChangePlaybackSpeed(speed);
        }
        dismiss();
      });
    }
    return root;
  }
}

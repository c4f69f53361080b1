package com.draroren.contentaudio.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.ImageViewCompat;

/**
 * An image button of the player's controls: its icon takes one color while enabled, one while
 * pressed and one while disabled (setColors), and a disabled button takes no clicks.
 */
public class PlayerButton extends AppCompatImageButton {

  /**
   * Told of each click of an enabled button.
   */
  public interface PlayerButtonListener {
    void onClick();
  }

  public PlayerButton(Context context) {
    super(context);
    init();
  }

  public PlayerButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public PlayerButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    setBackgroundColor(Color.TRANSPARENT);
    setScaleType(ImageView.ScaleType.FIT_CENTER);
  }

  public void setColors(int enabledColor, int disabledColor, int pressedColor) {
    ImageViewCompat.setImageTintList(this, new ColorStateList(
        new int[][] {
            new int[] {-android.R.attr.state_enabled},
            new int[] {android.R.attr.state_pressed},
            new int[] {}
        },
        new int[] {disabledColor, pressedColor, enabledColor}));
  }

  public void setPlayerButtonListener(PlayerButtonListener playerButtonListener) {
    setOnClickListener(v -> playerButtonListener.onClick());
  }
}

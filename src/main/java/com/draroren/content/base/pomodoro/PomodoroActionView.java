/*
 * Compound view that shows a countdown icon and text, driven by its own PomodoroManager built from
 * the view's context. Manager ticks update the text as mm:ss, and every start, pause or cancel
 * recolours the icon and text according to whether the timer runs. When the countdown ends, the
 * listener is told first; then the timer is cancelled and the text reset to the full duration.
 */
package com.draroren.content.base.pomodoro;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.R;

import java.util.concurrent.TimeUnit;

public class PomodoroActionView extends LinearLayoutCompat {
    protected ImageView icon;
    protected AppCompatTextView text;
    private PomodoroManager pomodoroManager;
    private PomodoroActionViewInterface pomodoroActionViewInterface;

    public PomodoroActionView(Context context) {
        super(context);
        init(context);
    }

    public PomodoroActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PomodoroActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates into this view itself, so the layout's children become this layout's children
        // and injectViews can find them.
        View v = inflater.inflate(R.layout.layout_pomodoro_action_view, this, true);
        // Views must be bound before resetTimer below, which writes the text and tints the icon.
        injectViews(v);
        pomodoroManager = new PomodoroManager(getContext());
        pomodoroManager.setPomodoroInterface(new PomodoroManager.PomodoroInterface() {
            @Override
            public void onTick(long milliseconds) {
                // Shows minutes and the leftover seconds: 754000 ms gives 12 minutes and 754 % 60
                // = 34 seconds, displayed as "12:34".
                text.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(milliseconds), TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60));
            }

            @Override
            public void onFinish() {
                if (pomodoroActionViewInterface != null)
                    pomodoroActionViewInterface.onTimerFinish();

                // Cancelling restores the manager's remaining time to the full duration, so the
                // next start counts from the top.
                cancelTimer();
                resetTimer();
            }
        });
        resetTimer();
    }

    private void resetTimer() {
        // Shows the full duration without padding, so 25 gives "25:00".
        text.setText(String.format("%d:00", pomodoroManager.getLocalPomodoroMinutes()));
        setTimerColor();
    }

    protected void injectViews(View view) {
        text = view.findViewById(R.id.count_down_timer_text_view);
        icon = view.findViewById(R.id.count_down_timer_icon_view);
    }

    public void playOrPause() {
        if (pomodoroManager.isTimerRunning())
            pauseTimer();
        else
            startTimer();
    }

    public void startTimer() {
        // The guard keeps a second CountDownTimer from starting while one already runs.
        if (!pomodoroManager.isTimerRunning()) {
            pomodoroManager.startTimer();
            setTimerColor();
        }
    }

    public void pauseTimer() {
        if (pomodoroManager.isTimerRunning()) {
            pomodoroManager.pauseTimer();
            setTimerColor();
        }
    }

    public void cancelTimer() {
        pomodoroManager.cancelTimer();
        setTimerColor();
    }

    private void setTimerColor() {
        // mutate gives this view its own drawable state, so the tint doesn't change other views
        // that use the same drawable resource.
        Drawable drawable = icon.getDrawable().mutate();
        if (pomodoroManager.isTimerRunning()) {
            drawable.setTint(ContextCompat.getColor(getContext(), R.color.pomodoro_active_tint_color));
            icon.setImageDrawable(drawable);
            text.setTextColor(ContextCompat.getColor(getContext(), R.color.pomodoro_active_tint_color));
        } else {
            // The idle colour comes from the flavor manager and is used for both icon and text.
            drawable.setTint(ContextInfo.getInstance().getFlavorManager().getNavTintColor(getContext()));
            icon.setImageDrawable(drawable);
            text.setTextColor(ContextInfo.getInstance().getFlavorManager().getNavTintColor(getContext()));
        }
    }

    /**
     * Stops any running countdown and shows the new duration. Only this manager's minutes change;
     * the saved preference stays as it is.
     */
    public void setLocalTimer(int localTimer) {
        cancelTimer();
        pomodoroManager.setLocalPomodoroMinutes(localTimer);
        resetTimer();
    }

    public PomodoroManager getPomodoroManager() {
        return pomodoroManager;
    }

    public void setPomodoroActionViewInterface(PomodoroActionViewInterface pomodoroActionViewInterface) {
        this.pomodoroActionViewInterface = pomodoroActionViewInterface;
    }

    public interface PomodoroActionViewInterface {
        void onTimerFinish();
    }
}

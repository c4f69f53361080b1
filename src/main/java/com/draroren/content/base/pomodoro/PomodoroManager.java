/*
 * Counts down a pomodoro with Android's CountDownTimer. It tracks the remaining milliseconds, so a
 * pause resumes where it stopped, while a cancel or finish goes back to the full duration. The
 * full duration starts from the saved minutes preference but can be overridden for this instance
 * only, and showPomodoroDialog lets the user change the saved value. Ticks and the finish are
 * passed to a PomodoroInterface and are dropped while the running flag is off.
 */
package com.draroren.content.base.pomodoro;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.FragmentManager;

import com.draroren.content.base.R;
import com.draroren.content.base.utils.ExaCustomDialog;

public class PomodoroManager {
    private final PomodoroPreferences pomodoroPreferences;
    private PomodoroInterface pomodoroInterface;
    private CountDownTimer countDownTimer;
    /**
     * Cleared before each cancel, so callbacks that arrive afterwards are ignored by the guards in
     * the timer that startTimer builds.
     */
    private boolean timerRunning;
    /**
     * Remaining milliseconds, updated on each tick and restored to the full duration on cancel or
     * finish.
     */
    private long actualPomodoroTimer;
    /**
     * Full duration in minutes for this instance only; it is not persisted.
     */
    private int localPomodoroMinutes;

    public PomodoroManager(Context context) {
        pomodoroPreferences = new PomodoroPreferences(context);
        // Seeds the local duration from the stored value, which is 25 when nothing has been saved.
        setLocalPomodoroMinutes(pomodoroPreferences.pomodoroMinutes().get());
    }

    public int getPomodoroMinutes() {
        return pomodoroPreferences.pomodoroMinutes().get();
    }

    public int getLocalPomodoroMinutes() {
        return localPomodoroMinutes;
    }

    public void setLocalPomodoroMinutes(int localPomodoroMinutes) {
        this.localPomodoroMinutes = localPomodoroMinutes;
        // Also resets the remaining time, so a paused countdown restarts at the new length.
        this.actualPomodoroTimer = convertMinutesToMilliseconds(localPomodoroMinutes);
    }

    /**
     * Only persists the value. The local duration and any running timer keep their current values
     * until setLocalPomodoroMinutes is called.
     */
    public void setPomodoroMinutes(int minutes) {
        pomodoroPreferences
                .edit()
                .pomodoroMinutes()
                .put(minutes)
                .apply();
    }

    public PomodoroInterface getPomodoroInterface() {
        return pomodoroInterface;
    }

    public void setPomodoroInterface(PomodoroInterface pomodoroInterface) {
        this.pomodoroInterface = pomodoroInterface;
    }

    public void startTimer() {
        // Creates a new timer on each start, over the remaining time with a 1 s interval; this is
        // how resuming after a pause works. Callers check isTimerRunning first.
        countDownTimer = new CountDownTimer(actualPomodoroTimer, 1000) {
            @Override
            public void onTick(long l) {
                if (!isTimerRunning())
                    return;

                if (pomodoroInterface != null)
                    pomodoroInterface.onTick(l);

                // Stored after the callback, so a pause keeps the last reported value.
                actualPomodoroTimer = l;
            }

            @Override
            public void onFinish() {
                if (!isTimerRunning())
                    return;

                // The listener runs while the flag is still true, and the reset below follows
                // whatever the listener does.
                if (pomodoroInterface != null)
                    pomodoroInterface.onFinish();

                actualPomodoroTimer = convertMinutesToMilliseconds(localPomodoroMinutes);
                timerRunning = false;
            }
        };
        countDownTimer.start();
        timerRunning = true;
    }

    public void pauseTimer() {
        // Keeps actualPomodoroTimer as it is, unlike cancelTimer.
        if (countDownTimer != null) {
            timerRunning = false;
            countDownTimer.cancel();
        }
    }

    public void cancelTimer() {
        if (countDownTimer != null) {
            timerRunning = false;
            countDownTimer.cancel();
        }

        actualPomodoroTimer = convertMinutesToMilliseconds(localPomodoroMinutes);
    }

    public boolean isTimerRunning() {
        return timerRunning;
    }

    private long convertMinutesToMilliseconds(int minutes) {
        // The long literal keeps the product in long arithmetic: 25 gives 1500000.
        return minutes * 60000L;
    }

    public void showPomodoroDialog(LayoutInflater inflater, FragmentManager fragmentManager) {
        View dialogView = inflater.inflate(R.layout.layout_pomodoro_settings_dialog, null);
        NumberPicker pomodoroNumberPicker = dialogView.findViewById(R.id.number_picker);

        int MIN_VALUE = 0;
        // Picker indexes run from 0 to 20, which makes 21 positions.
        int MAX_VALUE = 20;

        int DURATION_EXTRA_VALUE = 5;
        int MAX_DURATION_VALUE = MAX_VALUE + DURATION_EXTRA_VALUE;

        pomodoroNumberPicker.setMinValue(MIN_VALUE);
        pomodoroNumberPicker.setMaxValue(MAX_VALUE);
        pomodoroNumberPicker.setWrapSelectorWheel(false);

        // Picker index 0 shows the longest duration, counting down from there
        String[] displayList = new String[MAX_DURATION_VALUE];
        // Builds 25 labels, from 25 down to 1. With 21 positions, only the first 21 are used, 25
        // down to 5.
        int displayValue = MAX_DURATION_VALUE;
        for (int i = 0; i < displayList.length; i++) {
            displayList[i] = String.valueOf(displayValue);
            displayValue--;
        }
        pomodoroNumberPicker.setDisplayedValues(displayList);
        // Maps stored minutes to an index: 10 minutes gives 25 - 10 = 15, whose label is "10". A
        // throwaway manager reads the stored value.
        pomodoroNumberPicker.setValue(MAX_DURATION_VALUE - new PomodoroManager(inflater.getContext().getApplicationContext()).getPomodoroMinutes());

        ExaCustomDialog exaCustomDialog = new ExaCustomDialog(inflater.getContext().getString(R.string.pomodoro_settings_title), inflater.getContext().getString(R.string.pomodoro_settings_description), null, dialogView, null, null, inflater.getContext().getString(R.string.pomodoro_settings_save), () -> {
            // Inverse of the mapping above: index 15 gives (20 - 15) + 5 = 10 minutes.
            setPomodoroMinutes((MAX_VALUE - pomodoroNumberPicker.getValue()) + DURATION_EXTRA_VALUE);
            return null;
        }, null, null, false, false, true);
        exaCustomDialog.show(fragmentManager, "POMODORO_DIALOG");
    }

    public interface PomodoroInterface {
        void onTick(long milliseconds);

        void onFinish();
    }
}

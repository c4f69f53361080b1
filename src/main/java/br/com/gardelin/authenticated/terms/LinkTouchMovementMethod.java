/*
 * Tracks which TouchableSpan a finger went down on, and keeps that span pressed and selected while
 * the finger stays on it. onTouchEvent maps each event to a span through getPressedSpan, which
 * turns the touch point into a text offset and takes the first span covering it. The pressed span
 * is kept in a field between events, so the DOWN, MOVE and ending events of one gesture share it.
 * A click reaches the span only through the superclass on the ending event, and only if the finger
 * never left the span.
 */
package br.com.gardelin.authenticated.terms;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method that keeps the touched {@link TouchableSpan} in pressed state
 * while the finger stays over it.
 */

public class LinkTouchMovementMethod extends LinkMovementMethod {
    /**
     * Span chosen on the last DOWN; null when the touch started outside every span or the finger
     * has moved off it.
     */
    private TouchableSpan mPressedSpan;

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
        // DOWN presses and selects the span under the finger, so it redraws in its pressed colors.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPressedSpan = getPressedSpan(textView, spannable, event);
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(true);
                Selection.setSelection(spannable, spannable.getSpanStart(mPressedSpan),
                        spannable.getSpanEnd(mPressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            TouchableSpan touchedSpan = getPressedSpan(textView, spannable, event);
            // Leaving the span cancels the press for the rest of the gesture; moving back onto it
            // does not press it again, because only DOWN sets the field.
            if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                mPressedSpan.setPressed(false);
                mPressedSpan = null;
                Selection.removeSelection(spannable);
            }
        } else {
            // Any other action, such as UP, ends the gesture; the superclass runs only while a
            // span is still pressed, and that is what lets it fire the span's click.
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(false);
                super.onTouchEvent(textView, spannable, event);
            }
            mPressedSpan = null;
            Selection.removeSelection(spannable);
        }
        // The event is always consumed, even when no span was hit.
        return true;
    }

    private TouchableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {

        // View coordinates are shifted by padding and scroll to match the Layout's coordinates; a
        // touch at x 50 with 16 left padding and no scroll becomes x 34.
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();

        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        TouchableSpan[] link = spannable.getSpans(off, off, TouchableSpan.class);
        TouchableSpan touchedSpan = null;
        // Only the first returned span is used, and the end bound is inclusive, so for a span
        // covering offsets 10 to 15 a touch mapped to offset 15 still counts.
        if (link.length > 0 && positionWithinTag(off, spannable, link[0])) {
            touchedSpan = link[0];
        }
        return touchedSpan;
    }

    private boolean positionWithinTag(int position, Spannable spannable, Object tag) {
        return position >= spannable.getSpanStart(tag) && position <= spannable.getSpanEnd(tag);
    }
}

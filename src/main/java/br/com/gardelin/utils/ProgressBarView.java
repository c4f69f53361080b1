/*
 * A container view wrapping an inflated indeterminate progress bar, tinted with the app's primary
 * color on creation and shown or hidden by toggling the container's own visibility.
 */
package br.com.gardelin.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import br.com.gardelin.R;

public class ProgressBarView extends RelativeLayout {


    protected ProgressBar progressBar;

    public ProgressBarView(Context context) {
        super(context);
        init();
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // inflate attaches the layout to this view and returns this view, so findViewById then
        // searches the new children.
        injectViews(inflate(getContext(), R.layout.view_progress_bar, this));
        setColor(ColorUtils.getPrimaryColor(getContext()));
    }

    public void setColor(int color) {
        // Null when the layout lacks the progress_bar_view id, in which case tinting is skipped.
        if (progressBar != null) {
            progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            progressBar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void showProgressBar() {
        setVisibility(VISIBLE);
    }

    public void hideProgressBar() {
        // GONE also frees the layout space, unlike INVISIBLE.
        setVisibility(GONE);
    }

    public boolean isVisible() {
        // Checks this view only; it still reports true while a parent is hidden.
        return getVisibility() == VISIBLE;
    }

    private void injectViews(View view) {
        progressBar = view.findViewById(R.id.progress_bar_view);
    }
}

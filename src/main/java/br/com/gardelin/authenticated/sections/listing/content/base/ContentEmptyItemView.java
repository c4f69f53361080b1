/*
 * Full-row list item that inflates layout_content_empty_item into itself and shows the message
 * resource it is given.
 */
package br.com.gardelin.authenticated.sections.listing.content.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.gardelin.R;

public class ContentEmptyItemView extends RelativeLayout {
    protected TextView text;

    public ContentEmptyItemView(Context context) {
        super(context);
        init();
    }

    public ContentEmptyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ContentEmptyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this view as the root attaches the layout's views directly to it.
        View rootView = inflate(getContext(), R.layout.layout_content_empty_item, this);
        injectViews(rootView);
    }

    private void injectViews(View rootView) {
        text = rootView.findViewById(R.id.empty_text);
    }

    /**
     * Takes a string resource id; the Integer is unboxed, so a null would throw.
     */
    public void setText(Integer stringResource) {
        text.setText(stringResource);
    }
}

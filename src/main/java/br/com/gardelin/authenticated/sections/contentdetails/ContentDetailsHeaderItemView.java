/*
 * Draws a header row for the content details list by inflating its own layout into itself from
 * each of the three constructors. When bound, it shows only the name of the content it is given.
 * It returns null activity options, so it supplies no transition bundle.
 */
package br.com.gardelin.authenticated.sections.contentdetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.BaseListItemView;

import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;

import java.util.List;

public class ContentDetailsHeaderItemView extends BaseListItemView {

    protected TextView text;
    protected ViewGroup root;

    public ContentDetailsHeaderItemView(Context context) {
        super(context);
        init();
    }

    public ContentDetailsHeaderItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ContentDetailsHeaderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        injectViews(inflate(getContext(), R.layout.layout_content_details_header_item, this));
    }

    private void injectViews(View view) {
        root = (ViewGroup) view.findViewById(R.id.root);
        text = (TextView) view.findViewById(R.id.text);
    }


    @Override
    public void setContent(ContentTask contentTask, Content content, List<Content> contentList) {
        text.setText(content.getName());
    }

    @Override
    public ActivityOptionsCompat getOptionsCompat() {
        return null;
    }
}

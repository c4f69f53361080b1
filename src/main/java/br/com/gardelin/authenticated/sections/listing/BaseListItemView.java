package br.com.gardelin.authenticated.sections.listing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityOptionsCompat;

import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;

import java.util.List;

/**
 * A row of a content list: it shows one content of a task (with the list it belongs with) in the
 * colours of the flavour, set before the content.
 */
public abstract class BaseListItemView extends RelativeLayout {

    private int primaryColor;
    private int secondaryColor;
    private int tertiaryColor;

    public BaseListItemView(Context context) {
        super(context);
    }

    public BaseListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public int getTertiaryColor() {
        return tertiaryColor;
    }

    public void setTertiaryColor(int tertiaryColor) {
        this.tertiaryColor = tertiaryColor;
    }

    /**
     * The options of the activity this row opens; a row without a shared element gives the plain
     * ones.
     */
    public ActivityOptionsCompat getOptionsCompat() {
        return ActivityOptionsCompat.makeBasic();
    }

    public abstract void setContent(ContentTask contentTask, Content content, List<Content> contentList);
}

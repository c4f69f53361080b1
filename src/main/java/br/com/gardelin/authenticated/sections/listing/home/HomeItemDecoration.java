/*
 * Adds spacing to the items of a RecyclerView. The first item is pushed down by the tab height
 * plus the top window inset, and the last item gets a bottom gap of the given space.
 */
package br.com.gardelin.authenticated.sections.listing.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;

public class HomeItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Bottom gap in pixels for the last item.
     */
    private int space;
    private int bannerHeaderMarginTop;
    private boolean hasBannerHeader;

    public HomeItemDecoration(int space, int bannerHeaderMarginTop) {
        this.space = space;
        this.bannerHeaderMarginTop = bannerHeaderMarginTop;
    }

    /**
     * Looks up the platform's status bar height dimension by name. getIdentifier returns 0 when
     * the name is not found, and the result is then 0.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every branch below casts the parent's context to an Activity and reads the decor view's
        // root window insets.
        int position = parent.getChildAdapterPosition(view);

        // The first item is pushed below the system window insets and the tabs
        if (position == 0) {
            // From API 28, when the display has a cutout, the larger of the system window inset
            // and the cutout's safe inset is used. Example: a tab height of 48 px, a system inset
            // of 24 and a safe inset of 32 give a top offset of 32 + 48 = 80.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (((Activity) parent.getContext()).getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null) {
                    int tabHeight = parent.getResources().getDimensionPixelSize(R.dimen.tab_height);
                    outRect.top += Math.max(((Activity) parent.getContext()).getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetTop(), ((Activity) parent.getContext()).getWindow().getDecorView().getRootWindowInsets().getDisplayCutout().getSafeInsetTop()) + tabHeight;
                } else {
                    int tabHeight = parent.getResources().getDimensionPixelSize(R.dimen.tab_height);
                    outRect.top += tabHeight + ((Activity) parent.getContext()).getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetTop();
                }
            } else {
                int tabHeight = parent.getResources().getDimensionPixelSize(R.dimen.tab_height);
                outRect.top += ((Activity) parent.getContext()).getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetTop() + tabHeight;
            }
        }

        // The last item's top offset is reset to 0, so a list with a single item also loses the
        // first-item offset.
        if (position == state.getItemCount() - 1) {
            outRect.bottom = space;
            outRect.top = 0;
        }
    }

}

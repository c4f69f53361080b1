/*
 * Builds a carousel with one BannerItemView page per featured item. The ViewListener creates each
 * page when the carousel asks for its position. Each page gets the row's colors, a debounced click
 * that opens the item through the FeaturedManager, and a touch listener that drives the pressed
 * tint. The indicator uses the primary color for the current page and white for the others.
 */
package br.com.gardelin.authenticated.sections.listing.featured;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import br.com.gardelin.R;
import br.com.melrario.contextfeatured.FeaturedManager;
import br.com.melrario.contextfeatured.model.Featured;
import br.com.melrario.contextfeatured.model.FeaturedItem;

import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;
import com.draroren.content.base.ContextInfo;

public class BannerListView extends FeaturedBaseRowView {

    protected ViewGroup root;
    protected CarouselView carouselView;

    /**
     * Minimum gap in milliseconds between accepted clicks; lastClickTime is one field shared by
     * every page of this carousel.
     */
    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;
    private long lastClickTime = 0;

    public BannerListView(Context context) {
        super(context);

        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.layout_banner_list, this);

        injectViews(view);
    }

    private void injectViews(View view) {
        root = view.findViewById(R.id.root);
        carouselView = view.findViewById(R.id.carousel_view);
    }

    @Override
    public void setItem(Featured featured) {
        // Called by the carousel with a page index; each call builds a new page view for
        // featured.getFeaturedItemList().get(position).
        ViewListener viewListener = position -> {
            BannerItemView itemView = new BannerItemView(getContext());
            itemView.setPrimaryColor(getPrimaryColor());
            itemView.setSecondaryColor(getSecondaryColor());
            itemView.setTertiaryColor(getTertiaryColor());

            itemView.setItem(featured.getFeaturedItemList().get(position));

            itemView.setOnClickListener(v -> {
                // lastClickTime moves only on accepted clicks. Clicks at 1000 and 1300 ms reject
                // the second one (300 < 500), and a click at 1600 is accepted (600 ≥ 500).
                if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                ((FeaturedManager) ContextInfo.getInstance().getFeaturedManager()).openItem(getContext(), featured.getFeaturedItemList().get(position), itemView.findViewById(R.id.image), itemView.findViewById(R.id.mask));
            });

            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs after the tint changes. CANCEL clears the tint as well, covering gestures taken
            // over by the carousel's swipe.
            itemView.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        itemView.setSelected(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        itemView.setSelected(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        itemView.setSelected(false);
                        break;
                }
                return false;
            });
            return itemView;
        };

        // The page count comes from the list size, and the listener reads items by position from
        // the same list.
        carouselView.setPageCount(featured.getFeaturedItemList().size());
        carouselView.setViewListener(viewListener);
        carouselView.setStrokeWidth(0);
        carouselView.setFillColor(getPrimaryColor());
        carouselView.setPageColor(Color.WHITE);
    }
}

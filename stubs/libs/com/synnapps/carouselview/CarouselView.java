/*
 * Stand-in for the CarouselView library (com.synnapps.carouselview), which no registry here serves.
 * Written from the app's callers: only what they use.
 */
package com.synnapps.carouselview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Swipeable pages made by a ViewListener, with a row of dots at the bottom: the current page's dot
 * in the fill colour, the others in the page colour, each outlined by a stroke of the fill colour.
 */
public class CarouselView extends FrameLayout {

    private final ViewPager viewPager;
    private final Indicator indicator;
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // With no ViewListener set the pager has no pages, so no page is ever built. The
            // library instead throws a RuntimeException when it builds a page with neither an
            // ImageListener nor a ViewListener.
            return viewListener == null ? 0 : pageCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = viewListener.setViewForPosition(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    };

    private int pageCount;
    private ViewListener viewListener;
    private int fillColor = Color.WHITE;
    private int pageColor = Color.GRAY;
    private float strokeWidth;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new Indicator(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dp(24), Gravity.BOTTOM);
        addView(indicator, params);
        // The pages only change when the user swipes. The library's CarouselView, by default, also
        // moves to the next page by itself on a timer.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.invalidate();
            }
        });
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        changed();
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
        changed();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        indicator.invalidate();
    }

    public void setPageColor(int pageColor) {
        this.pageColor = pageColor;
        indicator.invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        indicator.invalidate();
    }

    private void changed() {
        adapter.notifyDataSetChanged();
        indicator.invalidate();
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class Indicator extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Indicator(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = adapter.getCount();
            if (count < 2) {
                return;
            }
            float radius = dp(3);
            float gap = dp(12);
            float x = (getWidth() - gap * (count - 1)) / 2f;
            float y = getHeight() / 2f;
            for (int i = 0; i < count; i++, x += gap) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(i == viewPager.getCurrentItem() ? fillColor : pageColor);
                canvas.drawCircle(x, y, radius, paint);
                if (strokeWidth > 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(strokeWidth);
                    paint.setColor(fillColor);
                    canvas.drawCircle(x, y, radius, paint);
                }
            }
        }
    }
}

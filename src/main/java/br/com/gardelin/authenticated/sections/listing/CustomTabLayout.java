/*
 * Material TabLayout with fixed tab text colors and an indicator narrower than its tab. Every
 * constructor funnels into init, which turns off the full-width indicator, converts a dimension
 * resource to dp and passes it to setIndicatorWidth. That method reaches the private indicator
 * strip by reflection and registers one shared pre-draw listener. Before every frame, that
 * listener rewrites the strip's private indicatorLeft and indicatorRight fields so the indicator
 * keeps the set width, centered where the tab layout placed it.
 */
package br.com.gardelin.authenticated.sections.listing;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import br.com.gardelin.R;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class CustomTabLayout extends TabLayout {

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayout(Context context, AttributeSet attrs,  int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setTabIndicatorFullWidth(false);
        // The dimension in pixels is divided by density to get dp, and setIndicatorWidth
        // multiplies it back: 48 px at density 2 gives 24 dp, then 48 px again.
        setIndicatorWidth(Math.round(getResources().getDimension(R.dimen.tab_indicator_width) / Resources.getSystem().getDisplayMetrics().density));
        setTabTextColors(ContextCompat.getColor(getContext(), R.color.default_transparent_tertiary_color), ContextCompat.getColor(getContext(), R.color.draroren_custom_tab_selected));
    }

    public void setTabWhiteColor() {
        setTabTextColors(ContextCompat.getColor(getContext(), R.color.draroren_secondary_button_text), ContextCompat.getColor(getContext(), R.color.draroren_custom_tab_selected));
    }

    /**
     * indicatorWidth is in dp. If any reflective step throws, the stack trace is printed and the
     * indicator keeps its default behavior.
     */
    public void setIndicatorWidth(int indicatorWidth) {
        try {
            //Get the indicator strip view
            Field slidingTabIndicatorField = TabLayout.class.getDeclaredField("slidingTabIndicator");
            slidingTabIndicatorField.setAccessible(true);
            LinearLayout slidingTabIndicator = (LinearLayout) slidingTabIndicatorField.get(this);

            //Set the indicator width
            int indicatorWidthPx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, indicatorWidth,
                    Resources.getSystem().getDisplayMetrics()
            );

            // Removing before adding keeps repeated calls from registering the same listener
            // twice.
            slidingTabIndicator.getViewTreeObserver().removeOnPreDrawListener(defPreDrawListener);
            slidingTabIndicator.getViewTreeObserver().addOnPreDrawListener(defPreDrawListener);
            defPreDrawListener.setTabStrip(slidingTabIndicator, indicatorWidthPx);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Keeps the indicator at a fixed width, centered under the tab.
    private DefPreDrawListener defPreDrawListener = new DefPreDrawListener();

    private class DefPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        private LinearLayout tabStrip = null;
        // Field IDs.
        private Field fieldLeft, fieldRight;
        /**
         * Target indicator width in pixels; when it is zero or less, onPreDraw leaves the
         * indicator untouched.
         */
        private int tabWidth;

        public void setTabStrip(LinearLayout tabStrip, int tabWidth) {
            try {
                this.tabStrip = tabStrip;
                this.tabWidth = tabWidth;

                Class<?> tabClass = tabStrip.getClass();
                fieldLeft = tabClass.getDeclaredField("indicatorLeft");
                fieldLeft.setAccessible(true);

                fieldRight = tabClass.getDeclaredField("indicatorRight");
                fieldRight.setAccessible(true);
            } catch (Exception ignored) {
            }
        }

        @Override
        public boolean onPreDraw() {
            try {
                if (tabWidth > 0) {
                    // Resize the indicator to the fixed width, keeping it centered.
                    int tabLeft = fieldLeft.getInt(tabStrip);
                    int tabRight = fieldRight.getInt(tabStrip);

                    // The difference between the current span and the target is split evenly
                    // across both sides. With left 100, right 300 and target 60, the difference is
                    // 140, giving left 170 and right 230, exactly 60 wide. A negative difference
                    // widens the indicator instead.
                    int tabLeftPosition = (tabRight - tabLeft - tabWidth);

                    fieldLeft.setInt(tabStrip, tabLeft + (tabLeftPosition / 2));
                    fieldRight.setInt(tabStrip, tabRight - (tabLeftPosition / 2));
                }
            } catch (Exception ignored) {
            }

            // Always returns true so the frame is drawn whether or not the resize succeeded.
            return true;
        }
    }
}

/*
 * Stand-in for the CarouselView library (com.synnapps.carouselview), which no registry here serves.
 * Written from the app's callers: only what they use.
 */
package com.synnapps.carouselview;

import android.view.View;

/**
 * Makes the page shown at a position of a CarouselView.
 */
public interface ViewListener {

    View setViewForPosition(int position);
}

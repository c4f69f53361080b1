package com.draroren.content.base.interfaces;

import android.app.Activity;

/**
 * Implemented by the activities that host the listing fragments, which reach their host through
 * it.
 */
public interface OnFragmentShowListener {
    Activity getActivity();
}

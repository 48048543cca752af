/*
 * Defines callbacks for being told that a fragment was hidden or shown, or that it scrolled by a
 * given distance and delta.
 */
package com.melsalin.messenger.activities;

public interface FragmentChangeListener {
    public void onHideFragment();
    public void onShowFragment();
    public void onScrollFragment(int distance, int dy);
}

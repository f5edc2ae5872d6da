/*
 * Declares the ad loader that the application creates once in onCreate.
 */
package com.garlavo.android.framework.providers;

import android.view.View;

public interface IAdProvider {
    /** Loads the ad of the page at url and shows it in view. */
    void loadAdvertisement(String url, View view);
}

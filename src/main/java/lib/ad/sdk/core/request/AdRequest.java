/*
 * Each setter returns the request, so both fields can be set in one chain; AdManager uses the
 * container directly, so it must be set before loading.
 */
package lib.ad.sdk.core.request;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A banner ad request: the activity and the container it shows in.
 */
public class AdRequest {
    public Activity activity;
    public ViewGroup container;

    public AdRequest setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public AdRequest setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }
}

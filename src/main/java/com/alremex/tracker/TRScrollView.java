/*
 * ScrollView that, after each batch of layout requests, posts one extra pass that lays itself out
 * at its current bounds and calls onLayout directly.
 */
package com.alremex.tracker;

import android.app.Activity;
import android.widget.ScrollView;

public class TRScrollView extends ScrollView {


    public boolean layoutRequested = false;

    public TRScrollView(Activity activity) {
        super(activity);
    }

    public void requestLayout() {
        super.requestLayout();

        // Schedule one extra layout pass (and onLayout call) per batch of layout requests.
        if(!layoutRequested){
            layoutRequested = true;
            post(new Runnable() {
                @Override
                public void run() {

                    // Cleared before the pass runs, so layout requests raised during it can
                    // schedule another pass.
                    layoutRequested = false;

                    TRScrollView.this.layout(TRScrollView.this.getLeft(), TRScrollView.this.getTop(), TRScrollView.this.getRight(), TRScrollView.this.getBottom());
                    TRScrollView.this.onLayout(false, TRScrollView.this.getLeft(), TRScrollView.this.getTop(), TRScrollView.this.getRight(), TRScrollView.this.getBottom());
                }
            });
        }
    }

}

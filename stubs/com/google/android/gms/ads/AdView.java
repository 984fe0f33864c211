// Stand-in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView). No ad ever
// fills, so it is an empty view that takes no space and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}

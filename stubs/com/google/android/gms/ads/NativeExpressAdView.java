// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: an empty
// native ad view that loads and shows no ad and uses no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
	/**
	 * Ignores the adSize and adUnitId attributes, unlike the SDK.
	 */
	public NativeExpressAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}

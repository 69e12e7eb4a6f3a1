// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: a full-screen
// ad that loads and shows nothing and uses no network.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * The listener is dropped; the SDK keeps and calls it.
	 */
	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}
}

// Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: no ad is
// ever shown, so no callback is ever made.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}

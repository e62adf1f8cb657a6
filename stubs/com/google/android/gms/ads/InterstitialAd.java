/*
 * Stand-in for the ad service's interstitial: no ad service exists here, so no ad ever loads,
 * isLoaded() stays false and there is never anything to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	/** The unit would name the ad to load; with no ad service nothing is loaded for it. */
	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}

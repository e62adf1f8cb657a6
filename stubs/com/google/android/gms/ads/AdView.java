/*
 * Stand-in for the ad service's banner view: no ad service exists here, so it loads no ad and
 * shows nothing. The layout inflates it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad service answers, so the banner stays empty. */
	public void loadAd(AdRequest adRequest) {
	}
}

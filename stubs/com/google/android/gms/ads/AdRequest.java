/*
 * Stand-in for the ad service's AdRequest: no ad service exists here. It carries nothing, and no
 * ad is ever loaded with it.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}

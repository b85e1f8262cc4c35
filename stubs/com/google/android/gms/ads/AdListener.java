// Stand-in for the Google Mobile Ads listener: never called, as no ad is ever loaded.
package com.google.android.gms.ads;

public class AdListener {
	public void onAdLoaded() {
	}
}

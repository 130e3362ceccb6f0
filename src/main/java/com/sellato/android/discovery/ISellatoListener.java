package com.sellato.android.discovery;

/**
 * Hears that a prepared view is ready to show.
 */
public interface ISellatoListener {
	
	public void onBannerReady ();
	public void onInterstitialReady ();
	public void onCustomInterstitialReady ();
	public void onFeaturedGamesReady ();
	public void onAnimatedReady ();
}

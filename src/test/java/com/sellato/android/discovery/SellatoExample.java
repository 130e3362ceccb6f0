/*
 * Sets up a plain activity with a SellatoView and a listener that prints, then plays the page's
 * side of the bridge by calling SellatoWebApp's methods directly. It prepares a banner asking for
 * it to be shown once ready, and then moves the view through the frames Banner, CornerTopRight,
 * Fullscreen, CornerBottomLeft and None. After each frame it measures the view and prints where it
 * sits and its size. Each printed line ends with the last script sent into the page, which shows
 * what each step asked of it.
 */
package com.sellato.android.discovery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sellato.android.discovery.SellatoViewMode.SellatoViewType;

/**
 * A caller's activity with a SellatoView: prepares a banner, then the web app's calls move it
 * through the frames. Robolectric runs no JavaScript, so the page's calls go through the bridge:
 * mvn -B test -Dtest=SellatoExample
 */
@RunWith (RobolectricTestRunner.class)
public class SellatoExample {
	
	private SellatoView _view;
	
	@Test
	public void example () {
		Activity caller = Robolectric.buildActivity (Activity.class).setup ().get ();
		// Making the view fills SellatoView's static handler, web app and listener fields, which
		// all later steps use.
		_view = new SellatoView (caller, new ISellatoListener () {
			public void onBannerReady () { print ("listener: banner ready"); }
			public void onInterstitialReady () { print ("listener: interstitial ready"); }
			public void onCustomInterstitialReady () { print ("listener: custom interstitial ready"); }
			public void onFeaturedGamesReady () { print ("listener: featured games ready"); }
			public void onAnimatedReady () { print ("listener: animated ready"); }
		});
		print ("set up: page " + shadowOf (_view).getLastLoadedUrl () + ", web state " + SellatoView.webapp.getWebState ());
		// The bridge object the view registered as SellatoNative is the same SellatoWebApp that
		// the page's calls would reach.
		SellatoWebApp page = (SellatoWebApp) shadowOf (_view).getJavascriptInterface ("SellatoNative");
		// Stored parameters, wrap content at bottom centre, are what the Banner frame is expected
		// to use.
		SellatoView.viewhandler.storeLayoutParameters (new FrameLayout.LayoutParams (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		
		// The web app is still Initializing here, so this prints the handler's answer to showView
		// before the page is ready.
		print ("showView while initializing: " + SellatoView.viewhandler.showView (SellatoViewType.Banner));
		// The true argument marks the banner to be shown as soon as the page reports it prepared.
		SellatoView.viewhandler.prepareView (SellatoViewType.Banner, true);
		page.onWebAppReady ();
		print ("page ready: web state " + SellatoView.webapp.getWebState ());
		// Name matching is exact, so "Banner" maps to the Banner type.
		page.onViewPrepared ("Banner");
		// The readiness event and show request are posted to the main looper and only run after
		// this idle.
		shadowOf (Looper.getMainLooper ()).idle ();
		print ("banner " + SellatoView.viewhandler.getViewModeState (SellatoViewType.Banner) + ", appear animation " + shadowOf (_view).getAnimations ());
		
		for (String frame : new String[] { "Banner", "CornerTopRight", "Fullscreen", "CornerBottomLeft", "None" }) {
			// onFrameRequested posts changeFrame to the main looper, so the idle that follows is
			// what actually moves the view.
			page.onFrameRequested (frame);
			shadowOf (Looper.getMainLooper ()).idle ();
			if (frame.equals ("Fullscreen")) {
				// Fullscreen starts SellatoFullscreenActivity from the caller, and Robolectric
				// only creates it when the test builds it from that intent; its onCreate adopts
				// the view and reports the transition.
				Robolectric.buildActivity (SellatoFullscreenActivity.class, shadowOf (caller).getNextStartedActivity ()).setup ();
			}
			// onMeasure is protected but reachable from this package; calling it with zero specs
			// shows that the size comes from the view handler alone.
			_view.onMeasure (0, 0);
			// With no parent the view is off screen; otherwise the print shows the object two
			// levels above the frame holding the view.
			print ("frame " + frame + ": parent in " + (_view.getParent () == null ? "none" : _view.getParent ().getParent ().getParent ())
				+ ", size " + _view.getMeasuredWidth () + "x" + _view.getMeasuredHeight ());
		}
		// "banner" in lower case checks that the name lookup is case sensitive.
		print ("modes: Animated " + SellatoView.viewhandler.getViewModeState (SellatoViewType.Animated) + ", \"Banner\" is "
			+ SellatoView.viewhandler.getViewTypeFromString ("Banner") + ", \"banner\" is " + SellatoView.viewhandler.getViewTypeFromString ("banner")
			+ ", current " + SellatoView.viewhandler.getCurrentViewType ());
	}
	
	private void print (String line) {
		// getLastEvaluatedJavascript gives the last call sent into the page, so each line shows
		// what that step asked the page to do.
		System.out.println (line + "; page last asked " + shadowOf (_view).getLastEvaluatedJavascript ());
	}
}

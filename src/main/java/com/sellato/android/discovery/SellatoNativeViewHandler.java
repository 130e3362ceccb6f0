/*
 * Drives the view-mode cycle between native code and the web app. prepareView and showView record
 * _lastRequestedView and forward a request to the web app. postViewChange is the return path: on
 * the current activity's UI thread it marks the mode Prepared and shows it if its
 * show-after-prepare flag is set. It then sizes banner or animated views, notifies the listener
 * and clears the flag. That flag on each SellatoViewMode is what links a prepare request to an
 * automatic show.
 */
package com.sellato.android.discovery;

import android.util.Log;
import android.view.animation.AnimationSet;

import org.json.JSONObject;

import com.sellato.android.discovery.SellatoViewMode.SellatoViewModeState;
import com.sellato.android.discovery.SellatoViewMode.SellatoViewType;

public class SellatoNativeViewHandler extends SellatoBasicViewHandler
{	
	public boolean prepareView (SellatoViewType viewType, boolean showImmediately)
	{
		return prepareView (viewType, showImmediately, null);
	}
	
	public boolean prepareView (SellatoViewType viewType, boolean showImmediately, JSONObject jsonObject)
	{
		if (viewType == null)
			return false;
		
		// The flag is written only when it is not already set, so a pending true survives later
		// calls; for example, prepareView(Banner, true) then prepareView(Banner, false) still
		// shows the banner once prepared.
		if (getViewMode (viewType).shouldShowImmediatelyAfterPrepare () != true)
			getViewMode (viewType).showImmediatelyAfterPrepare (showImmediately);
		
		_lastRequestedView = viewType;
		SellatoView.webapp.requestViewPreparation (viewType, jsonObject);
		return true;
	}
	
	public boolean showView (SellatoViewType viewType)
	{
		return showView (viewType, null);
	}
	
	public boolean showView (SellatoViewType viewType, JSONObject jsonObject)
	{
		// Refused while the web app is still initializing, a check prepareView does not make.
		if (viewType == null || SellatoView.webapp.getWebState () == SellatoWebState.Initializing)
			return false;

		_lastRequestedView = viewType;
		SellatoView.webapp.requestViewChange (viewType, jsonObject);
		
		// Marks the mode Prepared as soon as the change is requested, before the web app has
		// answered.
		if (getViewMode (viewType) != null)
			getViewMode (viewType).setState (SellatoViewModeState.Prepared);
		else
			Log.d ("Sellato", "ViewMode with viewType: " + viewType.toString() + " is NULL");
		
		return true;
	}
	
	public boolean postViewChange (SellatoViewType viewType)
	{
		if (viewType == null)
			return false;
		
		// Returns false with no work done when there is no current activity to run on.
		if (SellatoView.framehandler.getCurrentActivity () != null)
			SellatoView.framehandler.getCurrentActivity ().runOnUiThread (new SellatoPostViewChangeRunner (viewType));
		else
			return false;
		
		return true;
	}
	
	private class SellatoPostViewChangeRunner implements Runnable
	{
		private SellatoViewType _viewType = null;
				
		public SellatoPostViewChangeRunner (SellatoViewType viewType)
		{
			_viewType = viewType;
		}
		
		@Override
		public void run ()
		{
			if (getViewMode (_viewType) != null && getViewMode (_viewType).state != SellatoViewModeState.Prepared)
			{
				Log.d ("Sellato", "View: '" + _viewType.toString() + "' prepared");
				getViewMode (_viewType).setState (SellatoViewModeState.Prepared);
			}
			
			if (getViewMode (_viewType) != null && getViewMode (_viewType).shouldShowImmediatelyAfterPrepare ())
			{
				// showView sends a view-change request to the web app for the view that has just
				// been prepared.
				showView (_viewType);
				SellatoView.instance.requestLayout ();
				Log.d ("Sellato", "Showed view in postViewChange");
			}
					
			// Only Banner and Animated get native work after preparation; the other types only
			// receive the ready event.
			switch (_viewType)
			{
			case None:
				break;
			case Interstitial:
				break;
			case CustomInterstitial:
				break;
			case Banner:
				showBannerView ();
				break;
			case FeaturedGames:
				break;
			case Animated:
				showAnimatedView ();
				break;
			}			
			
			sendViewReadyEvent (_viewType);
			
			// Clearing the flag after the ready event lets the next prepareView set it afresh, so
			// one request shows the view once.
			if (getViewMode (_viewType) != null && getViewMode (_viewType).shouldShowImmediatelyAfterPrepare ())
				getViewMode (_viewType).showImmediatelyAfterPrepare (false);
		}
	}
	
	private boolean showBannerView ()
	{
		if (getViewMode (SellatoViewType.Banner) != null && getViewMode (SellatoViewType.Banner).shouldShowImmediatelyAfterPrepare ())
		{
			// Passing 1 for each spec is read by MeasureSpec as mode UNSPECIFIED with size 1, and
			// the call fills the measured size checked below.
			SellatoView.instance.onMeasure (1, 1);

			AnimationSet set = getSellatoViewAppearAnimation (SellatoView.instance);
				
			// The appear animation is skipped, and the size is logged, when no set is returned or
			// either measured dimension is zero.
			if (set != null && SellatoView.instance.getMeasuredWidth () > 0 && SellatoView.instance.getMeasuredHeight () > 0)
			{
				SellatoView.instance.startAnimation (set);
			}
			else
			{
				Log.d ("Sellato", "Animations not showing because dimensions are: " + SellatoView.instance.getMeasuredWidth() + ", " + SellatoView.instance.getMeasuredHeight());
			}

			// Returns true whenever the banner was due to show, even if the animation did not
			// start.
			return true;
		}
		
		return false;
	}
	
	private boolean showAnimatedView ()
	{
		if (getViewMode (SellatoViewType.Animated) != null && getViewMode (SellatoViewType.Animated).shouldShowImmediatelyAfterPrepare ())
		{
			SellatoView.instance.onMeasure (1, 1);
			return true;
		}
	
		return false;
	}
	
	private void sendViewReadyEvent (SellatoViewType viewType)
	{
		// Nothing is sent without a listener, and None has no callback.
		if (SellatoView.listener != null)
		{
			switch (viewType)
			{
			case None:
				break;
			case Interstitial:
				SellatoView.listener.onInterstitialReady ();
				break;
			case CustomInterstitial:
				SellatoView.listener.onCustomInterstitialReady ();
				break;
			case Banner:
				SellatoView.listener.onBannerReady ();
				break;
			case FeaturedGames:
				SellatoView.listener.onFeaturedGamesReady ();
				break;
			case Animated:
				SellatoView.listener.onAnimatedReady ();
				break;
			}
		}
	}
}

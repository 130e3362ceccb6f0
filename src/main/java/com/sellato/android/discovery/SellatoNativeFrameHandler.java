/*
 * Switches the frame that hosts SellatoView. changeFrame hands a runner to the current activity's
 * runOnUiThread and then calls the base changeFrame. The runner compares the request with
 * _lastRequestedFrame and closes an old fullscreen activity before it places the view. Fullscreen
 * starts a separate activity, while banner and corner frames go through the shared view handler's
 * applySellatoView. The runner reports the transition to the web app for every non-null type, even
 * an unchanged one, except when it has just started fullscreen.
 */
package com.sellato.android.discovery;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SellatoNativeFrameHandler extends SellatoBasicFrameHandler
{
	public boolean initFrameHandler (Activity startupActivity)
	{
		return super.initFrameHandler (startupActivity);
	}
	
	public boolean changeFrame (SellatoFrameType frameType)
	{
		// Returns false and schedules nothing when there is no frame type or no activity to run
		// on.
		if (frameType == null || _currentActivity == null)
			return false;
		
		// runOnUiThread runs the runner at once when called on the UI thread and queues it
		// otherwise, so the base changeFrame call below may run before or after the switch.
		_currentActivity.runOnUiThread (new SellatoFrameChangeRunner (frameType));
		super.changeFrame (frameType);
		
		return true;
	}
	
	private class SellatoFrameChangeRunner implements Runnable
	{
		private SellatoFrameType _frameType = null;
		
		private SellatoFrameChangeRunner (SellatoFrameType frameType)
		{
			_frameType = frameType;
		}
		
		@Override
		public void run ()
		{
			boolean didStartFullscreen = false;
			
			// An unchanged frame skips the switch, but the report below still fires, so a repeated
			// request is acknowledged without redoing the layout.
			if (_frameType != null && _currentActivity != null && _lastRequestedFrame != _frameType)
			{					
				// Leaving fullscreen finishes its separate activity before the view is placed for
				// the new frame.
				if (_lastRequestedFrame == SellatoFrameType.Fullscreen)
					finishFullscreenActivity ();
				
				switch (_frameType)
				{
					case None:
						setNoneFrame ();
						break;
					case Fullscreen:
						setFullscreenFrame ();
						didStartFullscreen = true;
						break;
					case Banner:
						setBannerFrame ();
						break;
					case CornerTopLeft:
						setAnimatedFrame (_frameType);
						break;
					case CornerTopRight:
						setAnimatedFrame (_frameType);
						break;
					case CornerBottomRight:
						setAnimatedFrame (_frameType);
						break;
					case CornerBottomLeft:
						setAnimatedFrame (_frameType);
						break;
				}	
			}
			
			// No report is sent here when this runner has just started the fullscreen activity.
			if (_frameType != null && didStartFullscreen != true)
				SellatoView.webapp.reportFrameTransitionDone (_frameType);
		}
	}
	
	/**
	 * Finishes the running SellatoFullscreenActivity. Returns true whenever a root view exists,
	 * even if nothing was finished.
	 */
	private boolean finishFullscreenActivity ()
	{
		Log.d ("Sellato", "Finishing fullscreen activity");
		View rootView = SellatoView.instance.getRootView ();

		if (rootView != null)
		{
			Activity act = SellatoFullscreenActivity.instance;

			if (act != null)
			{
				// removeAllViews clears every child of SellatoView's parent, which detaches
				// SellatoView together with any siblings.
				ViewGroup vg = (ViewGroup)SellatoView.instance.getParent ();
					
				if (vg != null)
					vg.removeAllViews ();
				else
					Log.d ("Sellato", "Cannot remove SellatoView from parent!");
				
				act.finish ();
				// Passing 0, 0 turns off the transition animation for the finish, matching the
				// NO_ANIMATION flag used when starting it.
				act.overridePendingTransition(0, 0);
			}
			
			return true;
		}
		
		return false;
	}
	
	private void setNoneFrame ()
	{
		if (_lastRequestedFrame != SellatoFrameType.None)
			SellatoView.instance.requestLayout ();
		
		SellatoView.viewhandler.removeSellatoViewFromActivity ();
	}
	
	private void setFullscreenFrame ()
	{
		SellatoView.viewhandler.removeSellatoViewFromActivity ();
		
		// The intent takes its context from the root view, but _currentActivity is the one that
		// starts it.
		Intent newIntent = new Intent (SellatoView.instance.getRootView ().getContext (), SellatoFullscreenActivity.class);
		newIntent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		_currentActivity.startActivity (newIntent);		
	}
	
	private void setBannerFrame ()
	{
		// Banner passes no layout params, unlike the corner frames below.
		SellatoView.viewhandler.applySellatoView (false, null, null);
	}
	
	private void setAnimatedFrame (SellatoFrameType frameType)
	{
		// Starts with a 1 by 1 layout and zero margins, and only the gravity changes per corner;
		// for example, CornerTopRight gives RIGHT | TOP, and any other type falls back to
		// bottom-left.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams (1, 1);
		
		params.leftMargin = 0;
		params.rightMargin = 0;
		params.topMargin = 0;
		params.bottomMargin = 0;
		
		switch (frameType)
		{
		case CornerTopLeft:
			params.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case CornerTopRight:
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		case CornerBottomRight:
			params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case CornerBottomLeft:
			params.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		default:
			params.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		}
		
		SellatoView.viewhandler.applySellatoView (false, null, params);
	}
}

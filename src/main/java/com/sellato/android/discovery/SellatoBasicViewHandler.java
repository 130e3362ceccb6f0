/*
 * Keeps the basic layout, sizing and appear-animation logic for the shared SellatoView instance,
 * plus a fixed table of view modes with lookups by type or name. applySellatoView resolves the
 * target activity and layout parameters, then posts an ApplySellatoViewRunnable to the UI thread
 * that either re-lays out the attached view or adds it as content. getSellatoViewSize turns a
 * frame type into pixels: fixed base sizes scaled by density and the scaling factor for on-screen
 * frames, or display size minus margins measured once and cached in _measuredDisplayMargins for
 * fullscreen. The prepare, show and post-change methods return false.
 */
package com.sellato.android.discovery;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.json.JSONObject;

import com.sellato.android.discovery.SellatoViewMode.SellatoViewModeState;
import com.sellato.android.discovery.SellatoViewMode.SellatoViewType;
import com.sellato.android.discovery.ISellatoFrameHandler.SellatoFrameType;

/**
 * Basic implementation of methods to use with SellatoView.
 */
public class SellatoBasicViewHandler implements ISellatoViewHandler {
	
	/**
	 * List to get viewtypes
	 */
	
	protected ArrayList<SellatoViewMode> _viewModes = null;
	/**
	 * Starts as None and changes only through setCurrentViewType, so getCurrentViewType reports
	 * the last distinct type set, not what is on screen.
	 */
	protected SellatoViewType _lastRequestedView = SellatoViewType.None;
	
	/**
	 * Basic application of views, default.
	 */
	public SellatoBasicViewHandler () {
		// The lookup methods scan this list in insertion order and return the first match, so a
		// type added twice would resolve to its first entry.
		_viewModes = new ArrayList<SellatoViewMode>();
		_viewModes.add( new SellatoViewMode(SellatoViewType.None, false) );
		_viewModes.add( new SellatoViewMode(SellatoViewType.Banner, true) );
		_viewModes.add( new SellatoViewMode(SellatoViewType.Interstitial, true) );
		_viewModes.add( new SellatoViewMode(SellatoViewType.CustomInterstitial, true) );
		_viewModes.add( new SellatoViewMode(SellatoViewType.FeaturedGames, true) );
		_viewModes.add( new SellatoViewMode(SellatoViewType.Animated, true) );
	}
	
	@Override
	public boolean prepareView (SellatoViewType viewToShow, boolean initViewAfterPreload) {
		return false;
	}
	@Override
	public boolean prepareView (SellatoViewType viewToShow, boolean initViewAfterPreload, JSONObject viewModeArgs) {
		return false;
	}
	
	@Override
	public boolean showView (SellatoViewType viewToShow) {
		return false;
	}
	@Override
	public boolean showView (SellatoViewType viewToShow, JSONObject viewModeArgs) {
		return false;
	}
	
	@Override
	public boolean postViewChange(SellatoViewType newViewType) {
		return false;
	}
	
	/**
	 * Layout parameters stored for SellatoView.
	 */
	private LayoutParams _storedLayoutParams = null;
	
	@Override
	public void storeLayoutParameters (LayoutParams layoutParams) {
		_storedLayoutParams = layoutParams;
	}
	
	@Override
	public LayoutParams getStoredLayoutParameters () {
		return _storedLayoutParams;
	}
	
	@Override
	public boolean applySellatoView (boolean isFullscreen, Activity targetActivity, LayoutParams requestedParams) {
		
		// Switching to a different activity first detaches the view from its old parent, so the
		// parent check below finds null and the runnable adds it again. A null target falls back
		// to the current activity.
		if (targetActivity != null && targetActivity != SellatoView.framehandler.getCurrentActivity()) {
			removeSellatoViewFromActivity();
			SellatoView.framehandler.setCurrentActivity(targetActivity);
		}
		else {
			targetActivity = SellatoView.framehandler.getCurrentActivity();
		}
		
		LayoutParams layoutParams = requestedParams;
		
		// Explicit parameters are remembered for later calls, and a call without them reuses the
		// last ones stored.
		if (layoutParams != null) {
			_storedLayoutParams = layoutParams;
		}
		else if (_storedLayoutParams != null) {
			layoutParams = _storedLayoutParams;
		}
		
		boolean alreadyInHierarchy = false;
		ViewGroup parent = (ViewGroup) SellatoView.instance.getParent();
		
		if (parent != null) {
			alreadyInHierarchy = true;
		}

		// Fullscreen always replaces the resolved parameters with match-parent, zero-margin
		// FrameLayout parameters, and these are not stored, so a later non-fullscreen call gets
		// the previous stored parameters back.
		if (isFullscreen) {
			layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			((FrameLayout.LayoutParams)layoutParams).leftMargin = 0;
			((FrameLayout.LayoutParams)layoutParams).rightMargin = 0;
			((FrameLayout.LayoutParams)layoutParams).topMargin = 0;
			((FrameLayout.LayoutParams)layoutParams).bottomMargin = 0;
		}

		// The view is changed only on the UI thread. It returns false when there are no parameters
		// (neither passed, stored nor fullscreen) or no current activity.
		if (layoutParams != null && SellatoView.framehandler.getCurrentActivity() != null) {
			SellatoView.framehandler.getCurrentActivity().runOnUiThread(new ApplySellatoViewRunnable (targetActivity, layoutParams, alreadyInHierarchy));
			return true;
		}
		else {
			Log.d("Sellato", "Trying to add view without LayoutParams, skipping.");
			return false;
		}
	}
	
	@Override
	public Point getSellatoViewSize(SellatoViewType viewType, SellatoFrameType requestedFrameType, SellatoView requester) {
		Point retPoint;
		// A null requester or view type yields a 0x0 size, as does a frame type the switch does
		// not handle.
		if (requester == null || viewType == null) {
			retPoint = new Point (0, 0);
		}
		else {
			View androidContentView = requester.getRootView().findViewById(android.R.id.content);
			Resources rs = requester.getRootView().getContext().getResources();
			retPoint = new Point (0, 0);
			
			switch (requestedFrameType) {
				case Fullscreen:
					retPoint = getFullscreenDimensions(androidContentView, rs);
				break;
				case Banner:
					retPoint = getOnScreenDimensions(310, 50, androidContentView, rs);
				break;
				case CornerTopLeft:
				case CornerTopRight:
				case CornerBottomRight:
				case CornerBottomLeft:
					retPoint = getOnScreenDimensions(234, 122, androidContentView, rs);
				break;
				default:
				break;
			}
			
			// Special cases
			if (viewType == SellatoViewType.Banner && requestedFrameType != SellatoFrameType.Fullscreen) {
				retPoint = getOnScreenDimensions(310, 50, androidContentView, rs);
			}
			
			if (requestedFrameType == SellatoFrameType.Fullscreen) {
				retPoint = getFullscreenDimensions(androidContentView, rs); 
			}
		}
		return retPoint;
	}
	
	@Override
	public AnimationSet getSellatoViewAppearAnimation(SellatoView requester) {
		AnimationSet retSet;
		
		if (requester == null) {
			retSet = null;
		}
		else {
			// The pivot is in absolute pixels at the view's measured centre. If the view has not
			// been measured yet, both are 0 and it grows from the top-left corner.
			Animation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, requester.getMeasuredWidth()/2, requester.getMeasuredHeight()/2);
			scaleAnimation.setDuration(1000);
			// Fill-after keeps the final scale 1 and alpha 1 once the one-second animations end
			// instead of snapping back.
			scaleAnimation.setFillEnabled(true);
			scaleAnimation.setFillAfter(true);
	
			Animation alphaAnimation = new AlphaAnimation (0.0f, 1.0f);
			alphaAnimation.setDuration(1000);
			alphaAnimation.setFillEnabled(true);
			alphaAnimation.setFillAfter(true);
			
			// Passing false lets each child animation keep its own interpolator rather than
			// sharing one from the set.
			retSet = new AnimationSet(false);
			retSet.addAnimation(scaleAnimation);
			retSet.addAnimation(alphaAnimation);
		}
		
		return retSet;
	}

	@Override
	public SellatoViewModeState getViewModeState (SellatoViewType requestedMode) {
		for (SellatoViewMode viewMode : _viewModes) {
			if (viewMode.type == requestedMode) {
				return viewMode.state;
			}
		}
		return null;
	}
	
	@Override
	public SellatoViewType getViewTypeFromString (String viewTypeString) {
		for (SellatoViewMode viewMode : _viewModes) {
			// The match is exact and case-sensitive against the enum's toString. A null or unknown
			// string returns null.
			if (viewMode.type.toString().equals(viewTypeString)) {
				return viewMode.type;
			}
		}
		return null;
	}
	
	@Override
	public SellatoViewMode getViewMode (SellatoViewType viewType) {
		for (SellatoViewMode viewMode : _viewModes) {
			if (viewMode.type == viewType) {
				return viewMode;
			}
		}
		return null;
	}
	
	@Override
	public SellatoViewType getCurrentViewType () {
		return _lastRequestedView;
	}
	
	@Override
	public boolean setCurrentViewType (SellatoViewType viewType) {
		// Returns true only when the type actually changes, so callers can tell a repeated request
		// from a new one.
		if (viewType != _lastRequestedView) {
			_lastRequestedView = viewType;
			return true;
		}
		return false;
	}
	@Override
	public void removeSellatoViewFromActivity () {
		ViewGroup vg = (ViewGroup) SellatoView.instance.getParent();
		if (vg != null) {
			vg.removeView(SellatoView.instance);
		}
	}
	
	private class ApplySellatoViewRunnable implements Runnable {
		private Activity _targetActivity = null;
		private LayoutParams _targetLayoutParams = null;
		private boolean _isAddedToView = false;
		
		/**
		 * The attached flag is taken when the runnable is created, before it runs on the UI
		 * thread.
		 */
		public ApplySellatoViewRunnable (Activity targetActivity, LayoutParams targetLayoutParams, boolean isAddedToView) {
			this._targetActivity = targetActivity;
			this._targetLayoutParams = targetLayoutParams;
			this._isAddedToView = isAddedToView;
		}
		
		@Override
		public void run() {
			// An already attached view only gets new parameters. Otherwise it is added as content
			// on the target activity.
			if (_isAddedToView) {
				SellatoView.instance.setLayoutParams(_targetLayoutParams);
			}
			else {
				_targetActivity.addContentView(SellatoView.instance, _targetLayoutParams);
			}
		}
	}
	
	/**
	 * Cached per handler; -1 on an axis means "not measured yet". Once an axis has a value, it is
	 * kept for later calls, including after a rotation.
	 */
	private Point _measuredDisplayMargins = null;
	
	/**
	 *	Get the display margins we need to use to get the fullscreen dimensions working
	 *	@param androidContentView The view we are getting the dimensions using
	 *	@param rootViewDimensions Root view dimensions, in (Width, Height) format
	 *	@return Point The required margins in (Width, Height) format
	 */
	private Point getMeasuredDisplayMargins (View androidContentView, Point rootViewDimensions) {
		if (androidContentView == null || rootViewDimensions == null) {
			return new Point (0, 0);
		}
		
		// Init if not yet measured
		if (_measuredDisplayMargins == null) {
			_measuredDisplayMargins = new Point(-1, -1);
		}
		
		Resources rs = androidContentView.getContext().getResources();
		
		// If possible, calculate the required values, we have visible rootViews to work with
		if (androidContentView.getHeight() > 0 && _measuredDisplayMargins.y < 0) {
			_measuredDisplayMargins.y = rs.getDisplayMetrics().heightPixels - rootViewDimensions.y;
		}
		
		if (androidContentView.getWidth() > 0 && _measuredDisplayMargins.x < 0) {
			_measuredDisplayMargins.x = rs.getDisplayMetrics().widthPixels - rootViewDimensions.x;
		}
		
		// Sanity check, if we still have negative margins, something failed so we return no stress
		if (_measuredDisplayMargins.y < 0 || _measuredDisplayMargins.x < 0) {
			return new Point (0, 0);
		}
		
		// The cached Point itself is returned, not a copy.
		return _measuredDisplayMargins; 
	}
	
	/**
	 * Get the virtual rootView dimensions we need to use to measure the view with SellatoView
	 * @param androidContentView The rootView we are getting the dimensions with
	 * @return Point The determined dimensions
	 */
	
	private Point getRootViewDimensions (View androidContentView) {
		int rootViewWidth = 0;
		int rootViewHeight = 0;
		
		// An unmeasured or missing content view gives 0x0, which leaves the margins unmeasured.
		if (androidContentView == null || androidContentView.getHeight() <= 0 || androidContentView.getWidth() <= 0) {
		}
		else {
			Resources rs = androidContentView.getContext().getResources();
			
			// The long side is taken as height for portrait and swapped for landscape. Example:
			// content 1080x1776 on a 1920x1080 display gives width 1776, height 1080.
			rootViewHeight = Math.max(androidContentView.getHeight(), androidContentView.getWidth());
			rootViewWidth = Math.min(androidContentView.getHeight(), androidContentView.getWidth());

			// In landscape display orientation, the longer side is the width
			if (rs.getDisplayMetrics().heightPixels < rs.getDisplayMetrics().widthPixels) {
				rootViewHeight = Math.min(androidContentView.getHeight(), androidContentView.getWidth());
				rootViewWidth = Math.max(androidContentView.getHeight(), androidContentView.getWidth());
			}
		}
		return new Point (rootViewWidth, rootViewHeight);
	}
	
	/**
	 * Return a Point with the view's dimensions, scaled by display density and the JS scaling factor.
	 * 
	 * @param areaWidth Base width before scaling (for example 310 or 234).
	 * @param areaHeight Base height before scaling (for example 50 or 122).
	 * @param androidContentView Not used in the calculation.
	 * @param rs Display settings.
	 * @return Returns the final dimensions as a Point object.
	 */
	private Point getOnScreenDimensions (int areaWidth, int areaHeight, View androidContentView, Resources rs) {
		int width = 0;
		int height = 0;

		// Example: base 310x50 at density 2.0 with a scaling factor of 1.0 gives 620x100.
		// Math.round then the int cast truncates to whole pixels.
		width = (int)Math.round(areaWidth * rs.getDisplayMetrics().density * SellatoProperties.SELLATO_JS_SCALINGFACTOR);
		height = (int)Math.round(areaHeight * rs.getDisplayMetrics().density * SellatoProperties.SELLATO_JS_SCALINGFACTOR);

		return new Point (width, height);
	}
	
	private Point getFullscreenDimensions (View androidContentView, Resources rs) {
		int width = 0;
		int height = 0;
		
		Point rootViewDimensions = getRootViewDimensions(androidContentView);
		// Display size minus the cached margin. With the 1920-pixel height and 144 margin above,
		// the fullscreen height is 1776.
		width = rs.getDisplayMetrics().widthPixels - getMeasuredDisplayMargins(androidContentView, rootViewDimensions).x;
		height = rs.getDisplayMetrics().heightPixels - getMeasuredDisplayMargins(androidContentView, rootViewDimensions).y;
		
		return new Point (width, height);
	}
}

/*
 * Declares the view side of SellatoView: asking the page to prepare or show a view type, keeping
 * layout parameters, adding the view to an activity or taking it off, and answering the size,
 * appear animation, mode state and current type. SellatoView.onMeasure asks it for the size each
 * time it measures. SellatoWebApp.onViewPrepared passes the name the page reports through
 * getViewTypeFromString and hands the result to postViewChange.
 */
package com.sellato.android.discovery;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationSet;

import org.json.JSONObject;

import com.sellato.android.discovery.SellatoViewMode.SellatoViewModeState;
import com.sellato.android.discovery.SellatoViewMode.SellatoViewType;
import com.sellato.android.discovery.ISellatoFrameHandler.SellatoFrameType;

/**
 * Prepares, shows, places and sizes the views of SellatoView.
 */
public interface ISellatoViewHandler {
	
	public boolean prepareView (SellatoViewType viewToShow, boolean initViewAfterPreload);
	public boolean prepareView (SellatoViewType viewToShow, boolean initViewAfterPreload, JSONObject viewModeArgs);
	
	public boolean showView (SellatoViewType viewToShow);
	public boolean showView (SellatoViewType viewToShow, JSONObject viewModeArgs);
	
	/**
	 * SellatoWebApp.onViewPrepared calls this with whatever getViewTypeFromString returns for the
	 * page's name, so a name it cannot map reaches here as its result for that name.
	 */
	public boolean postViewChange (SellatoViewType newViewType);
	
	public void storeLayoutParameters (LayoutParams layoutParams);
	public LayoutParams getStoredLayoutParameters ();
	
	public boolean applySellatoView (boolean isFullscreen, Activity targetActivity, LayoutParams requestedParams);
	public void removeSellatoViewFromActivity ();
	
	/**
	 * SellatoView.onMeasure passes the current view type, the frame handler's frame and itself,
	 * and uses the Point's x and y as the measured width and height, ignoring the parent's measure
	 * specs.
	 */
	public Point getSellatoViewSize (SellatoViewType viewType, SellatoFrameType requestedFrameType, SellatoView requester);
	public AnimationSet getSellatoViewAppearAnimation (SellatoView requester);
	
	/**
	 * The tests expect None to answer Prepared and the other types NotPrepared until the page or a
	 * showView marks them.
	 */
	public SellatoViewModeState getViewModeState (SellatoViewType requestedMode);
	public SellatoViewType getViewTypeFromString (String viewTypeString);
	public SellatoViewMode getViewMode (SellatoViewType viewType);
	public SellatoViewType getCurrentViewType ();
	public boolean setCurrentViewType (SellatoViewType viewType);
}

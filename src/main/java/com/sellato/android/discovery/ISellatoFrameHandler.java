package com.sellato.android.discovery;

import android.app.Activity;

/**
 * Places SellatoView in the frame that the web app asks for.
 */
public interface ISellatoFrameHandler {
	
	public enum SellatoFrameType { None, Fullscreen, Banner, CornerTopLeft, CornerTopRight, CornerBottomRight, CornerBottomLeft }
	
	public boolean initFrameHandler (Activity startupActivity);
	public boolean changeFrame (SellatoFrameType frameType);
	public SellatoFrameType getCurrentFrameType ();
	public Activity getCurrentActivity ();
	public void setCurrentActivity (Activity activity);
}

/*
 * Keeps only the activity handed in and the last frame asked for, and places or moves no view
 * itself. changeFrame and the getters just write and read the two fields, so what
 * getCurrentFrameType answers is whatever the last changeFrame call passed.
 */
package com.sellato.android.discovery;

import android.app.Activity;

/**
 * Basic frame handling: keeps the caller's activity and the last requested frame.
 */
public class SellatoBasicFrameHandler implements ISellatoFrameHandler {
	
	protected Activity _currentActivity = null;
	protected SellatoFrameType _lastRequestedFrame = SellatoFrameType.None;
	
	@Override
	public boolean initFrameHandler (Activity startupActivity) {
		// The activity is stored even when null, so a false result still leaves the handler
		// holding null.
		_currentActivity = startupActivity;
		return startupActivity != null;
	}
	
	@Override
	public boolean changeFrame (SellatoFrameType frameType) {
		// Any frame, including None or null, is stored as given, and the call always reports
		// success.
		_lastRequestedFrame = frameType;
		return true;
	}
	
	@Override
	public SellatoFrameType getCurrentFrameType () {
		return _lastRequestedFrame;
	}
	
	@Override
	public Activity getCurrentActivity () {
		return _currentActivity;
	}
	
	@Override
	public void setCurrentActivity (Activity activity) {
		_currentActivity = activity;
	}
}

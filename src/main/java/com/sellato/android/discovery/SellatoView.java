package com.sellato.android.discovery;

import android.app.Activity;
import android.graphics.Point;
import android.webkit.WebView;

/**
 * The web view that shows the Sellato web app. Making one sets up the handlers, the web app and
 * the listener that the library shares.
 */
public class SellatoView extends WebView {
	
	public static SellatoView instance = null;
	public static ISellatoFrameHandler framehandler = null;
	public static ISellatoViewHandler viewhandler = null;
	public static SellatoWebApp webapp = null;
	public static ISellatoListener listener = null;
	
	public SellatoView (Activity activity, ISellatoListener sellatoListener) {
		super (activity);
		instance = this;
		framehandler = new SellatoNativeFrameHandler ();
		framehandler.initFrameHandler (activity);
		viewhandler = new SellatoNativeViewHandler ();
		listener = sellatoListener;
		webapp = new SellatoWebApp (this);
	}
	
	/**
	 * The size comes from the view handler for the current view and frame, whatever the parent asks.
	 */
	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		Point size = viewhandler.getSellatoViewSize (viewhandler.getCurrentViewType (), framehandler.getCurrentFrameType (), this);
		setMeasuredDimension (size.x, size.y);
	}
}

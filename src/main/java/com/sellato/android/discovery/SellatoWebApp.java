package com.sellato.android.discovery;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

import com.sellato.android.discovery.SellatoViewMode.SellatoViewType;
import com.sellato.android.discovery.ISellatoFrameHandler.SellatoFrameType;

/**
 * The bridge to the Sellato web app, the page loaded into SellatoView. Requests go into the page
 * as calls on its Sellato object; the page answers through the SellatoNative interface.
 */
public class SellatoWebApp {
	
	private final SellatoView _view;
	private volatile SellatoWebState _webState = SellatoWebState.Initializing;
	
	public SellatoWebApp (SellatoView view) {
		_view = view;
		_view.getSettings ().setJavaScriptEnabled (true);
		_view.addJavascriptInterface (this, "SellatoNative");
		_view.loadUrl (SellatoProperties.SELLATO_WEBAPP_URL);
	}
	
	public SellatoWebState getWebState () {
		return _webState;
	}
	
	public void requestViewPreparation (SellatoViewType viewType, JSONObject viewModeArgs) {
		callWebApp ("prepareView", viewType.toString (), viewModeArgs);
	}
	
	public void requestViewChange (SellatoViewType viewType, JSONObject viewModeArgs) {
		callWebApp ("showView", viewType.toString (), viewModeArgs);
	}
	
	public void reportFrameTransitionDone (SellatoFrameType frameType) {
		callWebApp ("frameTransitionDone", frameType.toString (), null);
	}
	
	private void callWebApp (String function, String typeName, JSONObject args) {
		_view.evaluateJavascript ("Sellato." + function + "(" + JSONObject.quote (typeName) + ", " + args + ")", null);
	}
	
	@JavascriptInterface
	public void onWebAppReady () {
		_webState = SellatoWebState.Ready;
	}
	
	@JavascriptInterface
	public void onViewPrepared (String viewTypeName) {
		SellatoView.viewhandler.postViewChange (SellatoView.viewhandler.getViewTypeFromString (viewTypeName));
	}
	
	/**
	 * The frame changes on the UI thread, where SellatoNativeFrameHandler places the view before
	 * it records the frame.
	 */
	@JavascriptInterface
	public void onFrameRequested (String frameTypeName) {
		final SellatoFrameType frameType = SellatoFrameType.valueOf (frameTypeName);
		new Handler (Looper.getMainLooper ()).post (new Runnable () {
			@Override
			public void run () {
				SellatoView.framehandler.changeFrame (frameType);
			}
		});
	}
}

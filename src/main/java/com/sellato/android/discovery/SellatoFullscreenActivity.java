package com.sellato.android.discovery;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

import com.sellato.android.discovery.ISellatoFrameHandler.SellatoFrameType;

/**
 * Holds SellatoView full size while the web app's frame is Fullscreen.
 */
public class SellatoFullscreenActivity extends Activity {
	
	/**
	 * The running activity, which leaving Fullscreen finishes.
	 */
	static SellatoFullscreenActivity instance = null;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		instance = this;
		setContentView (SellatoView.instance, new LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		SellatoView.webapp.reportFrameTransitionDone (SellatoFrameType.Fullscreen);
	}
}

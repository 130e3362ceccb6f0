// Stand-in for the AdMob SDK (an ad service, not served by Maven Central): loadAd shows a plain
// solid placeholder banner of banner height, placed by the layout's gravity, and answers the
// listener on the UI thread as a network answer would arrive.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad
{
	private final Handler _uiHandler = new Handler (Looper.getMainLooper ());
	private final AdSize _adSize;
	private AdListener _listener = null;
	private Runnable _pendingAnswer = null;

	public AdView (Activity activity, AdSize adSize, String adUnitId)
	{
		super (activity);
		_adSize = adSize;
	}

	public void setAdListener (AdListener listener)
	{
		_listener = listener;
	}

	public void loadAd (AdRequest request)
	{
		stopLoading ();
		if (getChildCount () == 0)
		{
			View banner = new View (getContext ());
			banner.setBackgroundColor (Color.rgb (255, 193, 7));
			int height = Math.round (_adSize._heightDp * getResources ().getDisplayMetrics ().density);
			addView (banner, new LayoutParams (LayoutParams.MATCH_PARENT, height));
		}
		_pendingAnswer = new Runnable ()
		{
			@Override
			public void run ()
			{
				_pendingAnswer = null;
				if (_listener != null)
					_listener.onReceiveAd (AdView.this);
			}
		};
		_uiHandler.post (_pendingAnswer);
	}

	public void stopLoading ()
	{
		_uiHandler.removeCallbacks (_pendingAnswer);
		_pendingAnswer = null;
	}

	public void destroy ()
	{
		stopLoading ();
		removeAllViews ();
		_listener = null;
	}
}

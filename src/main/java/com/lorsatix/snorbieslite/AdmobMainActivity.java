/*
 * Shows a bottom-aligned banner ad layered over the content of a loader activity, and reports ad
 * arrival to native code. The ad is requested in onCreate and on every resume, and loading stops
 * on pause. Hide and show requests are posted as messages to a handler rather than touching the
 * view directly. Two static flags, set from different paths, must both be true before onReceiveAd
 * calls the native AdShownCallback. onDestroy detaches and destroys the view and clears the static
 * activity reference.
 */
package com.lorsatix.snorbieslite;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ideaworks3d.marmalade.LoaderActivity;

class AdmobMainActivity extends LoaderActivity implements AdListener
{
	/**
	 * Set by callbackSet and reset in onDestroy; while false, received ads only update
	 * firstAdLoaded.
	 */
	private static boolean isCallBackSet = false;
	private static boolean pausing = false;
	/**
	 * Static and never reset, so it stays true for later instances once any ad has arrived.
	 */
	private static boolean firstAdLoaded = false;
	
	private static AdmobMainActivity activity = null;
	
	private RelativeLayout layout = null;
	private AdView adView = null;
	
	// Hides (9000) or shows (9001) the banner on the UI thread
	Handler guiUpdateHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (adView == null)
				return;
			switch(msg.what)
			{
			case 9000:
				adView.setVisibility(View.GONE);
				break;
			case 9001:
				adView.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	
	public void onResume()
	{
		super.onResume();
	
		try {
		// onResume also runs right after onCreate, so a second request follows the first;
		// exceptions, including a null adView after detachAdView, are swallowed.
		adView.loadAd(new AdRequest());
	} catch (Exception e) {
	
	}
	
	}
	
	public void onPause()
	{
		super.onPause();
		try
		{
			adView.stopLoading();
		} catch(Exception e) {			
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		try {
		
		RelativeLayout layout = new RelativeLayout(this);
		adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		adView.setAdListener(this);
		adView.setGravity(Gravity.BOTTOM);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 
			RelativeLayout.LayoutParams.FILL_PARENT);
		// Together with bottom gravity, this pins the banner to the bottom edge of the full-size
		// overlay.
		rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(adView, rl);
		// addContentView adds the overlay on top of the existing content instead of replacing it.
		addContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		
		activity = this;
		
		adView.loadAd(new AdRequest());
	} catch (Exception e) {
	
	}
		
		
	}
	
	@Override
	public void onDestroy()
	{
		detachAdView();
		isCallBackSet = false;
		// Clears the reference only if it still points at this instance, so a newer instance keeps
		// it.
		if (activity == this)
			activity = null;
		super.onDestroy();
	}
	
	public boolean callbackSet()
	{
		// Returns whether an ad already arrived, because onReceiveAd calls back only for ads
		// received after registration.
		isCallBackSet = true;
		return firstAdLoaded;
	}
	
	public boolean hasAdsLoaded()
	{
		return firstAdLoaded;
	}
	
	public void hideAd()
	{
		guiUpdateHandler.sendEmptyMessage(9000);
	}
	
	public void showAd()
	{
		guiUpdateHandler.sendEmptyMessage(9001);
	}
	
	public void pause() {
	}
	public void resume() {
	}
	public void onDismissScreen(Ad ad)
	{
	}
	
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode)
	{
	}
	
	public void onLeaveApplication(Ad ad)
	{
	}
	
	public void onPresentScreen(Ad ad)
	{
	}
	
	public void onReceiveAd(Ad ad)
	{
		firstAdLoaded = true;
		if (isCallBackSet)
		{
			if (isFinishing())
				return;
			AdShownCallback();
		}
	}
	
	public void detachAdView()
	{
		if (adView != null)
		{
			// The parent is read first so the view can be removed from it after loading stops.
			ViewGroup viewgroup = (ViewGroup) adView.getParent();
			try
			{
				adView.stopLoading();
			} catch(Exception e) {			
			}
			// adView is cleared only if destroy succeeds, so a later call may run again.
			viewgroup.removeView(adView);
			try
			{
				adView.destroy();
				adView = null;
			} catch (Exception e) {
				
			}
		}
	}
	
	public native void AdShownCallback();
}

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
	private static boolean isCallBackSet = false;
	private static boolean pausing = false;
	private static boolean firstAdLoaded = false;
	
	private static AdmobMainActivity activity = null;
	
	private RelativeLayout layout = null;
	private AdView button = null;
	
	// Hides (9000) or shows (9001) the banner on the UI thread
	Handler guiUpdateHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (button == null)
				return;
			switch(msg.what)
			{
			case 9000:
				button.setVisibility(View.GONE);
				break;
			case 9001:
				button.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	
	public void onResume()
	{
		super.onResume();
	
		try {
		button.loadAd(new AdRequest());
	} catch (Exception e) {
	
	}
	
	}
	
	public void onPause()
	{
		super.onPause();
		try
		{
			button.stopLoading();
		} catch(Exception e) {			
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		try {
		
		RelativeLayout layout = new RelativeLayout(this);
		button = new AdView(this, AdSize.SMART_BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		button.setAdListener(this);
		button.setGravity(Gravity.BOTTOM);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 
			RelativeLayout.LayoutParams.FILL_PARENT);
		rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(button, rl);
		// addContentView layers the banner over the existing content instead of replacing it.
		addContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		
		activity = this;
		
		button.loadAd(new AdRequest());
	} catch (Exception e) {
	
	}
		
		
	}
	
	@Override
	public void onDestroy()
	{
		detachAdView();
		isCallBackSet = false;
		if (activity == this)
			activity = null;
		super.onDestroy();
	}
	
	/**
	 * Marks that native code wants AdShownCallback and returns whether an ad already arrived,
	 * since onReceiveAd only calls back once this flag is set.
	 */
	public boolean callbackSet()
	{
		isCallBackSet = true;
		return firstAdLoaded;
	}
	
	public boolean hasAdsLoaded()
	{
		return firstAdLoaded;
	}
	
	public void hideAd()
	{
		// Posting through the handler lets callers on other threads change visibility on the UI
		// thread.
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
	public void onDismissScreen(Ad arg0)
	{
	}
	
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1)
	{
	}
	
	public void onLeaveApplication(Ad arg0)
	{
	}
	
	public void onPresentScreen(Ad arg0)
	{
	}
	
	public void onReceiveAd(Ad arg0)
	{
		// Stays true for the life of the process; onDestroy resets only isCallBackSet.
		firstAdLoaded = true;
		if (isCallBackSet)
		{
			// Skips the native callback once the activity is finishing.
			if (isFinishing())
				return;
			AdShownCallback();
		}
	}
	
	public void detachAdView()
	{
		if (button != null)
		{
			ViewGroup viewgroup = (ViewGroup) button.getParent();
			try
			{
				button.stopLoading();
			} catch(Exception e) {			
			}
			// button is cleared only if destroy succeeds, so a later call may run again.
			viewgroup.removeView(button);
			try
			{
				button.destroy();
				button = null;
			} catch (Exception e) {
				
			}
		}
	}
	
	public native void AdShownCallback();
}

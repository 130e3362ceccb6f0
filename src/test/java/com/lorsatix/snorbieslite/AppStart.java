/*
 * Runs Main through its lifecycle under Robolectric and prints what happens, in place of
 * assertions: the layout after start, the ad and callback state, hideAd and showAd called from a
 * separate thread, a pause that lands while an ad answer is still pending, and the teardown. After
 * each step that posts work to the main looper, the test idles that looper so the posted work has
 * run before it prints.
 */
package com.lorsatix.snorbieslite;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts Main as Android would and plays the native game's calls:
 * mvn -B test -Dtest=AppStart
 */
@RunWith (RobolectricTestRunner.class)
public class AppStart
{
	@Test
	public void start () throws Exception
	{
		ShadowLog.stream = System.out;
		ActivityController<Main> controller = Robolectric.buildActivity (Main.class).setup ();
		Main main = controller.get ();
		ViewGroup content = main.findViewById (android.R.id.content);
		// Reads the layout the way MainTest does: the content frame's second child is a container
		// whose first child is the banner, and the banner's first child is the ad placeholder.
		ViewGroup banner = (ViewGroup) ((ViewGroup) content.getChildAt (1)).getChildAt (0);
		View placeholder = banner.getChildAt (0);
		System.out.println ("started: game surface " + content.getChildAt (0) + ", banner " + banner
			+ " over it, its ad at y " + placeholder.getTop () + "-" + placeholder.getBottom () + " of " + content.getHeight ());
		System.out.println ("ad loaded: " + main.hasAdsLoaded () + "; callbackSet answers " + main.callbackSet ());
		// A pause and resume asks for a new ad, whose answer is posted to the main looper; idling
		// it lets the answer, and any callback, run before the next step.
		controller.pause ().resume ();
		shadowOf (Looper.getMainLooper ()).idle ();

		// hideAd runs on a plain thread the way the native game would call it; joining and then
		// idling makes sure the UI change it posts has happened before visibility is read.
		Thread gameThread = new Thread (main::hideAd);
		gameThread.start ();
		gameThread.join ();
		shadowOf (Looper.getMainLooper ()).idle ();
		System.out.println ("hideAd from the game thread: banner visibility " + banner.getVisibility () + " (GONE is " + View.GONE + ")");
		gameThread = new Thread (main::showAd);
		gameThread.start ();
		gameThread.join ();
		shadowOf (Looper.getMainLooper ()).idle ();
		System.out.println ("showAd from the game thread: banner visibility " + banner.getVisibility () + " (VISIBLE is " + View.VISIBLE + ")");

		// The last pause comes before the looper is idled, so the answer the resume asked for
		// never runs and nothing is logged for it.
		controller.pause ().resume ().pause ();
		shadowOf (Looper.getMainLooper ()).idle ();
		System.out.println ("paused while an ad was requested: no callback above since the last resume");
		controller.resume ();
		shadowOf (Looper.getMainLooper ()).idle ();
		// After destroy, the printed parent and child count show whether the banner was detached
		// and emptied.
		controller.pause ().stop ().destroy ();
		System.out.println ("destroyed: banner parent " + banner.getParent () + ", banner children " + banner.getChildCount ());
	}
}

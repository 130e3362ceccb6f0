/*
 * Checks Main's ad behaviour under Robolectric: the banner's layout over the game surface, when
 * the arriving ad triggers the game's callback, hide and show from a non-UI thread, and what
 * pause, resume and destroy do to ad loading. Callbacks are counted as log lines tagged Marmalade,
 * and posted work runs only when a test idles the main looper. Because the ad flags are static, a
 * @Before method resets them by reflection before each test.
 */
package com.lorsatix.snorbieslite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith (RobolectricTestRunner.class)
public class MainTest
{
	/** The ad flags are static, for the life of the process: each test starts a new one. */
	@Before
	public void newProcess () throws Exception
	{
		// Both fields are set to false on the class itself, which is why field.setBoolean takes
		// null as its target.
		for (String name : new String[] { "isCallBackSet", "firstAdLoaded" })
		{
			Field field = AdmobMainActivity.class.getDeclaredField (name);
			field.setAccessible (true);
			field.setBoolean (null, false);
		}
	}

	// Each time the game's callback is reached it writes one log line tagged Marmalade, so the
	// count of those lines is the count of callbacks so far.
	private static int callbacks ()
	{
		return ShadowLog.getLogsForTag ("Marmalade").size ();
	}

	private static ViewGroup content (Main main)
	{
		return main.findViewById (android.R.id.content);
	}

	private static ViewGroup banner (Main main)
	{
		// The content frame holds the game surface at index 0 and a container at index 1, and the
		// banner is that container's first child.
		return (ViewGroup) ((ViewGroup) content (main).getChildAt (1)).getChildAt (0);
	}

	@Test
	public void startLayersTheBannerOverTheGameAtTheBottom ()
	{
		Main main = Robolectric.buildActivity (Main.class).setup ().get ();

		assertEquals (2, content (main).getChildCount ());
		View placeholder = banner (main).getChildAt (0);
		// The placeholder's bottom equals the content height, which puts the banner flush with the
		// bottom edge, and its smaller height keeps it from covering the whole game.
		assertEquals (content (main).getHeight (), placeholder.getBottom ());
		assertTrue (placeholder.getHeight () < content (main).getHeight ());
		assertTrue (main.hasAdsLoaded ());
	}

	@Test
	public void arrivingAdCallsBackOnlyOnceCallbackSetAndNotWhileFinishing ()
	{
		ActivityController<Main> controller = Robolectric.buildActivity (Main.class).setup ();
		Main main = controller.get ();
		// The ad that setup loaded arrived before callbackSet was called, so no callback has been
		// logged yet.
		assertEquals (0, callbacks ());

		assertTrue (main.callbackSet ());
		controller.pause ().resume ();
		shadowOf (Looper.getMainLooper ()).idle ();
		// callbackSet answered true because an ad had loaded, and the next ad, asked for on
		// resume, logs exactly one callback.
		assertEquals (1, callbacks ());

		// Once the activity is finishing, a further arriving ad must not log another callback, so
		// the count stays at 1.
		main.finish ();
		controller.pause ().resume ();
		shadowOf (Looper.getMainLooper ()).idle ();
		assertEquals (1, callbacks ());
	}

	@Test
	public void callbackSetBeforeAnyAdAnswersFalseAndTheFirstAdCallsBack ()
	{
		// The controller is built but not yet set up, so no ad has loaded and callbackSet answers
		// false.
		ActivityController<Main> controller = Robolectric.buildActivity (Main.class);
		assertFalse (controller.get ().callbackSet ());
		assertFalse (controller.get ().hasAdsLoaded ());

		controller.setup ();
		assertTrue (controller.get ().hasAdsLoaded ());
		// Calling callbackSet before any ad still leaves the callback armed, so the first ad,
		// loaded during setup, logs one callback.
		assertEquals (1, callbacks ());
	}

	@Test
	public void hideAndShowFromAnotherThreadChangeTheBannerOnTheUiThread () throws Exception
	{
		Main main = Robolectric.buildActivity (Main.class).setup ().get ();

		Thread gameThread = new Thread (main::hideAd);
		gameThread.start ();
		gameThread.join ();
		// Right after the thread joins, the banner is still visible, because hideAd only posts the
		// change; it lands after the idle.
		assertEquals (View.VISIBLE, banner (main).getVisibility ());
		shadowOf (Looper.getMainLooper ()).idle ();
		assertEquals (View.GONE, banner (main).getVisibility ());

		gameThread = new Thread (main::showAd);
		gameThread.start ();
		gameThread.join ();
		shadowOf (Looper.getMainLooper ()).idle ();
		assertEquals (View.VISIBLE, banner (main).getVisibility ());
	}

	@Test
	public void pauseStopsLoadingResumeRequestsAndDestroyDetachesTheBanner ()
	{
		ActivityController<Main> controller = Robolectric.buildActivity (Main.class).setup ();
		Main main = controller.get ();
		main.callbackSet ();
		ViewGroup banner = banner (main);

		// The second pause comes before the idle, so the answer requested by the resume is dropped
		// and no callback appears.
		controller.pause ().resume ().pause ();
		shadowOf (Looper.getMainLooper ()).idle ();
		assertEquals (0, callbacks ());

		controller.resume ();
		shadowOf (Looper.getMainLooper ()).idle ();
		assertEquals (1, callbacks ());

		// After destroy, the banner must be off the layout and hold no children.
		controller.pause ().stop ().destroy ();
		assertNull (banner.getParent ());
		assertEquals (0, banner.getChildCount ());
	}
}

/*
 * Tests SellatoView and its handlers under Robolectric, which runs no JavaScript. The test calls
 * the SellatoNative bridge object directly as the page would, and reads the last evaluated script
 * to see what was sent into the page. setUp builds a new view for each test, which replaces every
 * static shared part, and frame requests go through askFrame so the change posted to the main
 * looper has run before anything is asserted.
 */
package com.sellato.android.discovery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.sellato.android.discovery.ISellatoFrameHandler.SellatoFrameType;
import com.sellato.android.discovery.SellatoViewMode.SellatoViewModeState;
import com.sellato.android.discovery.SellatoViewMode.SellatoViewType;

@RunWith (RobolectricTestRunner.class)
public class SellatoViewTest {
	
	// The listener appends the name of each ready event, so the list records both which events
	// fired and in what order.
	private final List<String> _heard = new ArrayList<String> ();
	private Activity _activity;
	private SellatoView _view;
	/** The page's side of the bridge: Robolectric runs no JavaScript, so the test calls it. */
	private SellatoWebApp _page;
	
	@Before
	public void setUp () {
		_activity = Robolectric.buildActivity (Activity.class).setup ().get ();
		_view = new SellatoView (_activity, new ISellatoListener () {
			public void onBannerReady () { _heard.add ("Banner"); }
			public void onInterstitialReady () { _heard.add ("Interstitial"); }
			public void onCustomInterstitialReady () { _heard.add ("CustomInterstitial"); }
			public void onFeaturedGamesReady () { _heard.add ("FeaturedGames"); }
			public void onAnimatedReady () { _heard.add ("Animated"); }
		});
		// The registered interface is the SellatoWebApp the constructor made, and it is later
		// asserted to be SellatoView.webapp itself.
		_page = (SellatoWebApp) shadowOf (_view).getJavascriptInterface ("SellatoNative");
	}
	
	private String lastCallIntoPage () {
		return shadowOf (_view).getLastEvaluatedJavascript ();
	}
	
	// Without the idle, changeFrame would still be queued and the view would not have moved yet.
	private void askFrame (String frameName) {
		_page.onFrameRequested (frameName);
		shadowOf (Looper.getMainLooper ()).idle ();
	}
	
	@Test
	public void constructorSetsUpTheSharedParts () {
		assertSame (_view, SellatoView.instance);
		assertTrue (SellatoView.framehandler instanceof SellatoNativeFrameHandler);
		assertSame (_activity, SellatoView.framehandler.getCurrentActivity ());
		assertTrue (SellatoView.viewhandler instanceof SellatoNativeViewHandler);
		assertSame (_page, SellatoView.webapp);
		assertEquals (SellatoProperties.SELLATO_WEBAPP_URL, shadowOf (_view).getLastLoadedUrl ());
		assertNotNull (SellatoView.listener);
		assertEquals (SellatoWebState.Initializing, _page.getWebState ());
	}
	
	@Test
	public void preparedBannerIsReadyAndShownNow () {
		// prepareView sends the request into the page at once, before the page has reported ready.
		assertTrue (SellatoView.viewhandler.prepareView (SellatoViewType.Banner, true));
		assertEquals ("Sellato.prepareView(\"Banner\", null)", lastCallIntoPage ());
		_page.onWebAppReady ();
		_page.onViewPrepared ("Banner");
		shadowOf (Looper.getMainLooper ()).idle ();
		
		assertEquals (SellatoViewModeState.Prepared, SellatoView.viewhandler.getViewModeState (SellatoViewType.Banner));
		// A prepared Banner fires onBannerReady once, and because it was asked to show
		// immediately, showView is sent and an appear animation is started.
		assertEquals ("[Banner]", _heard.toString ());
		assertEquals ("Sellato.showView(\"Banner\", null)", lastCallIntoPage ());
		assertFalse (shadowOf (_view).getAnimations ().isEmpty ());
		// Showing the view clears the show-now flag, so a later preparation does not show it again
		// by itself.
		assertFalse (SellatoView.viewhandler.getViewMode (SellatoViewType.Banner).shouldShowImmediatelyAfterPrepare ());
	}
	
	@Test
	public void showNowFlagStaysUntilTheViewIsPrepared () {
		_page.onWebAppReady ();
		SellatoView.viewhandler.prepareView (SellatoViewType.Interstitial, true);
		// A later request with false does not clear the flag an earlier true request set; only
		// showing after preparation clears it.
		SellatoView.viewhandler.prepareView (SellatoViewType.Interstitial, false);
		assertTrue (SellatoView.viewhandler.getViewMode (SellatoViewType.Interstitial).shouldShowImmediatelyAfterPrepare ());
		
		_page.onViewPrepared ("Interstitial");
		shadowOf (Looper.getMainLooper ()).idle ();
		assertEquals ("Sellato.showView(\"Interstitial\", null)", lastCallIntoPage ());
		assertFalse (SellatoView.viewhandler.getViewMode (SellatoViewType.Interstitial).shouldShowImmediatelyAfterPrepare ());
	}
	
	@Test
	public void eachPreparedTypeSendsItsReadyEventAndNoneSendsNone () {
		// None is reported too, and the expected list shows it fires no event, while the other
		// five fire in declaration order.
		for (SellatoViewType type : SellatoViewType.values ()) {
			_page.onViewPrepared (type.toString ());
		}
		shadowOf (Looper.getMainLooper ()).idle ();
		assertEquals ("[Banner, Interstitial, CustomInterstitial, FeaturedGames, Animated]", _heard.toString ());
	}
	
	@Test
	public void showViewIsRefusedWhileTheWebAppInitializes () {
		// Until onWebAppReady runs, showView returns false and the type's state is left
		// NotPrepared.
		assertFalse (SellatoView.viewhandler.showView (SellatoViewType.FeaturedGames));
		assertEquals (SellatoViewModeState.NotPrepared, SellatoView.viewhandler.getViewModeState (SellatoViewType.FeaturedGames));
		
		_page.onWebAppReady ();
		assertTrue (SellatoView.viewhandler.showView (SellatoViewType.FeaturedGames));
		assertEquals ("Sellato.showView(\"FeaturedGames\", null)", lastCallIntoPage ());
		// Once the page is Ready, showView both sends showView into the page and marks the type
		// Prepared.
		assertEquals (SellatoViewModeState.Prepared, SellatoView.viewhandler.getViewModeState (SellatoViewType.FeaturedGames));
	}
	
	@Test
	public void framesPlaceTheViewAndFullscreenComesBack () {
		// A 100 by 50 bottom frame whose identity the Banner frame is expected to keep, not a
		// copy.
		FrameLayout.LayoutParams stored = new FrameLayout.LayoutParams (100, 50, Gravity.BOTTOM);
		SellatoView.viewhandler.storeLayoutParameters (stored);
		
		askFrame ("Banner");
		assertSame (stored, _view.getLayoutParams ());
		assertNotNull (_view.getParent ());
		assertEquals ("Sellato.frameTransitionDone(\"Banner\", null)", lastCallIntoPage ());
		
		// None takes the view off its parent.
		askFrame ("None");
		assertNull (_view.getParent ());
		
		askFrame ("Fullscreen");
		// Fullscreen does not move the view itself; it starts SellatoFullscreenActivity from the
		// caller's activity, and the test builds that activity from the started intent.
		Intent started = shadowOf (_activity).getNextStartedActivity ();
		assertEquals (SellatoFullscreenActivity.class.getName (), started.getComponent ().getClassName ());
		SellatoFullscreenActivity fullscreen = Robolectric.buildActivity (SellatoFullscreenActivity.class, started).setup ().get ();
		assertSame (fullscreen.findViewById (android.R.id.content), _view.getParent ());
		assertEquals ("Sellato.frameTransitionDone(\"Fullscreen\", null)", lastCallIntoPage ());
		
		// Leaving Fullscreen finishes the fullscreen activity and puts the view back in the
		// caller's content frame, then reports Banner done.
		askFrame ("Banner");
		assertTrue (fullscreen.isFinishing ());
		assertSame (_activity.findViewById (android.R.id.content), _view.getParent ());
		assertEquals ("Sellato.frameTransitionDone(\"Banner\", null)", lastCallIntoPage ());
	}
	
	@Test
	public void cornersPlaceTheViewByGravity () {
		// The two arrays are paired by index: each corner frame must give the view the gravity at
		// the same position.
		int[] gravities = { Gravity.LEFT | Gravity.TOP, Gravity.RIGHT | Gravity.TOP, Gravity.RIGHT | Gravity.BOTTOM, Gravity.LEFT | Gravity.BOTTOM };
		SellatoFrameType[] corners = { SellatoFrameType.CornerTopLeft, SellatoFrameType.CornerTopRight, SellatoFrameType.CornerBottomRight, SellatoFrameType.CornerBottomLeft };
		for (int i = 0; i < corners.length; i++) {
			askFrame (corners[i].toString ());
			assertEquals (gravities[i], ((FrameLayout.LayoutParams) _view.getLayoutParams ()).gravity);
		}
	}
	
	@Test
	@Config (qualifiers = "xhdpi")
	public void viewMeasuresToItsFrameTimesDensity () {
		SellatoView.viewhandler.prepareView (SellatoViewType.Interstitial, false);
		askFrame ("CornerTopLeft");
		_view.onMeasure (0, 0);
		assertEquals (468, _view.getMeasuredWidth ());
		assertEquals (244, _view.getMeasuredHeight ());
		
		// The stored 1 by 1 parameters do not set the measured size; the view handler's answer for
		// Banner does.
		SellatoView.viewhandler.storeLayoutParameters (new FrameLayout.LayoutParams (1, 1));
		askFrame ("Banner");
		_view.onMeasure (0, 0);
		assertEquals (620, _view.getMeasuredWidth ());
		assertEquals (100, _view.getMeasuredHeight ());
		
		askFrame ("Fullscreen");
		Robolectric.buildActivity (SellatoFullscreenActivity.class, shadowOf (_activity).getNextStartedActivity ()).setup ();
		// In Fullscreen the view is expected to measure to the full size of the fullscreen
		// activity's content frame.
		View content = (View) _view.getParent ();
		_view.onMeasure (0, 0);
		assertEquals (content.getWidth (), _view.getMeasuredWidth ());
		assertEquals (content.getHeight (), _view.getMeasuredHeight ());
	}
	
	@Test
	public void viewModesAnswerStateTypeByExactNameAndCurrentType () {
		// None starts Prepared and Animated NotPrepared; names match only with exact case, and
		// null maps to null.
		assertEquals (SellatoViewModeState.Prepared, SellatoView.viewhandler.getViewModeState (SellatoViewType.None));
		assertEquals (SellatoViewModeState.NotPrepared, SellatoView.viewhandler.getViewModeState (SellatoViewType.Animated));
		assertEquals (SellatoViewType.CustomInterstitial, SellatoView.viewhandler.getViewTypeFromString ("CustomInterstitial"));
		assertNull (SellatoView.viewhandler.getViewTypeFromString ("customInterstitial"));
		assertNull (SellatoView.viewhandler.getViewTypeFromString (null));
		assertEquals (SellatoViewType.None, SellatoView.viewhandler.getCurrentViewType ());
		// Even with false for showing, prepareView makes Animated the current view type.
		SellatoView.viewhandler.prepareView (SellatoViewType.Animated, false);
		assertEquals (SellatoViewType.Animated, SellatoView.viewhandler.getCurrentViewType ());
	}
}

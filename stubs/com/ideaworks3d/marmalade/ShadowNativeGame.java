// Stand-in for the Marmalade engine's native side, as a Robolectric shadow: the game's native
// AdShownCallback only logs that it was reached. robolectric.properties names it.
package com.ideaworks3d.marmalade;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements (className = "com.lorsatix.snorbieslite.AdmobMainActivity")
public class ShadowNativeGame extends ShadowActivity
{
	@Implementation
	protected void AdShownCallback ()
	{
		Log.i ("Marmalade", "AdShownCallback reached");
	}
}

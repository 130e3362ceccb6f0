// Stand-in for the Marmalade engine's loader: an Activity that shows a plain placeholder game
// surface where the native game would draw.
package com.ideaworks3d.marmalade;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class LoaderActivity extends Activity
{
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		View gameSurface = new View (this);
		gameSurface.setBackgroundColor (Color.rgb (25, 60, 120));
		setContentView (gameSurface);
	}
}

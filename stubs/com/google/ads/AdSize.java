// Stand-in for the AdMob SDK (an ad service, not served by Maven Central): a banner's size.
package com.google.ads;

public class AdSize
{
	public static final AdSize SMART_BANNER = new AdSize (50);

	final int _heightDp;

	private AdSize (int heightDp)
	{
		_heightDp = heightDp;
	}
}

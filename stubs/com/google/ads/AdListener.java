// Stand-in for the AdMob SDK (an ad service, not served by Maven Central): hears an ad arrive.
package com.google.ads;

public interface AdListener
{
	public void onReceiveAd (Ad ad);
}

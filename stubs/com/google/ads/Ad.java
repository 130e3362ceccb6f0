// Stand-in for the AdMob SDK (an ad service, not served by Maven Central): an ad that arrived.
package com.google.ads;

public interface Ad
{
}

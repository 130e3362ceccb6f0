package com.sellato.android.discovery;

/**
 * Settings of the Sellato library.
 */
public class SellatoProperties {
	
	public static final double SELLATO_JS_SCALINGFACTOR = 1.0;
	
	/**
	 * The web app's address, read when a SellatoView is made; the system property
	 * sellato.webapp.url sets it.
	 */
	public static String SELLATO_WEBAPP_URL = System.getProperty ("sellato.webapp.url", "file:///android_asset/sellato-webapp.html");
}

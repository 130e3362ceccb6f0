package com.sellato.android.discovery;

/**
 * The state of the Sellato web app loaded into SellatoView.
 */
public enum SellatoWebState { Initializing, Ready }

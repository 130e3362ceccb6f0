/*
 * Pairs one view type with whether it is ready to show and with a flag asking for it to be shown
 * as soon as it gets ready. The state field and the flag change only through their setters, in any
 * order.
 */
package com.sellato.android.discovery;

/**
 * A view type of SellatoView and its preparation state.
 */
public class SellatoViewMode {
	
	public enum SellatoViewType { None, Banner, Interstitial, CustomInterstitial, FeaturedGames, Animated }
	
	public enum SellatoViewModeState { NotPrepared, Prepared }
	
	/**
	 * Both public fields are set by the only constructor, so they are null only if a caller
	 * assigns null later.
	 */
	public SellatoViewType type = null;
	public SellatoViewModeState state = null;
	/**
	 * Starts false and nothing in this class clears it, so whoever acts on it must reset it with
	 * showImmediatelyAfterPrepare (false).
	 */
	private boolean _showImmediatelyAfterPrepare = false;
	
	/**
	 * A mode that needs no preparation starts Prepared.
	 */
	public SellatoViewMode (SellatoViewType viewType, boolean needsPreparation) {
		type = viewType;
		state = needsPreparation ? SellatoViewModeState.NotPrepared : SellatoViewModeState.Prepared;
	}
	
	public void setState (SellatoViewModeState newState) {
		state = newState;
	}
	
	public void showImmediatelyAfterPrepare (boolean showImmediately) {
		_showImmediatelyAfterPrepare = showImmediately;
	}
	
	public boolean shouldShowImmediatelyAfterPrepare () {
		return _showImmediatelyAfterPrepare;
	}
}

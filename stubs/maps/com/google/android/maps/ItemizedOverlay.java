// Stand-in for the Google Maps add-on's ItemizedOverlay: a list of pins sharing one marker; nothing is drawn.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay extends Overlay {
	/** The marker is what the real overlay draws at each pin; this one draws none. */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	/** Puts the marker's bottom centre on the pin's point. */
	protected static Drawable boundCenterBottom(Drawable balloon) {
		int width = balloon.getIntrinsicWidth();
		int height = balloon.getIntrinsicHeight();
		balloon.setBounds(-width / 2, -height, width - width / 2, 0);
		return balloon;
	}

	/** The real overlay reads size() and createItem() here to redraw its pins; this one draws none. */
	protected final void populate() {
	}

	protected abstract OverlayItem createItem(int i);

	public abstract int size();

	protected boolean onTap(int index) {
		return false;
	}
}

// Stand-in for the Google Maps add-on's Overlay: something a MapView holds over the map; nothing is drawn.
package com.google.android.maps;

/**
 * The real Overlay has draw and tap hooks; this one has none.
 */
public abstract class Overlay {
}

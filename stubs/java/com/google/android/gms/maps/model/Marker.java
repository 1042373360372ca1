// Stand-in for Google Play services' com.google.android.gms.maps.model.Marker: the handle
// GoogleMap.addMarker gives back (the app reads nothing from it). The marker itself is a row of
// the stand-in map's list.
package com.google.android.gms.maps.model;

/**
 * Has no members, where Google's Marker offers methods such as remove and setPosition.
 */
public final class Marker {
}

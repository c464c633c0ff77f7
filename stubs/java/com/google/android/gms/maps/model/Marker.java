// Stand-in for Google Maps' Marker (see README).
package com.google.android.gms.maps.model;

public final class Marker {

    private final String title;
    private final LatLng position;

    public Marker(MarkerOptions options) {
        this.title = options.title;
        this.position = options.position;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}

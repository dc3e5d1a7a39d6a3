// Stand-in for Huawei HMS Map Kit's Marker: one entry of its map's marker list.
package com.huawei.hms.maps.model;

import java.util.List;

public final class Marker {

    private final LatLng position;

    private final String title;

    private final List<Marker> owner;

    private boolean infoWindowShown;

    public Marker(LatLng position, String title, List<Marker> owner) {
        this.position = position;
        this.title = title;
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
        infoWindowShown = false;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}

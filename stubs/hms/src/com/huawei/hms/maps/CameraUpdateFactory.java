// Stand-in for Huawei HMS Map Kit's CameraUpdateFactory.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private static final float MIN_ZOOM = 3f;

    private static final float MAX_ZOOM = 20f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(position -> new CameraPosition(latLng, clamp(zoom)));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(position -> new CameraPosition(position.target, clamp(position.zoom + 1)));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(position -> new CameraPosition(position.target, clamp(position.zoom - 1)));
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}

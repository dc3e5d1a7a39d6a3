// Stand-in for Huawei HMS Map Kit's HuaweiMap: keeps the camera, the markers and the camera listeners.
package com.huawei.hms.maps;

import android.view.View;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class HuaweiMap {

    public static final int REASON_GESTURE = 1;

    public static final int REASON_DEVELOPER_ANIMATION = 3;

    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final View view;

    private final UiSettings uiSettings = new UiSettings();

    private final List<Marker> markers = new ArrayList<>();

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 3f);

    private OnCameraMoveStartedListener moveStartedListener;

    private OnCameraIdleListener idleListener;

    HuaweiMap(View view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        cameraMoveStarted(REASON_DEVELOPER_ANIMATION);
        cameraPosition = update.apply(cameraPosition);
        cameraIdle();
    }

    /** Nothing is drawn, so an animation ends at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition, view.getWidth(), view.getHeight());
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle(), markers);
        markers.add(marker);
        return marker;
    }

    void cameraMoveStarted(int reason) {
        if (moveStartedListener != null) {
            moveStartedListener.onCameraMoveStarted(reason);
        }
    }

    void cameraIdle() {
        if (idleListener != null) {
            idleListener.onCameraIdle();
        }
    }

    /** Moves the camera so that the point dx, dy pixels off the centre becomes the centre. */
    void panBy(float dx, float dy) {
        LatLng target = getProjection().fromScreenLocation(
                new android.graphics.Point(Math.round(view.getWidth() / 2f + dx), Math.round(view.getHeight() / 2f + dy)));
        cameraPosition = new CameraPosition(target, cameraPosition.zoom);
    }
}

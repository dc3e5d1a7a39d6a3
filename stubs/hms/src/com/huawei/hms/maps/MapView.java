// Stand-in for Huawei HMS Map Kit's MapView: draws nothing, keeps one HuaweiMap (camera, markers, listeners).
package com.huawei.hms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.huawei.hms.maps.foundation.cache.CacheConfig;

public class MapView extends FrameLayout {

    private final HuaweiMap map = new HuaweiMap(this);

    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean destroyed;

    private float lastX;

    private float lastY;

    public MapView(Context context) {
        super(context);
        CacheConfig.setContext(context);
    }

    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    /** The map is handed over on the main thread once the current message is done, as the SDK does. */
    public void getMapAsync(OnMapReadyCallback callback) {
        handler.post(() -> {
            if (!destroyed) {
                callback.onMapReady(map);
            }
        });
    }

    /** A drag moves the camera as a gesture: move-started with REASON_GESTURE, idle when the finger lifts. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                map.cameraMoveStarted(HuaweiMap.REASON_GESTURE);
                return true;
            case MotionEvent.ACTION_MOVE:
                map.panBy(lastX - event.getX(), lastY - event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                map.cameraIdle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

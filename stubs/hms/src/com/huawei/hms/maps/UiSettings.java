// Stand-in for Huawei HMS Map Kit's UiSettings: keeps the settings, shows no controls.
package com.huawei.hms.maps;

public class UiSettings {

    private boolean zoomControlsEnabled = true;

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}

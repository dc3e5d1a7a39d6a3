// Stand-in for Huawei HMS Location Kit's fused client: reports the one point of the setting talent.location=lat,lng.
package com.huawei.hms.location;

import android.location.Location;

import com.huawei.hmf.tasks.Task;

public class FusedLocationProviderClient {

    /** System property holding the device's position as "latitude,longitude". */
    public static final String LOCATION_PROPERTY = "talent.location";

    /** Used when the property is not set. */
    private static final String DEFAULT_LOCATION = "39.9087,116.3975";

    public Task<Location> getLastLocation() {
        String setting = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION);
        String[] parts = setting.split(",");
        try {
            if (parts.length != 2) {
                throw new NumberFormatException(setting);
            }
            Location location = new Location("fused");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setTime(System.currentTimeMillis());
            return Task.fromResult(location);
        } catch (NumberFormatException e) {
            return Task.fromException(new IllegalArgumentException("bad " + LOCATION_PROPERTY + ": " + setting, e));
        }
    }
}

// Stand-in for the RongCloud IMLib SDK: the coordinate system of a location.
package io.rong.imlib.location;

public enum RealTimeLocationType {
    WGS84(0), GCJ02(1), BD09(2);

    private final int value;

    RealTimeLocationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

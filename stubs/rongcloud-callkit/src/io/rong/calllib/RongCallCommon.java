// Stand-in for the RongCloud CallLib SDK: call constants.
package io.rong.calllib;

public class RongCallCommon {
    public enum CallMediaType {
        AUDIO, VIDEO
    }
}

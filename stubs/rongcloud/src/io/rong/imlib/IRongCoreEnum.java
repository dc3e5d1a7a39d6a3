// Stand-in for the RongCloud IMLib SDK: error codes of the core client.
package io.rong.imlib;

public interface IRongCoreEnum {
    enum CoreErrorCode {
        PARAMETER_ERROR(33003);

        private final int code;

        CoreErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }
}

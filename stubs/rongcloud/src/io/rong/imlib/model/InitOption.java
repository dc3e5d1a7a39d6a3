// Stand-in for the RongCloud IMLib SDK: init options (none apply in-process).
package io.rong.imlib.model;

public class InitOption {
    private InitOption() {
    }

    public static class Builder {
        public InitOption build() {
            return new InitOption();
        }
    }
}

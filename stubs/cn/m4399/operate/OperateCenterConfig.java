/*
 * The builder keeps only the game key and orientation, which OperateCenter's init logs. Every
 * other setter, and the builder's constructor, ignores its argument.
 */
package cn.m4399.operate;

import android.content.Context;

/**
 * Stand-in for the 4399 channel SDK's settings (the SDK is not served by any registry). Keeps the
 * values its OperateCenter stand-in reports.
 */
public class OperateCenterConfig {

    String gameKey;
    int orientation;

    public enum PopLogoStyle {
        POPLOGOSTYLE_FOUR
    }

    public enum PopWinPosition {
        POS_LEFT
    }

    public static class Builder {

        private final OperateCenterConfig config = new OperateCenterConfig();

        public Builder(Context context) {
        }

        public Builder setDebugEnabled(boolean debug) {
            return this;
        }

        public Builder setGameKey(String gameKey) {
            config.gameKey = gameKey;
            return this;
        }

        public Builder setOrientation(int orientation) {
            config.orientation = orientation;
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle style) {
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition position) {
            return this;
        }

        public Builder setSupportExcess(boolean supportExcess) {
            return this;
        }

        public OperateCenterConfig build() {
            return config;
        }
    }
}

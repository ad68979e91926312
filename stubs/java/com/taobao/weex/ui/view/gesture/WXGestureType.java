// Stands in for Weex's com.taobao.weex.ui.view.gesture.WXGestureType: a gesture a page listens to.
package com.taobao.weex.ui.view.gesture;

public interface WXGestureType {
    enum LowLevelGesture implements WXGestureType {
        ACTION_DOWN("touchstart"), ACTION_MOVE("touchmove"), ACTION_UP("touchend"), ACTION_CANCEL("touchcancel");

        private final String description;

        LowLevelGesture(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return description;
        }
    }

    enum HighLevelGesture implements WXGestureType {
        /**
         * Weex's HighLevelGesture also has PAN_START, PAN_MOVE and PAN_END (panstart, panmove,
         * panend); this stub does not.
         */
        SWIPE("swipe"), LONG_PRESS("longpress"), HORIZONTALPAN("horizontalpan"), VERTICALPAN("verticalpan");

        private final String description;

        HighLevelGesture(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return description;
        }
    }
}

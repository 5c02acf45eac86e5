// Stand-in for the Balloon library's ArrowPositionRules.
package com.skydoves.balloon;

public enum ArrowPositionRules {
    ALIGN_ANCHOR
}

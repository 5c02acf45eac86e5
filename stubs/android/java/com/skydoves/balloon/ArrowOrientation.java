// Stand-in for the Balloon library's ArrowOrientation.
package com.skydoves.balloon;

public enum ArrowOrientation {
    RIGHT
}

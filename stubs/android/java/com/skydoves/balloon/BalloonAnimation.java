// Stand-in for the Balloon library's BalloonAnimation.
package com.skydoves.balloon;

public enum BalloonAnimation {
    FADE
}

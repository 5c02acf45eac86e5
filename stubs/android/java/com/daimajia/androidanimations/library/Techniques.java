// Stand-in for AndroidViewAnimations' Techniques: the slide-in animations the app uses.
package com.daimajia.androidanimations.library;

public enum Techniques {
    SlideInLeft,
    SlideInRight
}

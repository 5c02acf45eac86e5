// Stand-in for AndroidViewAnimations' YoYo: runs a slide-in translate animation on a view.
package com.daimajia.androidanimations.library;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class YoYo {

    private final Techniques technique;
    /**
     * Stays 0 unless duration() is called, so the slide ends at once; the library's YoYo defaults
     * to one second.
     */
    private long duration;
    private int repeat;

    private YoYo(Techniques technique) {
        this.technique = technique;
    }

    public static YoYo with(Techniques technique) {
        return new YoYo(technique);
    }

    public YoYo duration(long duration) {
        this.duration = duration;
        return this;
    }

    public YoYo repeat(int times) {
        this.repeat = times;
        return this;
    }

    public void playOn(View view) {
        float from = technique == Techniques.SlideInLeft ? -1f : 1f;
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, from, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(duration);
        animation.setRepeatCount(repeat);
        view.startAnimation(animation);
    }
}

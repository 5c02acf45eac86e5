// Stand-in for the Balloon library's BalloonSizeSpec: the size that wraps the content.
package com.skydoves.balloon;

import android.view.ViewGroup;

public class BalloonSizeSpec {

    public static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
}

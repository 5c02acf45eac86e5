// Stand-in for the Glide image loading library's entry point (com.bumptech.glide.Glide).
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static Glide with(Context context) {
        return new Glide();
    }

    public RequestBuilder load(Object model) {
        return new RequestBuilder(model);
    }
}

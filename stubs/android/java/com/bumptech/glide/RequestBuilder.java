// Stand-in for Glide's RequestBuilder: shows a drawable id at once, or fetches an http(s)
// address off the main thread and shows the decoded bitmap on the main thread.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Unlike Glide, this stub keeps no cache and never cancels a request, so an earlier fetch may
 * still land on a reused ImageView; models other than a resource id or an http(s) string get at
 * most the placeholder.
 */
public class RequestBuilder {

    private final Object model;
    private boolean centerCrop;
    private int placeholderId;

    RequestBuilder(Object model) {
        this.model = model;
    }

    public RequestBuilder centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestBuilder placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public void into(final ImageView view) {
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            return;
        }
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        if (model instanceof String
                && (((String) model).startsWith("http://") || ((String) model).startsWith("https://"))) {
            final String address = (String) model;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = fetch(address);
                    if (bitmap != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private static Bitmap fetch(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e("Glide", "could not load " + address, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

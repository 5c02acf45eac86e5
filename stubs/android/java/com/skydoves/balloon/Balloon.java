// Stand-in for the Balloon tooltip library's Balloon: a popup window beside the anchor that
// shows the text (as HTML when asked) in the given colours. It draws no arrow.
package com.skydoves.balloon;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public class Balloon {

    private final PopupWindow popup;
    private final TextView textView;

    private Balloon(Builder builder) {
        Context context = builder.context;
        textView = new TextView(context);
        textView.setText(builder.textIsHtml
                ? Html.fromHtml(builder.text.toString(), Html.FROM_HTML_MODE_LEGACY)
                : builder.text);
        textView.setTextSize(builder.textSize);
        textView.setTextColor(builder.textColor);
        textView.setGravity(builder.textGravity);
        int padding = (int) dp(context, builder.padding);
        textView.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        background.setCornerRadius(dp(context, builder.cornerRadius));
        textView.setBackground(background);
        textView.setAlpha(builder.alpha);
        popup = new PopupWindow(textView, builder.width, builder.height);
        popup.setOutsideTouchable(true);
        if (builder.balloonAnimation == BalloonAnimation.FADE) {
            popup.setAnimationStyle(android.R.style.Animation_Toast);
        }
    }

    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public void showAlignLeft(View anchor) {
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = textView.getMeasuredWidth();
        int height = textView.getMeasuredHeight();
        popup.showAsDropDown(anchor, -width, -(anchor.getHeight() + height) / 2);
    }

    public static class Builder {

        private final Context context;
        private int width = BalloonSizeSpec.WRAP;
        private int height = BalloonSizeSpec.WRAP;
        private float textSize = 12f;
        private float cornerRadius;
        private float alpha = 1f;
        private int padding;
        private int textGravity;
        private CharSequence text = "";
        private int textColor;
        private boolean textIsHtml;
        private int backgroundColor;
        private BalloonAnimation balloonAnimation;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * This setter and the three arrow setters after it ignore their arguments, unlike the
         * library, where they set the arrow's size, orientation, alignment rule and position.
         */
        public Builder setArrowSize(int size) {
            return this;
        }

        public Builder setArrowOrientation(ArrowOrientation orientation) {
            return this;
        }

        public Builder setArrowPositionRules(ArrowPositionRules rules) {
            return this;
        }

        public Builder setArrowPosition(float position) {
            return this;
        }

        /**
         * Stores the value as given, with no check and no dp conversion, and build hands it to the
         * PopupWindow as pixels; the library's setWidth and setHeight take dp and reject values
         * that are neither positive nor WRAP.
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setTextSize(float size) {
            textSize = size;
            return this;
        }

        public Builder setCornerRadius(float radius) {
            cornerRadius = radius;
            return this;
        }

        public Builder setAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder setTextGravity(int gravity) {
            textGravity = gravity;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder setTextIsHtml(boolean isHtml) {
            textIsHtml = isHtml;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setBalloonAnimation(BalloonAnimation animation) {
            balloonAnimation = animation;
            return this;
        }

        public Balloon build() {
            return new Balloon(this);
        }
    }
}

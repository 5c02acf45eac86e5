// Stand-in for the KaTeX MathView (katex.hourglass.in.mathlib.MathView): a TextView that
// shows the given text rendered as HTML.
package katex.hourglass.in.mathlib;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class MathView extends TextView {

    public MathView(Context context) {
        super(context);
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayText(String text) {
        setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    }

    public void setViewBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}

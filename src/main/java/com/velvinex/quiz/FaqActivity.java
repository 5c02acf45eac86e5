/*
 * Displays a fixed help page as HTML inside a MathView from the KaTeX math library, with size-16
 * black text on a white background. The page is an ordered list in which each question is a red
 * span and its answers are nested green items. The back control only finishes the activity,
 * returning to whatever screen opened it.
 */
package com.velvinex.quiz;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import katex.hourglass.in.mathlib.MathView;

public class FaqActivity extends AppCompatActivity {
    MathView faqs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        faqs = (MathView)findViewById(R.id.faqs);
        // Text size and both colors are set before the content, so the view renders with them.
        faqs.setTextSize(16);
        // ContextCompat resolves the platform color resource to an ARGB int, as the MathView
        // setters expect.
        faqs.setTextColor(ContextCompat.getColor(getApplicationContext(),android.R.color.black));
        faqs.setViewBackgroundColor(ContextCompat.getColor(getApplicationContext(),android.R.color.white));
        // Each top-level list item pairs a red heading with a nested list of green answers.
        // Editing an entry means keeping the span and list tags balanced across these Java string
        // pieces.
        faqs.setDisplayText("<ol>\n" +
                "<li><span style=\"color: #ff0000;\">Nothing Displays in the app</span>\n" +
                "<ul>\n<li><span style=\"color: #008000;\">Internet connection is needed to display questions on this app</span></li>\n" +
                "</ul>\n" +
                "</li>\n" +
                "<li><span style=\"color: #ff0000;\">Questions doesn't display fully</span>\n" +
                "<ul>\n" +
                "<li><span style=\"color: #008000;\">It is important to note the</span> <span style=\"color: red;\">\"red\"</span> <span style=\"color: #008000;\">scroll bar on the right-side of the question. Scroll to display the remaining contents of the question</span></li>\n" +
                "</ul>\n" +
                "</li>\n" +
                "<li><span style=\"color: #ff0000;\">How to answer Math or Calculation Theory questions</span>\n" +
                "<ul>\n" +
                "<li><span style=\"color: #008000;\">Enter your final answers only for calculations based questions and not the whole solution process</span></li>\n" +
                "</ul>\n" +
                "</li>\n" +
                "<li><span style=\"color: #ff0000;\">How to answer Definition,state examples and explain Theory questions</span>\n" +
                "<ul>\n" +
                "<li><span style=\"color: #008000;\">Enter your answers to the best of your ability. WASSCE PASCO's A.I is intelligent enough to grade your score</span></li>\n" +
                "</ul>\n" +
                "</li>\n" +
                "<li><span style=\"color: #ff0000;\">Suggestions/Report a bug</span>\n" +
                "<ul>\n" +
                "<li><span style=\"color: #008000;\">Your Suggestions</span></li>\n" +
                "<li><span style=\"color: #008000;\">Reports of bugs</span></li>\n" +
                "<li><span style=\"color: #008000;\">Report wrong answers</span></li>\n" +
                "<li><a id=\"open\" class=\"left\" style=\"color: red;\" href=\"#\"><span style=\"color: #008000;\">Contact us</span> </a></li>\n" +
                "</ul>\n" +
                "</li>\n" +
                "<li><span style=\"color: #ff0000;\">Answers</span> <br />\n" +
                "<ul>\n" +
                "<li><span style=\"color: #008000;\">Answers are displayed by clicking on the green \"view answer\" button</span></li>\n" +
                "</ul>\n" +
                "</li>\n" +
                "</ol>");

    }

    /**
     * Unlike the back handlers of the other screens, this one does not start MainActivity; the
     * system back button also keeps its default behavior.
     */
    public void BACK(View view) {
        finish();
    }
}

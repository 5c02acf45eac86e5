package com.velvinex.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import katex.hourglass.in.mathlib.MathView;

public class AnswerBottomSheet extends BottomSheetDialogFragment {

    String answers;

    /**
     * The answer text arrives only through this constructor and is held in a field rather than in
     * fragment arguments.
     */
    public AnswerBottomSheet(String answers){
        this.answers = answers;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.answer_bottom_sheet, container, false);
        ImageView closeButton = view.findViewById(R.id.closeBTN);
        MathView answerExplanation = view.findViewById(R.id.answerExplanation);

        // MathView renders the text, so answers may carry math markup as well as plain text.
        answerExplanation.setDisplayText(answers);
        answerExplanation.setTextSize(18);
        // Black on white is set explicitly so the sheet looks the same whatever the app theme.
        answerExplanation.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.black));
        answerExplanation.setViewBackgroundColor(ContextCompat.getColor(requireContext(), android.R.color.white));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });



        return  view;
    }
}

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
     * Used when the system recreates the sheet, e.g. after a rotation; the answer text then comes
     * back from the fragment arguments.
     */
    public AnswerBottomSheet() {
    }

    /**
     * The answer text is kept in the fragment arguments, so it survives the sheet's recreation.
     */
    public AnswerBottomSheet(String answers){
        Bundle arguments = new Bundle();
        arguments.putString("answers", answers);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.answer_bottom_sheet, container, false);
        ImageView closeButton = view.findViewById(R.id.closeBTN);
        MathView answerExplanation = view.findViewById(R.id.answerExplanation);

        // MathView renders the text, so answers may carry math markup as well as plain text.
        answers = getArguments().getString("answers");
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

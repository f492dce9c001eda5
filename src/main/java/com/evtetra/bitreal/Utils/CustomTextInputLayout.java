package com.evtetra.bitreal.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

// TextInputLayout that can clear the color filter an error leaves on its EditText
public class CustomTextInputLayout extends TextInputLayout {

    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Clear the error color from the EditText background
    public void clearEditTextColorfilter() {
        EditText editText = getEditText();
        if (editText != null && editText.getBackground() != null) {
            Drawable background = editText.getBackground();
            background.clearColorFilter();
        }
    }
}

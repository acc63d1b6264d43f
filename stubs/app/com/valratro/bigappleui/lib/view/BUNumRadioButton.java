// Stand-in for the missing outside framework class com.valratro.bigappleui.lib.view.BUNumRadioButton: written from its callers in this app.
package com.valratro.bigappleui.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Tab button of a RadioGroup tab bar. The framework's button can show a number badge, but the app
 * never sets a number, so here it is a plain RadioButton.
 */
public class BUNumRadioButton extends RadioButton {

    public BUNumRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

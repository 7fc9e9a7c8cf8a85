/*
 * Stand-in for the data-binding runtime's adapters, whose library is not served here: the one
 * TextView adapter that the bindings call.
 */
package android.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Null over empty text calls setText here, while the library skips it.
 */
public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        if (!TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }
}

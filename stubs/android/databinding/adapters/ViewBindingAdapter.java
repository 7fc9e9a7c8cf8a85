/*
 * Stand-in for the data-binding runtime's adapters, whose library is not served here: the one
 * View adapter that the bindings call.
 */
package android.databinding.adapters;

import android.view.View;

public class ViewBindingAdapter {

    /** Sets the listener, then whether the view is clickable (setOnClickListener makes it so). */
    public static void setOnClick(View view, View.OnClickListener clickListener, boolean clickable) {
        view.setOnClickListener(clickListener);
        view.setClickable(clickable);
    }
}

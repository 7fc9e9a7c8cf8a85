/*
 * Stand-in for the data-binding runtime's adapters, whose library is not served here: the one
 * CompoundButton adapter that the bindings call.
 */
package android.databinding.adapters;

import android.widget.CompoundButton;

public class CompoundButtonBindingAdapter {

    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}

/*
 * Stand-in for the data-binding runtime, whose library is not served here: the empty interface
 * that data binding makes for an app without instance adapters.
 */
package android.databinding;

public interface DataBindingComponent {
}

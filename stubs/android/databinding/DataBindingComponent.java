/*
 * Stand-in for the data-binding runtime (com.android.databinding:library, not served): the
 * component that generated bindings may take binding adapters from. This app has none.
 */
package android.databinding;

public interface DataBindingComponent {
}

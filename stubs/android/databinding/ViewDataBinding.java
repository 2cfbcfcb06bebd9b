/* Stand-in for the data-binding runtime (see DataBindingComponent.java): base of generated bindings. */
package android.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
    }
}

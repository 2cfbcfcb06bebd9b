/*
 * Stand-in for the data-binding runtime (see DataBindingComponent.java): sets an activity's layout
 * and binds its root view through the app's DataBinderMapperImpl, then the mappers it depends on.
 */
package android.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.mirinix.krishna.keepmythings.DataBinderMapperImpl;

public class DataBindingUtil {
    private static final DataBinderMapper MAPPER = new DataBinderMapperImpl();

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewDataBinding binding = MAPPER.getDataBinder(null, root, layoutId);
        for (DataBinderMapper dependency : MAPPER.collectDependencies()) {
            if (binding == null) {
                binding = dependency.getDataBinder(null, root, layoutId);
            }
        }
        return (T) binding;
    }
}

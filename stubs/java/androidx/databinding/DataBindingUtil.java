// Stand-in for androidx.databinding:databinding-runtime (not served): inflates a layout and asks the module
// mappers for its binding. The app's generated merged mapper is stood in for by the list of module mappers:
// the app's own mapper when it is in the build (it names the module mappers), else the module mappers.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class DataBindingUtil {
    private static List<DataBinderMapper> sMappers;

    private DataBindingUtil() {
    }

    private static synchronized List<DataBinderMapper> mappers() {
        if (sMappers == null) {
            sMappers = new ArrayList<>();
            String[] roots = {"com.norletor.voiceChanger.DataBinderMapperImpl", "com.ralbenex.accountservices.logic.DataBinderMapperImpl",
                    "com.ralbenex.accountservices.ui.DataBinderMapperImpl", "com.ralbenex.commonbase.DataBinderMapperImpl"};
            for (String name : roots) {
                try {
                    add((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
                    if (name.startsWith("com.norletor")) break;
                } catch (ReflectiveOperationException | LinkageError ignored) {
                }
            }
        }
        return sMappers;
    }

    private static void add(DataBinderMapper mapper) {
        for (DataBinderMapper m : sMappers) if (m.getClass() == mapper.getClass()) return;
        sMappers.add(mapper);
        for (DataBinderMapper dep : mapper.collectDependencies()) add(dep);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        for (DataBinderMapper m : mappers()) {
            ViewDataBinding b = m.getDataBinder(null, root, layoutId);
            if (b != null) return (T) b;
        }
        throw new IllegalArgumentException("no binding for layout " + layoutId);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return bind(root, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return bind(content.getChildAt(content.getChildCount() - 1), layoutId);
    }
}

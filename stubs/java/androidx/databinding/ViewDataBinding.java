// Stand-in for androidx.databinding.ViewDataBinding (databinding-runtime, not served): the base of the
// data-binding classes; it holds the root view. Only what the code uses is here (no observable fields,
// no binding expressions).
package androidx.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private final View mRoot;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    @Override
    public View getRoot() {
        return mRoot;
    }
}

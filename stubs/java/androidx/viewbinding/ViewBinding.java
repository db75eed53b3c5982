// Stand-in for androidx.viewbinding:viewbinding (not served by the registries here): the interface that the
// hand-written and generated view bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}

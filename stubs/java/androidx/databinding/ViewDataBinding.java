// Stand-in for androidx.databinding:databinding-runtime (not served by the registries here): the base of
// data-binding classes. It holds the root view and the two-way text binding that generated code sets up.
package androidx.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

    /** Two-way binding of a text view to an observable string (what android:text="@={field}" generates). */
    protected static void bindText(final TextView view, final ObservableField<String> field) {
        if (view == null || field == null) return;
        String value = field.get();
        if (value != null && !value.contentEquals(view.getText())) view.setText(value);
        view.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                if (!s.toString().equals(field.get())) field.set(s.toString());
            }
        });
        field.addOnChangedCallback(() -> {
            String v = field.get();
            if (!(v == null ? "" : v).contentEquals(view.getText())) view.setText(v);
        });
    }
}

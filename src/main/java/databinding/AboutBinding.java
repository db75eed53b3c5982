/*
 * Holds the views of a layout whose root is a LinearLayout. inflate inflates the layout without a
 * parent and passes it to bind, and bind looks up the four child views, each of which must be
 * present.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.norletor.voiceChanger.R;

/** The views of layout activity_about. */
public final class AboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView backButton;
  @NonNull
  public final TextView versionText;
  @NonNull
  public final TextView packageText;
  @NonNull
  public final TextView beianButton;

  private AboutBinding(@NonNull View root) {
    // This cast throws ClassCastException if the layout's root is not a LinearLayout.
    rootView = (LinearLayout) root;
    backButton = find(root, R.id.backButton);
    versionText = find(root, R.id.versionText);
    packageText = find(root, R.id.packageText);
    beianButton = find(root, R.id.beianButton);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not applied, and the caller must
    // attach the view itself.
    return bind(inflater.inflate(R.layout.activity_about, null, false));
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    return new AboutBinding(rootView);
  }

  /** A view the layout must hold: its absence is a fault of the layout. */
  private static <T extends View> T find(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      // The message names the missing view by its full resource name, in the package:type/entry
      // form.
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }
}

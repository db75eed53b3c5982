/*
 * Wraps the activity_us screen, a LinearLayout whose title bar comes from an included layout. The
 * included bar is exposed as its own LayoutTitleBinding instead of a plain view, so callers reach
 * its back button and title through includeTitle.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.norletor.voiceChanger.R;

/** The views of layout activity_us. */
public final class UsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LayoutTitleBinding includeTitle;

  private UsBinding(@NonNull View root) {
    rootView = (LinearLayout) root;
    // The view with id includeTitle is the included bar's root; LayoutTitleBinding then looks up
    // that view's own children.
    includeTitle = LayoutTitleBinding.bind(root.findViewById(R.id.includeTitle));
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_us, null, false));
  }

  @NonNull
  public static UsBinding bind(@NonNull View rootView) {
    return new UsBinding(rootView);
  }

  /** A view the layout must hold: its absence is a fault of the layout. */
  private static <T extends View> T find(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }
}

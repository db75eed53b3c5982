/*
 * Wraps the title bar layout, a back button and a title text inside a FrameLayout. It is used on
 * its own through inflate. It is also used through bind on a title bar already placed in another
 * layout, as UsBinding does.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.norletor.voiceChanger.R;

/** The views of layout layout_title. */
public final class LayoutTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final ImageView backButton;
  @NonNull
  public final TextView titleText;

  /**
   * The root must be a FrameLayout and must hold backButton and titleText, or binding throws
   * before any field is read.
   */
  private LayoutTitleBinding(@NonNull View root) {
    rootView = (FrameLayout) root;
    backButton = find(root, R.id.backButton);
    titleText = find(root, R.id.titleText);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_title, null, false));
  }

  @NonNull
  public static LayoutTitleBinding bind(@NonNull View rootView) {
    return new LayoutTitleBinding(rootView);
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

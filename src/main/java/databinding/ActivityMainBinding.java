/*
 * Wraps the main screen's layout so its views are fields instead of lookups. inflate builds the
 * layout without a parent and hands the root to bind, which only calls the constructor. The
 * constructor casts the root and resolves each view through find, so a layout that lacks any of
 * the six ids fails at binding time rather than at first use.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.norletor.voiceChanger.R;

/** The views of layout activity_main. */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final TextView voice;
  @NonNull
  public final TextView mine;
  @NonNull
  public final TextView me;
  @NonNull
  public final ImageView ivMe;
  @NonNull
  public final LinearLayout layoutVip;
  @NonNull
  public final ImageView ivVip;

  private ActivityMainBinding(@NonNull View root) {
    // Throws ClassCastException unless the layout's root is a FrameLayout.
    rootView = (FrameLayout) root;
    voice = find(root, R.id.voice);
    mine = find(root, R.id.mine);
    me = find(root, R.id.me);
    ivMe = find(root, R.id.ivMe);
    layoutVip = find(root, R.id.layoutVip);
    ivVip = find(root, R.id.ivVip);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params until the caller attaches it.
    return bind(inflater.inflate(R.layout.activity_main, null, false));
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    return new ActivityMainBinding(rootView);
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

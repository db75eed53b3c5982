/*
 * Wraps the launch screen's layout: a guide container, a ViewPager2, a title and a next button.
 * inflate builds it without a parent, and bind only calls the constructor. The constructor casts
 * the root to FrameLayout and fetches each view through find, so any missing id throws a
 * NullPointerException that names that id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.norletor.voiceChanger.R;

/** The views of layout activity_launch. */
public final class LaunchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final View clGuide;
  @NonNull
  public final ViewPager2 viewPager;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final View nextButton;

  private LaunchBinding(@NonNull View root) {
    rootView = (FrameLayout) root;
    clGuide = find(root, R.id.clGuide);
    viewPager = find(root, R.id.viewPager);
    titleText = find(root, R.id.titleText);
    nextButton = find(root, R.id.nextButton);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_launch, null, false));
  }

  @NonNull
  public static LaunchBinding bind(@NonNull View rootView) {
    return new LaunchBinding(rootView);
  }

  /** A view the layout must hold: its absence is a fault of the layout. */
  private static <T extends View> T find(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      // getResourceName gives the full name, for example com.norletor.voiceChanger:id/nextButton,
      // so the message shows which id the layout lacks.
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }
}

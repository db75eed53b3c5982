/*
 * Binds the voice tab's layout, a ConstraintLayout that holds a banner, a retry view, two lists
 * and a search entry. inflate creates the layout and passes its root to bind. bind looks up each
 * child in a fixed order and stops at the first one that is missing. The binding is built only
 * when all five are present, so a partly bound instance never exists.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norletor.voiceChanger.R;
import com.youth.banner.Banner;

/** View binding of R.layout.fragment_voice (the voice-pack tab, VoiceFg). */
public final class FragmentVoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final Banner banner;
  @NonNull
  public final View btnRetryVoiceFg;
  @NonNull
  public final RecyclerView rvAlbum;
  @NonNull
  public final RecyclerView rvCategory;
  @NonNull
  public final View searchEntry;

  private FragmentVoiceBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull View btnRetryVoiceFg, @NonNull RecyclerView rvAlbum, @NonNull RecyclerView rvCategory,
      @NonNull View searchEntry) {
    this.rootView = rootView;
    this.banner = banner;
    this.btnRetryVoiceFg = btnRetryVoiceFg;
    this.rvAlbum = rvAlbum;
    this.rvCategory = rvCategory;
    this.searchEntry = searchEntry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that match it; attaching is done
    // just below, and only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.fragment_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoiceBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id last searched for, so a break leaves it on the missing view. For
    // example, if banner is found and btn_RetryVoiceFg is absent, the message names
    // btn_RetryVoiceFg and the two lists are never searched.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }
      id = R.id.btn_RetryVoiceFg;
      View btnRetryVoiceFg = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryVoiceFg == null) {
        break missingId;
      }
      id = R.id.rv_album;
      RecyclerView rvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (rvAlbum == null) {
        break missingId;
      }
      id = R.id.rv_category;
      RecyclerView rvCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvCategory == null) {
        break missingId;
      }
      id = R.id.search_entry;
      View searchEntry = ViewBindings.findChildViewById(rootView, id);
      if (searchEntry == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout, or the cast throws.
      return new FragmentVoiceBinding((ConstraintLayout) rootView, banner, btnRetryVoiceFg, rvAlbum,
          rvCategory, searchEntry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

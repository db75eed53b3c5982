/*
 * Holds the eight views of the album page, found by ID when the binding is made. inflate builds
 * the layout unattached and passes its root to bind. bind looks the children up in a fixed order
 * and, on the first one absent, throws NullPointerException naming that ID. The constructor is
 * private, so any instance comes only through bind, after every child has been found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norletor.voiceChanger.R;

/** View binding of R.layout.fragment_album_detail (the album page, AlbumDetailFragment). */
public final class FragmentAlbumDetailBinding implements ViewBinding {
  /**
   * Private, unlike the other fields, so callers reach the root only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;
  /**
   * Typed as plain View, so the layout may use any widget here; favoriteButton is typed the same
   * way.
   */
  @NonNull
  public final View backButton;
  @NonNull
  public final ImageView coverImage;
  @NonNull
  public final View favoriteButton;
  @NonNull
  public final ImageView favoriteIcon;
  @NonNull
  public final TextView favoriteText;
  @NonNull
  public final TextView playCountText;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final TextView titleText;

  /**
   * Only reachable from bind, after all eight lookups have succeeded, which is why every field can
   * be marked NonNull.
   */
  private FragmentAlbumDetailBinding(@NonNull ConstraintLayout rootView, @NonNull View backButton,
      @NonNull ImageView coverImage, @NonNull View favoriteButton, @NonNull ImageView favoriteIcon,
      @NonNull TextView favoriteText, @NonNull TextView playCountText,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.coverImage = coverImage;
    this.favoriteButton = favoriteButton;
    this.favoriteIcon = favoriteIcon;
    this.favoriteText = favoriteText;
    this.playCountText = playCountText;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and then added by hand. With attachToParent true and a
    // null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_album_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumDetailBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it still names the view that failed.
    int id;
    missingId: {
      // The lookup order decides the error. If album_favorite and album_play_count are both
      // missing, the message names album_favorite, because it is checked first.
      id = R.id.album_back;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.album_detail_cover;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }
      id = R.id.album_favorite;
      View favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }
      id = R.id.album_favorite_icon;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }
      id = R.id.album_favorite_text;
      TextView favoriteText = ViewBindings.findChildViewById(rootView, id);
      if (favoriteText == null) {
        break missingId;
      }
      id = R.id.album_play_count;
      TextView playCountText = ViewBindings.findChildViewById(rootView, id);
      if (playCountText == null) {
        break missingId;
      }
      id = R.id.album_audio_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.album_detail_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentAlbumDetailBinding((ConstraintLayout) rootView, backButton, coverImage,
          favoriteButton, favoriteIcon, favoriteText, playCountText, recyclerView, titleText);
    }
    // getResourceName turns the numeric ID into a readable name such as album_audio_list for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

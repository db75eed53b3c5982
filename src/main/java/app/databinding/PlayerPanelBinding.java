/*
 * Gives typed, final references to the views of a player panel layout, looked up once when the
 * binding is created. inflate builds the tree from a fixed layout resource and passes its root to
 * bind. bind looks up nine required children in a fixed order and builds the binding only if each
 * is present; otherwise it throws with the resource name of the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** @noinspection ALL*/
public final class PlayerPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout container, not a button widget, so code using it sees ViewGroup methods
   * rather than Button ones.
   */
  @NonNull
  public final ConstraintLayout btnSave;

  @NonNull
  public final FrameLayout btnSpeedDown;

  @NonNull
  public final ImageView btnManageFile;

  @NonNull
  public final ImageView saveImage;

  @NonNull
  public final TextView btnFormat;

  @NonNull
  public final TextView btnText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView saveText;

  /**
   * Declared as plain View, so bind accepts whatever widget class the layout places at this id.
   */
  @NonNull
  public final View divider;

  /**
   * Assigns without checking. Null safety rests on bind, which checks each view before calling
   * here.
   */
  public PlayerPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout btnSave,
      @NonNull FrameLayout btnSpeedDown, @NonNull ImageView btnManageFile,
      @NonNull ImageView saveImage, @NonNull TextView btnFormat, @NonNull TextView btnText,
      @NonNull TextView durationText, @NonNull TextView saveText, @NonNull View divider) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.btnSpeedDown = btnSpeedDown;
    this.btnManageFile = btnManageFile;
    this.saveImage = saveImage;
    this.btnFormat = btnFormat;
    this.btnText = btnText;
    this.durationText = durationText;
    this.saveText = saveText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's own root; parent only
    // supplies layout params. Passing attachToParent as true requires a non-null parent.
    View root = inflater.inflate(2131492952, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerPanelBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block to the exception below. The id variable still holds
    // the failing id, so only the first missing view in lookup order is named.
    missingId: {
      id = 2131296538;
      ConstraintLayout btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = 2131296553;
      FrameLayout btnSpeedDown = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeedDown == null) {
        break missingId;
      }

      id = 2131296700;
      ImageView btnManageFile = ViewBindings.findChildViewById(rootView, id);
      if (btnManageFile == null) {
        break missingId;
      }

      id = 2131296723;
      ImageView saveImage = ViewBindings.findChildViewById(rootView, id);
      if (saveImage == null) {
        break missingId;
      }

      id = 2131297010;
      TextView btnFormat = ViewBindings.findChildViewById(rootView, id);
      if (btnFormat == null) {
        break missingId;
      }

      id = 2131297011;
      TextView btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = 2131297017;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = 2131297086;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      id = 2131297119;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so binding a tree whose root has another type
      // fails with ClassCastException even after every child was found.
      return new PlayerPanelBinding((ConstraintLayout) rootView, btnSave, btnSpeedDown,
          btnManageFile, saveImage, btnFormat, btnText, durationText, saveText, divider);
    }
    // getResourceName throws Resources.NotFoundException if the id has no entry in the root's
    // resources, which replaces the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

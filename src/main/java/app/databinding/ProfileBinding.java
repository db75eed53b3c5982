/*
 * Holds fixed references to the views of the profile layout, so callers can reach each one without
 * their own id lookups. A binding comes from inflate, which builds the layout and hands its root
 * to bind, or from bind alone for a view tree that already exists. bind resolves each required
 * child by id in a fixed order and throws at the first one that is absent. If all are found, it
 * passes them to the constructor, which only stores them. The fields are final, so a binding keeps
 * pointing at the views found when it was made.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norletor.voiceChanger.R;
import com.norletor.voiceChanger.myView.CircleImageView;

public final class ProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as CircleImageView, so the generic lookup in bind casts to that class at the assignment.
   * A view of another type under the avatar id throws ClassCastException there, not the
   * missing-view error.
   */
  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final ConstraintLayout bioPanel;

  @NonNull
  public final ConstraintLayout fifthPanel;

  /**
   * Filled from the profileFooter id, not from an id named footerPanel, so a change to either name
   * must be matched in bind.
   */
  @NonNull
  public final ConstraintLayout footerPanel;

  @NonNull
  public final ConstraintLayout fourthPanel;

  @NonNull
  public final ConstraintLayout seventhPanel;

  @NonNull
  public final ImageView action;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final ConstraintLayout sixthPanel;

  @NonNull
  public final View dateLine;

  /**
   * icon1 to icon5 are filled from the profileIcon1 to profileIcon5 ids in bind.
   */
  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon4;

  @NonNull
  public final ImageView icon5;

  @NonNull
  public final ConstraintLayout infoPanel;

  @NonNull
  public final TextView date;

  /**
   * Filled from the layout id named id. The local variable id in bind is a separate int that holds
   * resource ids during lookup.
   */
  @NonNull
  public final TextView idText;

  @NonNull
  public final TextView infoFans;

  @NonNull
  public final TextView infoFollow;

  @NonNull
  public final TextView infoLevel;

  @NonNull
  public final TextView infoLikes;

  /**
   * Filled from the layout id named name.
   */
  @NonNull
  public final TextView nameText;

  @NonNull
  public final ConstraintLayout secondPanel;

  @NonNull
  public final ConstraintLayout thirdPanel;

  public ProfileBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout bioPanel,
      @NonNull ConstraintLayout fifthPanel, @NonNull ConstraintLayout footerPanel,
      @NonNull ConstraintLayout fourthPanel, @NonNull ConstraintLayout seventhPanel,
      @NonNull ConstraintLayout sixthPanel, @NonNull ConstraintLayout secondPanel,
      @NonNull ImageView icon1, @NonNull ImageView icon2, @NonNull ImageView icon3,
      @NonNull ImageView icon4, @NonNull ImageView icon5, @NonNull CircleImageView avatar,
      @NonNull ImageView action, @NonNull ImageView badge, @NonNull ConstraintLayout infoPanel,
      @NonNull TextView date, @NonNull TextView idText, @NonNull TextView infoFans,
      @NonNull TextView infoFollow, @NonNull TextView infoLevel, @NonNull TextView infoLikes,
      @NonNull TextView nameText, @NonNull ConstraintLayout thirdPanel, @NonNull View dateLine) {
    this.rootView = rootView;
    this.bioPanel = bioPanel;
    this.fifthPanel = fifthPanel;
    this.footerPanel = footerPanel;
    this.fourthPanel = fourthPanel;
    this.seventhPanel = seventhPanel;
    this.sixthPanel = sixthPanel;
    this.secondPanel = secondPanel;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.avatar = avatar;
    this.action = action;
    this.badge = badge;
    this.infoPanel = infoPanel;
    this.date = date;
    this.idText = idText;
    this.infoFans = infoFans;
    this.infoFollow = infoFollow;
    this.infoLevel = infoLevel;
    this.infoLikes = infoLikes;
    this.nameText = nameText;
    this.thirdPanel = thirdPanel;
    this.dateLine = dateLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root cast to ConstraintLayout in bind, which is the object inflate created or
    // the view bind was given.
    return rootView;
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the layout_
    // attributes on the layout root are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, because with attachToRoot true the inflater would return the
    // parent instead of the layout root, and bind needs the root. Passing parent still lets the
    // inflater build layout params that fit it.
    View root = inflater.inflate(R.layout.profile, parent, false);
    // A true attachToParent needs a non-null parent, since the view is added to it directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the attach, so if bind throws, the new view has already been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step writes its id into id before searching, so at any break the variable holds the id
    // that failed. When several views are missing, only the first in this order is reported: if
    // both bioPanel and dateLine are absent, the message names bioPanel.
    missingId: {
      id = R.id.bioPanel;
      // Searches below rootView, at any depth, for a view carrying the id.
      ConstraintLayout bioPanel = ViewBindings.findChildViewById(rootView, id);
      if (bioPanel == null) {
        break missingId;
      }

      id = R.id.fifthPanel;
      ConstraintLayout fifthPanel = ViewBindings.findChildViewById(rootView, id);
      if (fifthPanel == null) {
        break missingId;
      }

      id = R.id.profileFooter;
      ConstraintLayout footerPanel = ViewBindings.findChildViewById(rootView, id);
      if (footerPanel == null) {
        break missingId;
      }

      id = R.id.fourthPanel;
      ConstraintLayout fourthPanel = ViewBindings.findChildViewById(rootView, id);
      if (fourthPanel == null) {
        break missingId;
      }

      id = R.id.seventhPanel;
      ConstraintLayout seventhPanel = ViewBindings.findChildViewById(rootView, id);
      if (seventhPanel == null) {
        break missingId;
      }

      id = R.id.sixthPanel;
      ConstraintLayout sixthPanel = ViewBindings.findChildViewById(rootView, id);
      if (sixthPanel == null) {
        break missingId;
      }

      id = R.id.secondPanel;
      ConstraintLayout secondPanel = ViewBindings.findChildViewById(rootView, id);
      if (secondPanel == null) {
        break missingId;
      }

      id = R.id.profileIcon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.profileIcon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.profileIcon3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.profileIcon4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.profileIcon5;
      ImageView icon5 = ViewBindings.findChildViewById(rootView, id);
      if (icon5 == null) {
        break missingId;
      }

      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.action;
      ImageView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.infoPanel;
      ConstraintLayout infoPanel = ViewBindings.findChildViewById(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.id;
      TextView idText = ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.infoFans;
      TextView infoFans = ViewBindings.findChildViewById(rootView, id);
      if (infoFans == null) {
        break missingId;
      }

      id = R.id.infoFollow;
      TextView infoFollow = ViewBindings.findChildViewById(rootView, id);
      if (infoFollow == null) {
        break missingId;
      }

      id = R.id.infoLevel;
      TextView infoLevel = ViewBindings.findChildViewById(rootView, id);
      if (infoLevel == null) {
        break missingId;
      }

      id = R.id.infoLikes;
      TextView infoLikes = ViewBindings.findChildViewById(rootView, id);
      if (infoLikes == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.thirdPanel;
      ConstraintLayout thirdPanel = ViewBindings.findChildViewById(rootView, id);
      if (thirdPanel == null) {
        break missingId;
      }

      id = R.id.dateLine;
      View dateLine = ViewBindings.findChildViewById(rootView, id);
      if (dateLine == null) {
        break missingId;
      }

      // Reached only after all 25 lookups succeed. The cast throws ClassCastException when the
      // given root is not a ConstraintLayout, and that case does not pass through the missing-id
      // path.
      return new ProfileBinding((ConstraintLayout) rootView, bioPanel, fifthPanel, footerPanel,
          fourthPanel, seventhPanel, sixthPanel, secondPanel, icon1, icon2, icon3, icon4, icon5,
          avatar, action, badge, infoPanel, date, idText, infoFans, infoFollow, infoLevel,
          infoLikes, nameText, thirdPanel, dateLine);
    }
    // Turns the numeric id back into a full resource name of the form package:id/entry, so a
    // missing bioPanel gives a message ending in id/bioPanel.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException and not caught in this class, so no binding is ever returned
    // with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

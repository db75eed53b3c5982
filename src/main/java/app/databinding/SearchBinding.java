/*
 * Gives fixed, typed references to the views of the search layout. inflate builds the layout and
 * passes its root to bind, while bind alone can wrap a tree that already exists. bind resolves
 * fifteen child views by id in a fixed order and throws at the first one it cannot find. Otherwise
 * it lets the constructor store them together with the root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norletor.voiceChanger.R;

public final class SearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from the icon2 id in bind, not from an id named clearButton, so changing that layout id
   * changes which view this field holds.
   */
  @NonNull
  public final ImageView clearButton;

  /**
   * Typed as EditText, so a view of another class under searchInput makes the assignment in bind
   * throw ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final EditText input;

  @NonNull
  public final ImageView micIcon;

  /**
   * Filled from searchTopPanel. bottomPanel likewise comes from searchBottomPanel.
   */
  @NonNull
  public final ConstraintLayout topPanel;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ConstraintLayout resultPanel;

  /**
   * The three lists are filled from list_first, list_second and list_third.
   */
  @NonNull
  public final RecyclerView listFirst;

  @NonNull
  public final RecyclerView listSecond;

  @NonNull
  public final RecyclerView listThird;

  @NonNull
  public final ConstraintLayout bottomPanel;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ConstraintLayout emptyPanel;

  @NonNull
  public final ImageView emptyIcon;

  /**
   * Filled from textTitle. subtitleText comes from textSubtitle.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Stores each argument in its same-named field without checks. Parameters follow the order in
   * which bind passes them, not the field order.
   */
  public SearchBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout topPanel,
      @NonNull ConstraintLayout resultPanel, @NonNull EditText input,
      @NonNull ImageView clearButton, @NonNull ImageView micIcon, @NonNull ImageView searchIcon,
      @NonNull ConstraintLayout bottomPanel, @NonNull RecyclerView listFirst,
      @NonNull RecyclerView listSecond, @NonNull RecyclerView listThird,
      @NonNull TextView emptyText, @NonNull TextView titleText,
      @NonNull ConstraintLayout emptyPanel, @NonNull TextView subtitleText,
      @NonNull ImageView emptyIcon) {
    this.rootView = rootView;
    this.topPanel = topPanel;
    this.resultPanel = resultPanel;
    this.input = input;
    this.clearButton = clearButton;
    this.micIcon = micIcon;
    this.searchIcon = searchIcon;
    this.bottomPanel = bottomPanel;
    this.listFirst = listFirst;
    this.listSecond = listSecond;
    this.listThird = listThird;
    this.emptyText = emptyText;
    this.titleText = titleText;
    this.emptyPanel = emptyPanel;
    this.subtitleText = subtitleText;
    this.emptyIcon = emptyIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so that the call returns the layout root rather than
    // parent, which is what bind must receive. parent is still used to build layout params.
    View root = inflater.inflate(R.layout.search, parent, false);
    // parent must be non-null when attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order of lookups decides what is reported when several views are absent. With
    // searchInput and emptyIcon both missing, the message names searchInput, since it is checked
    // third.
    missingId: {
      id = R.id.searchTopPanel;
      ConstraintLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.resultPanel;
      ConstraintLayout resultPanel = ViewBindings.findChildViewById(rootView, id);
      if (resultPanel == null) {
        break missingId;
      }

      id = R.id.searchInput;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.micIcon;
      ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
      if (micIcon == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.searchBottomPanel;
      ConstraintLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.list_first;
      RecyclerView listFirst = ViewBindings.findChildViewById(rootView, id);
      if (listFirst == null) {
        break missingId;
      }

      id = R.id.list_second;
      RecyclerView listSecond = ViewBindings.findChildViewById(rootView, id);
      if (listSecond == null) {
        break missingId;
      }

      id = R.id.list_third;
      RecyclerView listThird = ViewBindings.findChildViewById(rootView, id);
      if (listThird == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.emptyPanel;
      ConstraintLayout emptyPanel = ViewBindings.findChildViewById(rootView, id);
      if (emptyPanel == null) {
        break missingId;
      }

      id = R.id.textSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.emptyIcon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      // Reached only when all 15 lookups succeed. The cast still throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new SearchBinding((ConstraintLayout) rootView, topPanel, resultPanel, input,
          clearButton, micIcon, searchIcon, bottomPanel, listFirst, listSecond, listThird,
          emptyText, titleText, emptyPanel, subtitleText, emptyIcon);
    }
    // getResourceName yields the package:id/entry form, for example ending in id/icon2 when the
    // clear button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

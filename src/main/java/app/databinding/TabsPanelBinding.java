/*
 * Holds fixed references to the views of the tabs panel layout: seven panels, an indicator, five
 * icons, two lists, seven text views and a divider. inflate creates the layout and passes its root
 * to bind, and bind can also wrap an existing tree. bind looks up twenty-three children by id in a
 * fixed order and throws at the first absent one. If all are present, it hands them to the
 * constructor, which stores them beside the root. None of the fields can be reassigned afterwards.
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
import com.norletor.voiceChanger.magicindicator.MagicIndicator;

public final class TabsPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomPanel;

  /**
   * Filled from footer_panel. headerPanel likewise comes from header_panel; these are the only
   * panel ids here written with an underscore.
   */
  @NonNull
  public final ConstraintLayout footerPanel;

  @NonNull
  public final ConstraintLayout headerPanel;

  @NonNull
  public final ConstraintLayout leftPanel;

  @NonNull
  public final ConstraintLayout middlePanel;

  @NonNull
  public final ConstraintLayout rightPanel;

  @NonNull
  public final ConstraintLayout topPanel;

  @NonNull
  public final View divider;

  /**
   * Typed as MagicIndicator, so a view of another class under the indicator id throws
   * ClassCastException at the assignment in bind.
   */
  @NonNull
  public final MagicIndicator indicator;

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

  /**
   * Filled from list_bottom. listTop comes from list_top.
   */
  @NonNull
  public final RecyclerView listBottom;

  @NonNull
  public final RecyclerView listTop;

  /**
   * The six numbered text fields are filled from text_1 to text_6, so textFive is text_5 and
   * textOne is text_1.
   */
  @NonNull
  public final TextView textFive;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textSix;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView title;

  /**
   * Assigns each argument to its same-named field without checks. The parameter order, which bind
   * follows, differs from the field order.
   */
  public TabsPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomPanel, @NonNull ConstraintLayout footerPanel,
      @NonNull ConstraintLayout headerPanel, @NonNull ConstraintLayout leftPanel,
      @NonNull ConstraintLayout middlePanel, @NonNull ConstraintLayout rightPanel,
      @NonNull ConstraintLayout topPanel, @NonNull MagicIndicator indicator,
      @NonNull ImageView icon1, @NonNull ImageView icon2, @NonNull ImageView icon3,
      @NonNull ImageView icon4, @NonNull ImageView icon5, @NonNull TextView title,
      @NonNull RecyclerView listBottom, @NonNull RecyclerView listTop, @NonNull TextView textFive,
      @NonNull TextView textFour, @NonNull TextView textOne, @NonNull TextView textSix,
      @NonNull TextView textThree, @NonNull TextView textTwo, @NonNull View divider) {
    this.rootView = rootView;
    this.bottomPanel = bottomPanel;
    this.footerPanel = footerPanel;
    this.headerPanel = headerPanel;
    this.leftPanel = leftPanel;
    this.middlePanel = middlePanel;
    this.rightPanel = rightPanel;
    this.topPanel = topPanel;
    this.indicator = indicator;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.title = title;
    this.listBottom = listBottom;
    this.listTop = listTop;
    this.textFive = textFive;
    this.textFour = textFour;
    this.textOne = textOne;
    this.textSix = textSix;
    this.textThree = textThree;
    this.textTwo = textTwo;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static TabsPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container is available to turn the root's layout_ attributes into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabsPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed false so that the inflater returns the layout root, not parent, which
    // bind needs. parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.tabs_panel, parent, false);
    // A true attachToParent needs a non-null parent. The view is attached before bind runs, so it
    // stays in parent even if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabsPanelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before every search, so a break leaves it holding the failing id. The order below
    // decides which id is named when several are missing.
    missingId: {
      id = R.id.bottomPanel;
      ConstraintLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.footer_panel;
      ConstraintLayout footerPanel = ViewBindings.findChildViewById(rootView, id);
      if (footerPanel == null) {
        break missingId;
      }

      id = R.id.header_panel;
      ConstraintLayout headerPanel = ViewBindings.findChildViewById(rootView, id);
      if (headerPanel == null) {
        break missingId;
      }

      id = R.id.leftPanel;
      ConstraintLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = R.id.middlePanel;
      ConstraintLayout middlePanel = ViewBindings.findChildViewById(rootView, id);
      if (middlePanel == null) {
        break missingId;
      }

      id = R.id.rightPanel;
      ConstraintLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = R.id.topPanel;
      ConstraintLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.indicator;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.icon5;
      ImageView icon5 = ViewBindings.findChildViewById(rootView, id);
      if (icon5 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.list_bottom;
      RecyclerView listBottom = ViewBindings.findChildViewById(rootView, id);
      if (listBottom == null) {
        break missingId;
      }

      id = R.id.list_top;
      RecyclerView listTop = ViewBindings.findChildViewById(rootView, id);
      if (listTop == null) {
        break missingId;
      }

      // The text views are looked up in the order 5, 4, 1, 6, 3, 2, so with text_1 and text_5 both
      // missing, the message names text_5.
      id = R.id.text_5;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = R.id.text_4;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = R.id.text_1;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.text_6;
      TextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      id = R.id.text_3;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.text_2;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.divider;
      // Any view class is accepted for the divider, since it is only required to exist.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new TabsPanelBinding((ConstraintLayout) rootView, bottomPanel, footerPanel,
          headerPanel, leftPanel, middlePanel, rightPanel, topPanel, indicator, icon1, icon2,
          icon3, icon4, icon5, title, listBottom, listTop, textFive, textFour, textOne, textSix,
          textThree, textTwo, divider);
    }
    // Converts the id to its package:id/entry name, for example ending in id/text_5 for the case
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    // Not caught in this class, so callers get either a complete binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds fixed references to the views of the seek bar layout, one of which is wrapped in a nested
 * ControlBarBinding instead of being stored directly. inflate builds the layout and hands the root
 * to bind. bind looks up each required child by id, calls ControlBarBinding.bind on the barBinding
 * view partway through, and throws at the first view it cannot find. When everything resolves, the
 * constructor stores the results, and the final fields never change.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norletor.voiceChanger.R;
import com.warkiz.widget.IndicatorSeekBar;

public final class SeekBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds what ControlBarBinding.bind returned for the view under the barBinding id, not that view
   * itself.
   */
  @NonNull
  public final ControlBarBinding barBinding;

  @NonNull
  public final EditText input;

  @NonNull
  public final LinearLayout leftList;

  @NonNull
  public final TextView maxText;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final LinearLayout rightList;

  /**
   * Typed as the library's IndicatorSeekBar, so the view under the seekBar id must be of that
   * class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final IndicatorSeekBar seekBar;

  @NonNull
  public final TextView minText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout topPanel;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView valueText;

  /**
   * Only stores its arguments. The nested binding arrives already built, so the constructor never
   * calls ControlBarBinding itself.
   */
  public SeekBarBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout topPanel,
      @NonNull EditText input, @NonNull LinearLayout leftList, @NonNull LinearLayout rightList,
      @NonNull RecyclerView recycler, @NonNull IndicatorSeekBar seekBar,
      @NonNull ControlBarBinding barBinding, @NonNull TextView maxText, @NonNull TextView minText,
      @NonNull TextView titleText, @NonNull TextView unitText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.topPanel = topPanel;
    this.input = input;
    this.leftList = leftList;
    this.rightList = rightList;
    this.recycler = recycler;
    this.seekBar = seekBar;
    this.barBinding = barBinding;
    this.maxText = maxText;
    this.minText = minText;
    this.titleText = titleText;
    this.unitText = unitText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so that the inflater returns the layout root for bind. Attaching, when
    // asked, is done by hand on the next lines.
    View root = inflater.inflate(R.layout.seek_bar, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If several views are missing, the first in this sequence is reported, for example
    // seekTopPanel before valueText.
    missingId: {
      id = R.id.seekTopPanel;
      ConstraintLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.leftList;
      LinearLayout leftList = ViewBindings.findChildViewById(rootView, id);
      if (leftList == null) {
        break missingId;
      }

      id = R.id.rightList;
      LinearLayout rightList = ViewBindings.findChildViewById(rootView, id);
      if (rightList == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.seekBar;
      IndicatorSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.barBinding;
      // Looked up as a plain View, since it is handed to ControlBarBinding.bind rather than
      // stored.
      View barBinding = ViewBindings.findChildViewById(rootView, id);
      if (barBinding == null) {
        break missingId;
      }
      // Runs before maxText and the later views are checked, so an exception from this call
      // surfaces first and is not turned into this method's missing-view message.
      ControlBarBinding binding_barBinding = ControlBarBinding.bind(barBinding);

      id = R.id.maxText;
      TextView maxText = ViewBindings.findChildViewById(rootView, id);
      if (maxText == null) {
        break missingId;
      }

      id = R.id.minText;
      TextView minText = ViewBindings.findChildViewById(rootView, id);
      if (minText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.unitText;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Reached only after all 12 lookups and the nested bind succeed. A root that is not a
      // ConstraintLayout fails the cast here.
      return new SeekBarBinding((ConstraintLayout) rootView, topPanel, input, leftList, rightList,
          recycler, seekBar, binding_barBinding, maxText, minText, titleText, unitText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, final references to the views of a voice bar layout, including an included control
 * bar that is wrapped in its own ControlBarBinding. inflate builds the tree from a fixed layout
 * resource and passes its root to bind. bind looks up six required children in order and
 * constructs the binding only when all are found. A missing child ends the lookups with an
 * exception naming its resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norletor.voiceChanger.myView.VoiceSeekBar_;

/** @noinspection ALL*/
public final class VoiceBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clVoiceBarTitle;

  /**
   * Nested binding of an included layout; the bar's children are reached through it.
   */
  @NonNull
  public final ControlBarBinding record;

  @NonNull
  public final TextView tvVoice;

  @NonNull
  public final TextView tvVoiceTitle1;

  @NonNull
  public final TextView tvVoiceTitle2;

  /**
   * Custom widget from another package; the layout must put this class at its id, or the typed
   * lookup fails with ClassCastException.
   */
  @NonNull
  public final VoiceSeekBar_ voiceSeekbarCommon;

  public VoiceBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clVoiceBarTitle, @NonNull ControlBarBinding record,
      @NonNull TextView tvVoice, @NonNull TextView tvVoiceTitle1, @NonNull TextView tvVoiceTitle2,
      @NonNull VoiceSeekBar_ voiceSeekbarCommon) {
    this.rootView = rootView;
    this.clVoiceBarTitle = clVoiceBarTitle;
    this.record = record;
    this.tvVoice = tvVoice;
    this.tvVoiceTitle1 = tvVoiceTitle1;
    this.tvVoiceTitle2 = tvVoiceTitle2;
    this.voiceSeekbarCommon = voiceSeekbarCommon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's own root comes back for bind. attachToParent as true
    // needs a non-null parent.
    View root = inflater.inflate(2131492955, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceBarBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id still set, so the exception names the first absent view
    // in this order.
    missingId: {
      id = 2131296519;
      ConstraintLayout clVoiceBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (clVoiceBarTitle == null) {
        break missingId;
      }

      id = 2131297041;
      // Kept only long enough to build its binding, so it is looked up as a plain View.
      View record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }
      // Built before the later lookups, so it exists even if bind then throws for a later missing
      // view.
      ControlBarBinding binding_record = ControlBarBinding.bind(record);

      id = 2131297067;
      TextView tvVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvVoice == null) {
        break missingId;
      }

      id = 2131297082;
      TextView tvVoiceTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceTitle1 == null) {
        break missingId;
      }

      id = 2131297088;
      TextView tvVoiceTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceTitle2 == null) {
        break missingId;
      }

      id = 2131297130;
      VoiceSeekBar_ voiceSeekbarCommon = ViewBindings.findChildViewById(rootView, id);
      if (voiceSeekbarCommon == null) {
        break missingId;
      }

      return new VoiceBarBinding((ConstraintLayout) rootView, clVoiceBarTitle, binding_record,
          tvVoice, tvVoiceTitle1, tvVoiceTitle2, voiceSeekbarCommon);
    }
    // getResourceName throws Resources.NotFoundException for an id with no name in these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

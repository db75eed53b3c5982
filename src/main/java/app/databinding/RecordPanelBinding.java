/*
 * Gives typed, final references to the views of a recording panel layout, including an included
 * control bar that gets its own nested binding. inflate builds the tree from a fixed layout
 * resource and hands its root to bind. bind resolves eleven required children in a fixed order,
 * turns the include at record into a ControlBarBinding, and constructs the binding only when every
 * lookup succeeds. The first missing view stops the lookups and raises an exception naming its
 * resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norletor.voiceChanger.myView.VoiceSeekBar_;

/** @noinspection ALL*/
public final class RecordPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ConstraintLayout clRecording;

  @NonNull
  public final EditText editText;

  @NonNull
  public final FrameLayout flEditText;

  @NonNull
  public final ImageView imgMic;

  @NonNull
  public final LinearLayout llButton;

  /**
   * Nested binding for an included layout; its children are reached through this object rather
   * than through views stored here.
   */
  @NonNull
  public final ControlBarBinding record;

  @NonNull
  public final TextView textReady;

  @NonNull
  public final TextView textWarn;

  /**
   * Declared as plain View, so any widget class the layout puts at this id is accepted.
   */
  @NonNull
  public final View view64;

  /**
   * Custom widget from another package; the layout must place exactly this class at its id, or the
   * typed lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final VoiceSeekBar_ voiceSeekbar;

  /**
   * Plain assignment with no null checks. bind is the path that ensures every argument exists.
   */
  public RecordPanelBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ConstraintLayout clRecording, @NonNull EditText editText,
      @NonNull FrameLayout flEditText, @NonNull ImageView imgMic, @NonNull LinearLayout llButton,
      @NonNull ControlBarBinding record, @NonNull TextView textReady, @NonNull TextView textWarn,
      @NonNull View view64, @NonNull VoiceSeekBar_ voiceSeekbar) {
    this.rootView = rootView;
    this.button = button;
    this.clRecording = clRecording;
    this.editText = editText;
    this.flEditText = flEditText;
    this.imgMic = imgMic;
    this.llButton = llButton;
    this.record = record;
    this.textReady = textReady;
    this.textWarn = textWarn;
    this.view64 = view64;
    this.voiceSeekbar = voiceSeekbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back for bind; parent only provides
    // layout params. Passing attachToParent as true requires a non-null parent for addView.
    View root = inflater.inflate(2131492953, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordPanelBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block. The id variable keeps the failing id for the
    // message, so later views are never checked and only the first absence is reported.
    missingId: {
      id = 2131296494;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131296550;
      ConstraintLayout clRecording = ViewBindings.findChildViewById(rootView, id);
      if (clRecording == null) {
        break missingId;
      }

      id = 2131296616;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = 2131296632;
      FrameLayout flEditText = ViewBindings.findChildViewById(rootView, id);
      if (flEditText == null) {
        break missingId;
      }

      id = 2131296717;
      ImageView imgMic = ViewBindings.findChildViewById(rootView, id);
      if (imgMic == null) {
        break missingId;
      }

      id = 2131296750;
      LinearLayout llButton = ViewBindings.findChildViewById(rootView, id);
      if (llButton == null) {
        break missingId;
      }

      id = 2131297041;
      // Found as a plain View because only the nested binding built from it is kept.
      View record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }
      // Built before the remaining lookups run, so it exists even if a later view is missing and
      // bind then throws.
      ControlBarBinding binding_record = ControlBarBinding.bind(record);

      id = 2131297063;
      TextView textReady = ViewBindings.findChildViewById(rootView, id);
      if (textReady == null) {
        break missingId;
      }

      id = 2131297100;
      TextView textWarn = ViewBindings.findChildViewById(rootView, id);
      if (textWarn == null) {
        break missingId;
      }

      id = 2131297117;
      View view64 = ViewBindings.findChildViewById(rootView, id);
      if (view64 == null) {
        break missingId;
      }

      id = 2131297130;
      VoiceSeekBar_ voiceSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (voiceSeekbar == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The root cast requires a ConstraintLayout,
      // and record is passed as its binding, not as its view.
      return new RecordPanelBinding((ConstraintLayout) rootView, button, clRecording, editText,
          flEditText, imgMic, llButton, binding_record, textReady, textWarn, view64, voiceSeekbar);
    }
    // getResourceName throws Resources.NotFoundException for an id with no name in these
    // resources, which replaces the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

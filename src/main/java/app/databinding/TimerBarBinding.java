/*
 * Gives typed, final references to the views of a timer bar layout: three image controls, a
 * container, three text fields and a chronometer. inflate builds the tree from a fixed layout
 * resource and passes its root to bind. bind finds each child by id in a fixed order and
 * constructs the binding only when all eight are present; otherwise it throws with the first
 * missing id's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** @noinspection ALL*/
public final class TimerBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ImageView btnReset;

  @NonNull
  public final ImageView btnStop;

  @NonNull
  public final LinearLayout llRecording;

  @NonNull
  public final TextView nowFileName;

  @NonNull
  public final TextView nowVoiceName;

  @NonNull
  public final TextView playText;

  /**
   * Chronometer widget; its shown time counts from the base the caller sets, and it advances only
   * while started.
   */
  @NonNull
  public final Chronometer timer;

  /**
   * Only assigns; the non-null guarantee comes from bind, which checks each view first.
   */
  public TimerBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnPlay,
      @NonNull ImageView btnReset, @NonNull ImageView btnStop, @NonNull LinearLayout llRecording,
      @NonNull TextView nowFileName, @NonNull TextView nowVoiceName, @NonNull TextView playText,
      @NonNull Chronometer timer) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.btnReset = btnReset;
    this.btnStop = btnStop;
    this.llRecording = llRecording;
    this.nowFileName = nowFileName;
    this.nowVoiceName = nowVoiceName;
    this.playText = playText;
    this.timer = timer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimerBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimerBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the layout's own root is returned for bind; parent only
    // supplies layout params. Passing attachToParent as true requires a non-null parent.
    View root = inflater.inflate(2131492954, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimerBarBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out to the exception below with id still holding the failing value, so
    // the message names the first missing view in this order.
    missingId: {
      id = 2131296701;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = 2131296703;
      ImageView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = 2131296720;
      ImageView btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = 2131296741;
      LinearLayout llRecording = ViewBindings.findChildViewById(rootView, id);
      if (llRecording == null) {
        break missingId;
      }

      id = 2131297020;
      TextView nowFileName = ViewBindings.findChildViewById(rootView, id);
      if (nowFileName == null) {
        break missingId;
      }

      id = 2131297056;
      TextView nowVoiceName = ViewBindings.findChildViewById(rootView, id);
      if (nowVoiceName == null) {
        break missingId;
      }

      id = 2131297090;
      TextView playText = ViewBindings.findChildViewById(rootView, id);
      if (playText == null) {
        break missingId;
      }

      id = 2131297092;
      Chronometer timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException even
      // though every child was found.
      return new TimerBarBinding((ConstraintLayout) rootView, btnPlay, btnReset, btnStop,
          llRecording, nowFileName, nowVoiceName, playText, timer);
    }
    // getResourceName throws Resources.NotFoundException if the id has no name in the root's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of one inflated panel layout, so callers reach them without
 * repeated lookups. inflate builds the view tree from a fixed layout resource and hands its root
 * to bind. bind finds each required child by id in a fixed order, wraps the included bar at
 * voiceR1 in its own ControlBarBinding, and passes everything to the constructor. A caller either
 * inflates here or calls bind on a tree it already has; either way every field is final and set
 * once. If any required child is absent, bind throws instead of returning a partial binding.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.warkiz.widget.IndicatorSeekBar;

/** @noinspection ALL*/
public final class MainPanelBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the view it is given to this type, so that view must be
   * a ConstraintLayout or bind fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper, not a container: setting its visibility applies to the views it
   * references, and those references are set in the layout, not here.
   */
  @NonNull
  public final Group groupVoiceBar;

  @NonNull
  public final LinearLayout llVoiceBarTitle;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ImageView mainImgInfo;

  @NonNull
  public final ImageView mainImgInfo2;

  @NonNull
  public final ImageView mainImgMusicInfo;

  @NonNull
  public final LinearLayout mainTvItem1;

  @NonNull
  public final LinearLayout mainTvItem2;

  @NonNull
  public final LinearLayout mainTvItem3;

  @NonNull
  public final LinearLayout mainTvItem4;

  @NonNull
  public final LinearLayout mainTvItem5;

  @NonNull
  public final RecyclerView rvOrder;

  @NonNull
  public final RecyclerView rvVoice;

  @NonNull
  public final IndicatorSeekBar seekbarOverall;

  @NonNull
  public final IndicatorSeekBar seekbarTone;

  /**
   * Binding of an included sub-layout rather than a plain view. bind locates the include's root by
   * id and delegates to ControlBarBinding.bind, so the bar's children are reached through this
   * object's own fields.
   */
  @NonNull
  public final ControlBarBinding voiceR1;

  @NonNull
  public final TextView voiceR11;

  @NonNull
  public final TextView voiceR12;

  @NonNull
  public final TextView voiceR13;

  @NonNull
  public final TextView voiceR14;

  @NonNull
  public final TextView voiceR15;

  /**
   * Chronometer widget: its display counts from the base time the caller sets, and it advances
   * only between start and stop calls.
   */
  @NonNull
  public final Chronometer voiceRecord;

  public MainPanelBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupVoiceBar,
      @NonNull LinearLayout llVoiceBarTitle, @NonNull ConstraintLayout main,
      @NonNull ImageView mainImgInfo, @NonNull ImageView mainImgInfo2,
      @NonNull ImageView mainImgMusicInfo, @NonNull LinearLayout mainTvItem1,
      @NonNull LinearLayout mainTvItem2, @NonNull LinearLayout mainTvItem3,
      @NonNull LinearLayout mainTvItem4, @NonNull LinearLayout mainTvItem5,
      @NonNull RecyclerView rvOrder, @NonNull RecyclerView rvVoice,
      @NonNull IndicatorSeekBar seekbarOverall, @NonNull IndicatorSeekBar seekbarTone,
      @NonNull ControlBarBinding voiceR1, @NonNull TextView voiceR11, @NonNull TextView voiceR12,
      @NonNull TextView voiceR13, @NonNull TextView voiceR14, @NonNull TextView voiceR15,
      @NonNull Chronometer voiceRecord) {
    this.rootView = rootView;
    this.groupVoiceBar = groupVoiceBar;
    this.llVoiceBarTitle = llVoiceBarTitle;
    this.main = main;
    this.mainImgInfo = mainImgInfo;
    this.mainImgInfo2 = mainImgInfo2;
    this.mainImgMusicInfo = mainImgMusicInfo;
    this.mainTvItem1 = mainTvItem1;
    this.mainTvItem2 = mainTvItem2;
    this.mainTvItem3 = mainTvItem3;
    this.mainTvItem4 = mainTvItem4;
    this.mainTvItem5 = mainTvItem5;
    this.rvOrder = rvOrder;
    this.rvVoice = rvVoice;
    this.seekbarOverall = seekbarOverall;
    this.seekbarTone = seekbarTone;
    this.voiceR1 = voiceR1;
    this.voiceR11 = voiceR11;
    this.voiceR12 = voiceR12;
    this.voiceR13 = voiceR13;
    this.voiceR14 = voiceR14;
    this.voiceR15 = voiceR15;
    this.voiceRecord = voiceRecord;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, the type bind cast the root to, so
   * callers can use constraint-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the root gets no parent-derived layout params and stays detached, so the
   * caller must add getRoot() to a container before it can be shown.
   */
  @NonNull
  public static MainPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater uses parent only to build layout params. This makes
    // the returned view the layout's own root, which bind needs, rather than the parent it would
    // return when attaching.
    View root = inflater.inflate(2131492956, parent, false);
    // Attaching is done by hand after inflation; this path calls addView on parent, so it needs a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainPanelBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a failed lookup breaks out of the block,
    // the code below can still name the view that was missing.
    int id;
    // Labeled block used as a single exit for failures: each null result breaks out, skips the
    // return and falls through to the exception. Only the first missing id in lookup order is
    // reported, even if several are absent.
    missingId: {
      id = 2131296482;
      // findChildViewById searches below the root and returns null rather than throwing when no
      // view has the id. Its generic result is cast to the declared type, so a view of another
      // class at this id fails with ClassCastException.
      Group groupVoiceBar = ViewBindings.findChildViewById(rootView, id);
      if (groupVoiceBar == null) {
        break missingId;
      }

      id = 2131296511;
      LinearLayout llVoiceBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (llVoiceBarTitle == null) {
        break missingId;
      }

      id = 2131296533;
      ConstraintLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = 2131296701;
      ImageView mainImgInfo = ViewBindings.findChildViewById(rootView, id);
      if (mainImgInfo == null) {
        break missingId;
      }

      id = 2131296720;
      ImageView mainImgInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (mainImgInfo2 == null) {
        break missingId;
      }

      id = 2131296721;
      ImageView mainImgMusicInfo = ViewBindings.findChildViewById(rootView, id);
      if (mainImgMusicInfo == null) {
        break missingId;
      }

      id = 2131296748;
      LinearLayout mainTvItem1 = ViewBindings.findChildViewById(rootView, id);
      if (mainTvItem1 == null) {
        break missingId;
      }

      id = 2131296752;
      LinearLayout mainTvItem2 = ViewBindings.findChildViewById(rootView, id);
      if (mainTvItem2 == null) {
        break missingId;
      }

      id = 2131296753;
      LinearLayout mainTvItem3 = ViewBindings.findChildViewById(rootView, id);
      if (mainTvItem3 == null) {
        break missingId;
      }

      id = 2131296754;
      LinearLayout mainTvItem4 = ViewBindings.findChildViewById(rootView, id);
      if (mainTvItem4 == null) {
        break missingId;
      }

      id = 2131296889;
      LinearLayout mainTvItem5 = ViewBindings.findChildViewById(rootView, id);
      if (mainTvItem5 == null) {
        break missingId;
      }

      id = 2131296907;
      RecyclerView rvOrder = ViewBindings.findChildViewById(rootView, id);
      if (rvOrder == null) {
        break missingId;
      }

      id = 2131296908;
      RecyclerView rvVoice = ViewBindings.findChildViewById(rootView, id);
      if (rvVoice == null) {
        break missingId;
      }

      id = 2131296920;
      IndicatorSeekBar seekbarOverall = ViewBindings.findChildViewById(rootView, id);
      if (seekbarOverall == null) {
        break missingId;
      }

      id = 2131296921;
      IndicatorSeekBar seekbarTone = ViewBindings.findChildViewById(rootView, id);
      if (seekbarTone == null) {
        break missingId;
      }

      id = 2131297034;
      // Looked up as a plain View because only the binding built from it is stored, not the view.
      View voiceR1 = ViewBindings.findChildViewById(rootView, id);
      if (voiceR1 == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so the nested binding is built even when a later view
      // turns out to be missing and bind then throws.
      ControlBarBinding binding_voiceR1 = ControlBarBinding.bind(voiceR1);

      id = 2131297035;
      TextView voiceR11 = ViewBindings.findChildViewById(rootView, id);
      if (voiceR11 == null) {
        break missingId;
      }

      id = 2131297036;
      TextView voiceR12 = ViewBindings.findChildViewById(rootView, id);
      if (voiceR12 == null) {
        break missingId;
      }

      id = 2131297067;
      TextView voiceR13 = ViewBindings.findChildViewById(rootView, id);
      if (voiceR13 == null) {
        break missingId;
      }

      id = 2131297088;
      TextView voiceR14 = ViewBindings.findChildViewById(rootView, id);
      if (voiceR14 == null) {
        break missingId;
      }

      id = 2131297089;
      TextView voiceR15 = ViewBindings.findChildViewById(rootView, id);
      if (voiceR15 == null) {
        break missingId;
      }

      id = 2131297092;
      Chronometer voiceRecord = ViewBindings.findChildViewById(rootView, id);
      if (voiceRecord == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The argument order must match the constructor's
      // parameters, and voiceR1 is passed as its binding, not as its view.
      return new MainPanelBinding((ConstraintLayout) rootView, groupVoiceBar, llVoiceBarTitle, main,
          mainImgInfo, mainImgInfo2, mainImgMusicInfo, mainTvItem1, mainTvItem2, mainTvItem3,
          mainTvItem4, mainTvItem5, rvOrder, rvVoice, seekbarOverall, seekbarTone, binding_voiceR1,
          voiceR11, voiceR12, voiceR13, voiceR14, voiceR15, voiceRecord);
    }
    // Turns the numeric id into its resource name for the message. getResourceName throws
    // Resources.NotFoundException if the id has no name in the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that lacks a required view, so the caller never gets a binding with null
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

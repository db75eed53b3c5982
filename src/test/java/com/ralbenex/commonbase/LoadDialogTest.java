/*
 * Checks LoadDialog's message, its delayed fade-in and its hide on a plain activity, with a
 * 360×640 dp screen. The dialog is built on an AppCompat theme wrapper, and main-looper time is
 * advanced by hand so that the delay can be observed.
 */
package com.ralbenex.commonbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import android.app.Activity;

import androidx.appcompat.view.ContextThemeWrapper;

import com.ralbenex.commonbase.base.dialog.LoadDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LoadDialogTest {
    @Test
    public void showsMessageFadesInAfterTheDelayAndHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadDialog dialog = new LoadDialog(new ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light));
        // A delay of 0 shows the dialog at once, with the message set and the cancel view gone.
        dialog.show("saving", 0L);
        assertTrue(dialog.isShowing());
        assertEquals("saving", dialog.getBinding().loadMessage.getText().toString());
        assertEquals(View.GONE, dialog.getBinding().loadCancel.getVisibility());

        // Showing loading hides the message. With a 500 ms delay, the root's alpha stays 0 after
        // idling and rises above 0 only once 600 ms of looper time have passed.
        dialog.showLoading(true, 500L);
        assertEquals(View.GONE, dialog.getBinding().loadMessage.getVisibility());
        ShadowLooper.idleMainLooper();
        assertEquals(0f, dialog.getBinding().getRoot().getAlpha(), 0f);
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(dialog.getBinding().getRoot().getAlpha() > 0f);

        // Once hide has run and the looper has idled, the dialog is no longer showing and its show
        // delay is back to 0.
        dialog.hide();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(0L, dialog.getShowDelay());
    }
}

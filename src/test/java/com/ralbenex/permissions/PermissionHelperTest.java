/*
 * Robolectric tests of PermissionHelper, the notifyResults reduction of a per-permission result
 * map to one granted flag, and the PermissionRequest flows that either answer at once or explain
 * first through a listener callback or a dialog. Permissions are granted through the shadow of the
 * test's application, so each test sets up its own grants before calling the code under test.
 */
package com.ralbenex.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import androidx.activity.ComponentActivity;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private static final String MIC = Manifest.permission.RECORD_AUDIO;
    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    @Test
    @Config(sdk = 30)
    public void permissionsNewerThanTheDeviceCountAsGranted() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        PermissionHelper h = PermissionHelper.INSTANCE;
        // READ_MEDIA_IMAGES was added in API 33, so under sdk 30 it is unsupported and counts as
        // granted without any grant.
        assertFalse(h.isSupported("android.permission.READ_MEDIA_IMAGES"));
        assertTrue(h.areAllGranted(app, "android.permission.READ_MEDIA_IMAGES"));
        assertFalse(h.areAllGranted(app, MIC));
        shadowOf(app).grantPermissions(MIC);
        // A granted permission together with an unsupported one still gives true, so unsupported
        // entries never block the result.
        assertTrue(h.areAllGranted(app, MIC, "android.permission.READ_MEDIA_VIDEO"));
    }

    @Test
    public void oneRefusalMakesTheResultFalse() {
        Map<String, Boolean> results = new HashMap<>();
        results.put(MIC, true);
        results.put(STORAGE, false);
        // A one-element array lets the lambda write the answer; it starts true so the assertion
        // proves the callback set false.
        boolean[] answer = {true};
        PermissionHelper.notifyResults(granted -> { answer[0] = granted; return null; }, results);
        assertFalse(answer[0]);
    }

    @Test
    @Config(sdk = 30)
    public void anEmptyAnswerIsARefusalAndRefusedPermissionsNewerThanTheDeviceDoNotCount() {
        boolean[] answer = {true};
        // An empty result map must give false, not a vacuous true.
        PermissionHelper.notifyResults(granted -> { answer[0] = granted; return null; }, new HashMap<>());
        assertFalse(answer[0]);
        Map<String, Boolean> results = new HashMap<>();
        results.put(MIC, true);
        // Under sdk 30 this refusal is ignored because the permission is newer than the device, so
        // only MIC decides and the answer is true.
        results.put("android.permission.READ_MEDIA_IMAGES", false);
        PermissionHelper.notifyResults(granted -> { answer[0] = granted; return null; }, results);
        assertTrue(answer[0]);
    }

    @Test
    public void requestAnswersGrantedOrExplainsFirst() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        PermissionListener listener = new PermissionListener() {
            public void onGranted() { events.add("granted"); }
            public void onShowRationale(Retryable retry) { events.add("rationale"); }
            public void onDenied() { events.add("denied"); }
        };
        String[] mic = {MIC};
        // MIC is not granted yet, so this call records only "rationale"; no "denied" may appear.
        PermissionRequest.Companion.requestWithListener(activity, mic, listener, true);
        shadowOf(activity.getApplication()).grantPermissions(MIC);
        // After the grant, the same call records "granted".
        PermissionRequest.Companion.requestWithListener(activity, mic, listener, true);
        assertEquals(List.of("rationale", "granted"), events);
    }

    @Test
    public void rationaleDialogListsMissingPermissionsAndRefusalAnswersFalse() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // With STORAGE already granted, only MIC is missing, so the rationale holds one line,
        // numbered 1.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        String[] both = {STORAGE, MIC};
        assertEquals("1." + activity.getString(R$string.label_permission_message_4) + "\n",
                new PermissionsDialogHelper(activity, both).buildRationale());
        // The answer starts as null, so a Boolean.FALSE result proves the callback really ran.
        Boolean[] answer = {null};
        PermissionRequest.Companion.requestPermissions(activity, true, both, granted -> { answer[0] = granted; return null; });
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button must answer false and close the dialog.
        dialog.findViewById(R$id.btn_permission_negative).performClick();
        assertEquals(Boolean.FALSE, answer[0]);
        assertFalse(dialog.isShowing());
    }
}

/*
 * Drives the launch screen under Robolectric, from a start with no stored consent through the
 * three guide pages and the privacy dialog, and also covers the returning user who skips both. The
 * activities come from Launcher, which idles the main looper after each start. The helpers next
 * and click also idle after every click, so any posted work, such as showing a dialog or starting
 * an activity, has run before the assertions read its result.
 */
package com.norletor.voiceChanger.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.norletor.voiceChanger.R;
import com.norletor.voiceChanger.utils.MMKVUtils;
import com.ralbenex.accountservices.AccountConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dialogs.PrivacyDialog;
import dialogs.TitleDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        // Runs before every test, so the account config's privacy flag starts false whatever an
        // earlier test accepted.
        Launcher.freshStores();
    }

    @Test
    public void firstLaunchShowsTheThreeGuidePagesThenThePrivacyDialog() {
        // launch() resolves the package's launch intent, so this type check also proves the
        // manifest's launcher entry is LaunchActivity.
        Activity launch = Launcher.launch();
        assertTrue(launch instanceof LaunchActivity);
        assertEquals(View.VISIBLE, launch.findViewById(R.id.clGuide).getVisibility());
        TextView title = launch.findViewById(R.id.titleText);
        assertEquals("专业变声器", title.getText().toString());
        next(launch);
        assertEquals("精美音色切换", title.getText().toString());
        next(launch);
        assertEquals("自制语音包", title.getText().toString());
        // On the last guide page the dialog still does not exist; only leaving that page creates
        // it.
        assertNull(dialog(launch, PrivacyDialog.class));
        next(launch);
        // The same third click both hides the guide and shows the dialog.
        assertEquals(View.GONE, launch.findViewById(R.id.clGuide).getVisibility());
        assertTrue(dialog(launch, PrivacyDialog.class).getDialog().isShowing());
    }

    @Test
    public void agreeStoresConsentStartsTheSdksAndOpensMainAfterTheTip() {
        Activity launch = toPrivacyDialog();
        click(dialog(launch, PrivacyDialog.class), R.id.btnAgree);
        assertTrue(MMKVUtils.getPrivacy());
        assertTrue(AccountConfig.Companion.getInstance().isPrivacyAccepted());
        assertNotNull(AccountConfig.Companion.getInstance().getRemoteConfig());
        TitleDialog tip = dialog(launch, TitleDialog.class);
        assertEquals("本软件仅供娱乐使用，禁止利用功能从事违法活动",
                ((TextView) tip.getDialog().findViewById(R.id.tvDialogContent)).getText().toString());
        // Agreeing alone starts nothing: the main screen waits for the tip's confirm button.
        assertNull(shadowOf(launch).getNextStartedActivity());
        click(tip, R.id.btnConfirm);
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // checked exactly once.
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void linksOpenTheAgreementPagesAndDisagreeStoresFalseAndCloses() {
        Activity launch = toPrivacyDialog();
        PrivacyDialog privacy = dialog(launch, PrivacyDialog.class);
        click(privacy, R.id.tvUserAgreement);
        Intent terms = shadowOf(launch).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        // The getBooleanExtra defaults are the opposite of the expected values, so a missing extra
        // fails the assertion instead of passing by default.
        assertFalse(terms.getBooleanExtra("isPrivacy", true));
        click(privacy, R.id.tvPrivacyPolicy);
        Intent policy = shadowOf(launch).getNextStartedActivity();
        assertTrue(policy.getBooleanExtra("isPrivacy", false));
        assertTrue(privacy.getDialog().isShowing());

        // The captured intents are started for real, to check the URL the WebView loads (the
        // configured one plus a channel query suffix) and the page title.
        Activity web = Launcher.start(policy);
        assertEquals(launch.getString(R.string.privacy_policy_url) + "&channelNo=huawei",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.title_text)).getText().toString());
        web = Launcher.start(terms);
        assertEquals(launch.getString(R.string.tos_url) + "&channelNo=huawei",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        click(privacy, R.id.btnDisagree);
        // The raw key is read with a default of true, so only an explicitly stored false passes.
        assertFalse(MMKVUtils.mmkv.decodeBool("privacy", true));
        assertFalse(AccountConfig.Companion.getInstance().isPrivacyAccepted());
        assertTrue(launch.isFinishing());
        // The two link intents were already taken from the queue above, so null here means that
        // disagreeing started no activity.
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void returningUserGoesStraightToMain() {
        // Consent stored before the launch is what sends it past the guide and the dialog.
        MMKVUtils.setPrivacy(true);
        Activity launch = Launcher.launch();
        assertEquals(View.GONE, launch.findViewById(R.id.clGuide).getVisibility());
        assertNull(dialog(launch, PrivacyDialog.class));
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    private static Activity toPrivacyDialog() {
        Activity launch = Launcher.launch();
        // Two clicks move through the pages and the third leaves the last page, which opens the
        // privacy dialog.
        for (int i = 0; i < 3; i++) {
            next(launch);
        }
        return launch;
    }

    private static void next(Activity launch) {
        launch.findViewById(R.id.nextButton).performClick();
        Launcher.idle();
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        Launcher.idle();
    }

    private static <T extends DialogFragment> T dialog(Activity activity, Class<T> cls) {
        // reduce keeps the last match, so with several instances the most recently added one is
        // returned; with none the result is null, which the tests use to assert absence.
        return cls.cast(((FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .filter(cls::isInstance).reduce((a, b) -> b).orElse(null));
    }
}

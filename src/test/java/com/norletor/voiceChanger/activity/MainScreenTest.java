/*
 * Checks MainActivity as a returning user sees it. setUp stores consent, so startMain's launch
 * passes straight through LaunchActivity and starts the main screen from the intent that the
 * launcher queued. The tests cover tab switching that keeps the same fragments, recreation from
 * saved state without duplicate tabs, release of the player and the audio focus on destroy, the
 * background clips copied from the assets, and the VIP entry with its member-page offer. click
 * idles the main looper after each tap, and find fails the test when no fragment of the class
 * exists.
 */
package com.norletor.voiceChanger.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norletor.voiceChanger.AppPaths;
import com.norletor.voiceChanger.R;
import com.norletor.voiceChanger.fragment.HomeFg;
import com.norletor.voiceChanger.fragment.MineFg;
import com.norletor.voiceChanger.fragment.VoiceFg;
import com.norletor.voiceChanger.utils.MMKVUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        Launcher.freshStores();
        // Consent has to be stored before any launch for the launcher to go straight to the main
        // screen.
        MMKVUtils.setPrivacy(true);
    }

    /** A returning user's start: the launcher, then the MainActivity it opens. */
    private static MainActivity startMain() {
        Activity launch = Launcher.launch();
        return (MainActivity) Launcher.start(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void theTabButtonsShowOneOfThreeTabsAndEachKeepsItsPage() {
        MainActivity main = startMain();
        FragmentManager fm = main.getSupportFragmentManager();
        List<Fragment> tabs = fm.getFragments();
        // The three tab fragments are captured once, so the assertSame checks below can prove that
        // switching reused them.
        Fragment voice = find(tabs, VoiceFg.class), home = find(tabs, HomeFg.class), mine = find(tabs, MineFg.class);
        assertShown(voice, home, mine);
        assertTrue(main.findViewById(R.id.voice).isSelected());

        // Both R.id.me here and R.id.ivMe later lead to the home tab.
        click(main, R.id.me);
        assertShown(home, voice, mine);
        click(main, R.id.mine);
        assertShown(mine, voice, home);
        assertTrue(main.findViewById(R.id.mine).isSelected());
        click(main, R.id.ivMe);
        assertShown(home, voice, mine);
        click(main, R.id.voice);
        assertShown(voice, home, mine);
        // After a full round of switches the same instances remain: the tabs were only hidden and
        // shown, never replaced.
        assertSame(voice, find(fm.getFragments(), VoiceFg.class));
        assertSame(home, find(fm.getFragments(), HomeFg.class));
        assertSame(mine, find(fm.getFragments(), MineFg.class));
    }

    @Test
    public void aScreenRecreatedWithItsSavedStateHasEachTabOnce() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Launcher.idle();
        // recreate() hands the saved state to a new activity, and the counts of one show that the
        // restored tabs were not added a second time.
        MainActivity main = screen.recreate().get();
        Launcher.idle();
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        assertEquals(1, tabs.stream().filter(VoiceFg.class::isInstance).count());
        assertEquals(1, tabs.stream().filter(HomeFg.class::isInstance).count());
        assertEquals(1, tabs.stream().filter(MineFg.class::isInstance).count());
        click(main, R.id.mine);
        // These fragments come from the list taken before the click, so the assertion checks the
        // same objects that were restored.
        assertShown(find(tabs, MineFg.class), find(tabs, VoiceFg.class), find(tabs, HomeFg.class));
    }

    @Test
    public void aClosedScreenReleasesItsPlayerAndGivesUpTheAudioFocus() {
        // Robolectric's player needs media info for a data source before it can be prepared, so
        // this is set before anything plays.
        com.norletor.voiceChanger.fragment.FragTestSupportKt.mediaLastsOneSecond();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        Launcher.idle();
        MainActivity main = screen.get();
        main.playAudio(new File(AppPaths.bgmPath, "station.mp3").getPath());
        Launcher.idle();
        // The private field is read by name, so renaming mediaPlayer in MainActivity breaks this
        // test.
        MediaPlayer player = ReflectionHelpers.getField(main, "mediaPlayer");
        // The full teardown lifecycle runs here; the END state shows that release() was called on
        // the player.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // A recorded abandon request shows that the audio focus was given up.
        assertNotNull(shadowOf(main.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusRequest());
    }

    @Test
    public void theSevenBackgroundClipsAreCopiedOnTheFirstStartAndPlay() throws Exception {
        MainActivity main = startMain();
        String[] clips = {"playground.mp3", "livingRoom.mp3", "showerRoom.mp3", "hutong.mp3", "corridor.wav",
                "station.mp3", "concertHall.mp3"};
        for (String clip : clips) {
            File copy = new File(AppPaths.bgmPath, clip);
            try (InputStream asset = main.getAssets().open(clip)) {
                // The asset stream's available() is used as the asset's full size, so a copy of a
                // different length fails with the clip name as its message.
                assertEquals(clip, asset.available(), copy.length());
            }
            // With csv=p=0, ffprobe prints only the duration in seconds; exit code 0 and a value
            // above 1.5 (for example 2.3) show that the copy decodes and has real length.
            Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", copy.getPath()).redirectErrorStream(true).start();
            String duration = new String(probe.getInputStream().readAllBytes()).trim();
            assertEquals(0, probe.waitFor());
            assertTrue(clip + " " + duration, Double.parseDouble(duration) > 1.5);
        }
    }

    @Test
    public void aNonMemberSeesTheVipEntryAndIsOfferedTheMemberPageFromTheSecondStart() {
        MainActivity first = startMain();
        assertEquals(View.VISIBLE, first.findViewById(R.id.layoutVip).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivVip).getVisibility());
        assertTrue(MMKVUtils.isHw());
        // The first start offers nothing yet.
        assertNull(shadowOf(first).getNextStartedActivity());

        // A second launch within the same test counts as the second start, and only this one
        // starts the subscription page.
        MainActivity second = startMain();
        Intent offer = shadowOf(second).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), offer.getComponent().getClassName());
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Launcher.idle();
    }

    /**
     * The first argument must be visible and the other two hidden.
     */
    private static void assertShown(Fragment shown, Fragment hidden1, Fragment hidden2) {
        assertFalse(shown.isHidden());
        assertTrue(hidden1.isHidden());
        assertTrue(hidden2.isHidden());
    }

    private static Fragment find(List<Fragment> fragments, Class<?> cls) {
        // A missing tab throws AssertionError instead of returning null.
        return fragments.stream().filter(cls::isInstance).findFirst().orElseThrow(AssertionError::new);
    }
}

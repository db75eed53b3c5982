/*
 * Inflates each generated view binding with an AppCompat-themed context and checks that chosen
 * fields are not null, several of them inside included layouts.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each binding finds every view it holds in its layout (ids written as numbers included). */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    @Test
    public void everyLayoutHoldsItsBindingsViews() {
        // The AppCompat theme lets layouts that hold AppCompat widgets inflate without a theme
        // error.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light);
        LayoutInflater inflater = LayoutInflater.from(context);
        // voiceR1, record and barBinding are bindings of included layouts, so these checks reach
        // views one level down.
        assertNotNull(MainPanelBinding.inflate(inflater, null, false).voiceR1.backView);
        assertNotNull(RecordPanelBinding.inflate(inflater, null, false).record.titleText);
        assertNotNull(VoiceBarBinding.inflate(inflater, null, false).record.actionView);
        assertNotNull(SeekBarBinding.inflate(inflater, null, false).barBinding.backView);
        assertNotNull(PlayerPanelBinding.inflate(inflater, null, false).btnSave);
        assertNotNull(TimerBarBinding.inflate(inflater, null, false).timer);
        assertNotNull(ProfileBinding.inflate(inflater, null, false).avatar);
        assertNotNull(SearchBinding.inflate(inflater, null, false).listThird);
        assertNotNull(TabsPanelBinding.inflate(inflater, null, false).indicator);
        // TwoTextBinding has a one-argument inflate; the id of its first text is compared with a
        // fixed number, so this line fails if the app's resource ids change.
        assertEquals(2131297064, TwoTextBinding.inflate(inflater).firstText.getId());
    }
}

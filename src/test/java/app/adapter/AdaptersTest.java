/*
 * Robolectric tests of the effect and file-name adapters: their item lists, the selection toggle
 * and what a bound row shows. show gives a RecyclerView a fixed size and lays it out, so rows are
 * really created and bound; the other tests read views from its children, and
 * SelectableAdapterTest reuses it.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norletor.voiceChanger.R;
import com.norletor.voiceChanger.bean.EffectBean;
import com.norletor.voiceChanger.myView.RoundImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * Without measure and layout a RecyclerView creates and binds no rows, so getChildAt would
     * return null; the AppCompat theme lets the row layouts inflate.
     */
    public static RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light));
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void recordModePutsTheOriginalVoiceFirst() {
        VoiceEffectAdapter record = new VoiceEffectAdapter(true, 0);
        assertEquals(14, record.getItemCount());
        assertEquals("原音", ((EffectBean) record.getItem(0)).getName());
        assertEquals(101009, ((EffectBean) new VoiceEffectAdapter(false, 0).getItem(0)).getSoundId());
        RoundImageView cover = show(record).getChildAt(0).findViewById(R.id.album_cover);
        assertEquals(cover.getCornerRadius(), cover.getTopLeftRadius());
        assertEquals(cover.getCornerRadius(), cover.getBottomRightRadius());
        // The cover's radius is 12 dp rounded to whole pixels, e.g. 24 at density 2.0, and both
        // corners checked above use it.
        assertEquals(Math.round(12 * cover.getResources().getDisplayMetrics().density), cover.getCornerRadius());
    }

    @Test
    public void effectSelectionTogglesOff() {
        EffectAdapter scenes = new EffectAdapter(1);
        assertEquals("浴室", ((EffectBean) scenes.getItem(0)).getName());
        assertEquals("女声", ((EffectBean) new EffectAdapter(0).getItem(0)).getName());
        scenes.toggleSelection(2);
        assertEquals(2, scenes.getSelectedPosition());
        // Toggling the selected position a second time clears the selection, which reads as -1.
        scenes.toggleSelection(2);
        assertEquals(-1, scenes.getSelectedPosition());
    }

    @Test
    public void aFullBindShowsTheSelectionMarkerOnTheSelectedRowOnly() {
        EffectAdapter scenes = new EffectAdapter(1);
        // The row is selected before show, so the marker comes from the first full bind and not
        // from a later update.
        scenes.toggleSelection(2);
        RecyclerView list = show(scenes);
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.voice_effect_selected).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.voice_effect_selected).getVisibility());
    }

    @Test
    public void fileRowsShowTheNameAfterTheLastSlash() {
        FileNameAdapter adapter = new FileNameAdapter();
        adapter.setList(Arrays.asList("/music/rec/a.mp3", "b.mp3"));
        RecyclerView list = show(adapter);
        // The row shows only the text after the last slash, e.g. /music/rec/a.mp3 shows a.mp3.
        assertEquals("a.mp3", ((TextView) list.getChildAt(0).findViewById(R.id.tv_album_title)).getText().toString());
    }
}

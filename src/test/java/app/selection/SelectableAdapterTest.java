/*
 * Drives a SelectableAdapter through real clicks on rows laid out by AdaptersTest.show, checking
 * the selection, deselection on a repeat tap and the click interceptor.
 */
package app.selection;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norletor.voiceChanger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.AdaptersTest;

@RunWith(RobolectricTestRunner.class)
public class SelectableAdapterTest {
    /**
     * Three text items; convert binds nothing because only clicks and selection are checked.
     */
    static class Names extends SelectableAdapter {
        Names() {
            super(R.layout.layout_text_item, new ArrayList<>(Arrays.asList("a", "b", "c")));
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
        }
    }

    @Test
    public void repeatTapsAndInterceptor() {
        Names adapter = new Names();
        List<Integer> clicks = new ArrayList<>();
        adapter.setOnItemClickListener((a, v, position) -> clicks.add(position));
        RecyclerView list = AdaptersTest.show(adapter);
        list.getChildAt(1).performClick();
        list.getChildAt(1).performClick();
        // While deselectOnRepeat is off, a repeat tap on the selected row leaves it selected.
        assertEquals(1, adapter.selectedPosition);
        assertEquals("b", adapter.getSelectedItem());
        adapter.selectedPosition = 3;
        // Position 3 is past the three items, so getSelectedItem gives null and does not throw.
        assertEquals(null, adapter.getSelectedItem());
        adapter.selectedPosition = 1;
        adapter.deselectOnRepeat = true;
        list.getChildAt(1).performClick();
        assertEquals(-1, adapter.selectedPosition);
        // The interceptor claims position 2, so that tap changes no selection and the listener
        // never hears it, which leaves clicks at 1, 1.
        adapter.setInterceptor((v, position) -> (Integer) position == 2);
        list.getChildAt(2).performClick();
        assertEquals(-1, adapter.selectedPosition);
        assertEquals(Arrays.asList(1, 1), clicks);
    }
}

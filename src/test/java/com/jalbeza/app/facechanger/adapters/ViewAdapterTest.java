/*
 * Checks that the addon list adapter resets its icon when it reuses a row: the row built for an
 * addon with a null icon hides its image view, and the same row passed back for an addon with an
 * icon must show it again.
 */
package com.jalbeza.app.facechanger.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.jalbeza.app.facechanger.R;
import com.jalbeza.app.facechanger.domain.AnimatedAddon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewAdapterTest {

    /** A row that showed an addon without an icon shows the icon of the addon it is reused for. */
    @Test
    public void recycledRowShowsTheIconAgain() {
        ViewAdapter adapter = new ViewAdapter(RuntimeEnvironment.getApplication(), new AnimatedAddon[] {
                new AnimatedAddon("No icon", null, null), new AnimatedAddon("Hat", R.drawable.hat_1, null)});
        View row = adapter.getView(0, null, null);
        assertEquals(View.GONE, row.findViewById(R.id.imageViewItem).getVisibility());
        // assertSame proves the adapter reused the given row instead of inflating a new one, so
        // the next check is on the recycled row.
        assertSame(row, adapter.getView(1, row, null));
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewItem).getVisibility());
    }
}

/*
 * Drives the post picker against the server's three posts. It checks that the preselected postId
 * starts ticked and that repeated taps toggle a row off and on. It also checks that the title back
 * button returns the ticked ids and names.
 */
package com.brivotro.digitization.ui.choiceposts;

import static com.brivotro.digitization.ServerSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotro.digitization.R;
import com.brivotro.digitization.ui.choiceposts.view.ChoicePostsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The server's posts, the preselected one ticked, taps toggle, back returns the choice. */
@RunWith(RobolectricTestRunner.class)
public class ChoicePostsActivityTest {

    @Test
    public void choosePosts() {
        ChoicePostsActivity a = Robolectric.buildActivity(ChoicePostsActivity.class,
                new Intent().putExtra("business", "1").putExtra("postId", "7")).setup().get();
        ListView list = a.lv_choice;
        // The list fills asynchronously, so the test waits until all three rows from the server
        // are present.
        await(() -> list.getCount() == 3);
        // postId 7 starts ticked, which marks 焊工 as post 7.
        assertEquals("电工:false 焊工:true 司机:false", rows(list));

        list.performItemClick(null, 0, 0);
        // Tapping row 2 twice ticks it and then unticks it, so only row 0 ends up newly ticked.
        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 2, 2);
        await(() -> rows(list).equals("电工:true 焊工:true 司机:false"));

        // Back must return RESULT_OK with the ticked posts in list order. The ids "3,7" pair with
        // the names 电工,焊工.
        a._title_back.performClick();
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("3,7", result.getStringExtra("id"));
        assertEquals("电工,焊工", result.getStringExtra("name"));
    }

    /**
     * Builds each row through the adapter rather than reading on-screen children, so every row is
     * read. The output looks like "电工:true 焊工:false".
     */
    private static String rows(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            s.append(i > 0 ? " " : "").append(((TextView) row.findViewById(R.id.tv_post_name)).getText())
                    .append(':').append(((CheckBox) row.findViewById(R.id.cb_post)).isChecked());
        }
        return s.toString();
    }
}

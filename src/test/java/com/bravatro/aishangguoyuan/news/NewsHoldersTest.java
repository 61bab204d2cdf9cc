/*
 * Builds one news row in a real RecyclerView inside a started MainActivity, then checks what the
 * row shows and what a tap on it does. The item is parsed from JSON with the app's Gson into
 * VmNews.NewsKH. The list then creates and binds that row through ImageMultiViewHolder. The holder
 * is given the page stack's current top page, and the tap is expected to push NewsDetail above it
 * with the item's url.
 */
package com.bravatro.aishangguoyuan.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.base.view.RecyclerView;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.model.VmNews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import core.util.JsonUtil;

/** A news row bound through the list's holders; a tap opens the article. */
@RunWith(RobolectricTestRunner.class)
public class NewsHoldersTest {

    @Test
    public void rowShowsTheArticleAndItsTapOpensNewsDetail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VmNews.NewsKH item = JsonUtil.getGson().fromJson("{\"title\":\"Apples ripen\",\"pubTime\":\"09:30\",\"uperName\":\"Farm\","
                + "\"imgUrls\":[\"a.png\",\"b.png\",\"c.png\"],\"url\":\"http://127.0.0.1/news/1\"}", VmNews.NewsKH.class);
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        list.addItemDecoration(new ItemDecoration());
        list.setItems(Collections.singletonList(item), R.layout.item_news, () -> {
            ImageMultiViewHolder holder = new ImageMultiViewHolder();
            // The holder gets the top page before any row is bound, because binding only happens
            // during the measure and layout below.
            holder.fragment = main.pageStack().top();
            return holder;
        });
        // A RecyclerView lays out no children until it is measured and laid out, so without these
        // two calls getChildAt(0) would be null; 720×1280 is room enough for the single row.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);

        View row = list.getChildAt(0);
        assertEquals("Apples ripen", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Farm", ((TextView) row.findViewById(R.id.author)).getText().toString());
        assertEquals("09:30", ((TextView) row.findViewById(R.id.time)).getText().toString());
        row.performClick();
        // Draining the main looper lets any posted page work finish before the stack's top is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.pageStack().top() instanceof NewsDetail);
        assertEquals("http://127.0.0.1/news/1", ((NewsDetail) main.pageStack().top()).url);
    }
}

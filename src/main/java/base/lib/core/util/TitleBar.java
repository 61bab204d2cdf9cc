package base.lib.core.util;

import android.view.View;
import android.widget.TextView;

import com.bravatro.aishangguoyuan.R;

/**
 * The title bar at the top of a page (layout base_title_bar): a back button and a title.
 */
public class TitleBar {
    private final View view;

    public TitleBar(View view, View.OnClickListener backListener) {
        this.view = view;
        view.findViewById(R.id.title_bar_back).setOnClickListener(backListener);
    }

    public TitleBar setTitle(CharSequence title) {
        ((TextView) view.findViewById(R.id.title_bar_title)).setText(title);
        return this;
    }

    public TitleBar setBackVisible(boolean visible) {
        view.findViewById(R.id.title_bar_back).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public View getView() {
        return view;
    }

    private TitleBar(View view) {
        this.view = view;
    }

    /** The title bar that a page's own layout holds. */
    public static TitleBar from(View view) {
        return new TitleBar(view);
    }
}

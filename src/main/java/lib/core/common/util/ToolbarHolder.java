package lib.core.common.util;

import android.view.View;

/** Holds the toolbar view of a page's layout. */
public class ToolbarHolder {
    private final View view;

    private ToolbarHolder(View view) {
        this.view = view;
    }

    public static ToolbarHolder of(View view) {
        return new ToolbarHolder(view);
    }

    public View getView() {
        return view;
    }
}

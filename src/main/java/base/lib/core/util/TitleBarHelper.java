/*
 * Wraps a page's root view and finds the title bar views inside it by id. Every setter returns the
 * builder for chaining and does nothing when the root is null or the layout lacks that id. create
 * must run once the fragment has its view, for example in onViewCreated.
 */
package base.lib.core.util;

import android.view.View;
import android.widget.TextView;

import com.android.base.controller.BaseFragment;
import com.bravatro.aishangguoyuan.R;

/**
 * Sets up the title bar that a page's own layout holds (layout include_browser_title_bar: back,
 * title, close and right buttons).
 */
public class TitleBarHelper {

    public static TitleBarBuilder create(BaseFragment fragment) {
        // getView is read once here, so a builder made before the view exists stays empty even
        // after the view appears.
        return new TitleBarBuilder(fragment.getView());
    }

    public static class TitleBarBuilder {
        private final View root;

        TitleBarBuilder(View root) {
            this.root = root;
        }

        public TitleBarBuilder setTitle(String title) {
            TextView view = findView(R.id.title);
            if (view != null) view.setText(title);
            return this;
        }

        public TitleBarBuilder setBackListener(View.OnClickListener listener) {
            View view = findView(R.id.back_button);
            if (view != null) view.setOnClickListener(listener);
            return this;
        }

        /**
         * The right button becomes visible only when a listener is set; hideRightButton uses GONE,
         * so the hidden button takes no space.
         */
        public TitleBarBuilder setRightListener(View.OnClickListener listener) {
            View view = findView(R.id.right_button);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(listener);
            }
            return this;
        }

        public TitleBarBuilder hideRightButton() {
            View view = findView(R.id.right_button);
            if (view != null) view.setVisibility(View.GONE);
            return this;
        }

        /**
         * The result is cast to whatever type the caller asks for, so asking for the wrong view
         * type throws a ClassCastException at the caller's assignment.
         */
        public <T extends View> T findView(int id) {
            return root == null ? null : root.findViewById(id);
        }
    }
}

package app.task2;

import com.android.base.controller.BaseFragment;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.application.App;
import com.bravatro.aishangguoyuan.controller.homes.HomeTask;
import com.bravatro.aishangguoyuan.game.fragment.HomeGame;
import com.bravatro.aishangguoyuan.game.fragment.HomeProfile;
import com.bravatro.aishangguoyuan.model.Tab;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the home screen. The task tab is left out while the app is restricted. The same Tab
 * instances are handed out on every reload, so the home screen can reselect the current one.
 */
public class TabList {
    public static final Tab GAME = new Tab("果园", R.drawable.ic_tab_game);
    public static final Tab TASK = new Tab("任务", R.drawable.ic_tab_task);
    public static final Tab ME = new Tab("我的", R.drawable.ic_tab_me);

    private final List<Tab> tabs = new ArrayList<>();

    /** Rebuilds the list; true when there are tabs to show. */
    public boolean reload() {
        prepare();
        return !tabs.isEmpty();
    }

    public void prepare() {
        tabs.clear();
        tabs.add(GAME);
        if (!App.isRestrict()) {
            tabs.add(TASK);
        }
        tabs.add(ME);
    }

    /** A new page for the tab. */
    public static BaseFragment newFragment(Tab tab) {
        if (tab == GAME) return HomeGame.newInstance();
        if (tab == TASK) return new HomeTask();
        return HomeProfile.newInstance();
    }

    public List<Tab> getTabs() {
        return tabs;
    }
}

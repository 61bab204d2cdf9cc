/*
 * Main home fragment: a TabLayout built from TabList switches pages in home_container. Selecting a
 * tab looks up that tab's fragment, creating and caching it the first time, and shows it. Tabs are
 * built in onInit and rebuilt when an EventBus "RESTRICT_CHANGE" message arrives, and the rebuild
 * reselects the previously current tab if the same Tab object is still in the list. The fragment
 * registers with EventBus in onInit and unregisters in onDestroy. It also checks for an app update
 * once during init.
 */
package com.bravatro.aishangguoyuan.controller.homes;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import base.util.DateHelper;
import base.util.ViewUtil;
import app.task2.TabList;
import app.launcher.EventBusHelper;
import app.analytics.EventReporter;
import app.net.support.BaseObserver;
import app.net.api.UserApi;

import com.android.base.controller.BaseFragment;
import com.android.base.helper.Pref;
import com.android.base.net.exception.ApiException;
import com.google.android.material.tabs.TabLayout;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.controller.MainActivity;
import com.bravatro.aishangguoyuan.model.Tab;
import com.bravatro.aishangguoyuan.remote.model.VmVersion;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Home extends BaseFragment {
    public TabList tabProvider;
    public TabLayout tabLayout;
    /**
     * Entries are never removed, so a tab's fragment is reused across tab rebuilds.
     */
    public Map<Tab, BaseFragment> fragmentMap;
    /**
     * Counts fragments created so far. showTab passes fragmentCount == 1, which is true only while
     * the first fragment is the only one. For example: select tab A (count 1, true), then tab B
     * (count 2, false), then A again (count still 2, false).
     */
    public int fragmentCount;
    public View luckyDayView;
    public Tab currentTab;
    /**
     * Compared by reference in refreshTabs, so a reload that produces new Tab objects falls back
     * to the first tab.
     */
    public Tab restoreTab;

    public final void checkVersion() {
        UserApi.getInstance().getVersion()
            .subscribe(new BaseObserver<VmVersion>(disposables) {
                @Override
                public void onSuccess(VmVersion versionData) {
                    if (versionData != null) {
                        // The cast assumes the host activity is MainActivity.
                        versionData.checkUpdate((MainActivity) Home.this.getBaseActivity());
                    }
                }

                @Override
                public void onApiError(ApiException ex) {
                }
            });
    }

    @Override
    public void initRootView(View rootView) {
        // Only a root view with no background is made transparent, so a background set in the
        // layout is kept.
        if (rootView == null || rootView.getBackground() != null) {
            return;
        }
        rootView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(String msg) {
        switch (msg) {
            case "openWalk":
            case "openLucky":
            case "openTask":
            case "openMe":
                break;
            case "RESTRICT_CHANGE":
                // The current tab is saved first because the rebuild selects a tab, and that
                // selection overwrites currentTab.
                restoreTab = currentTab;
                refreshTabs();
                break;
        }
    }

    @Override
    public void onInit() {
        setSwipeBackEnabled(false); // 首页不要支持手势关闭
        tabLayout = findView(R.id.tab_layout);
        EventBusHelper.register(this);
        // 监听页面切换
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Tab tabItem = (Tab) tab.getTag();
                // Tabs without a Tab tag are ignored.
                if (tabItem == null) {
                    return;
                }
                showTab(tabItem);
                currentTab = tabItem;
                EventReporter.reportClick("home", tabItem.getName());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The map must exist before refreshTabs, because its final select triggers onTabSelected,
        // which reads fragmentMap.
        fragmentMap = new HashMap<>();

        refreshTabs();

        // 检查版本更新
        checkVersion();
    }

    public BaseFragment defaultFragment;

    /**
     * Returns the mapped fragment. An unseen tab gets a new page of its own (kept in
     * defaultFragment, the last one made), and fragmentCount is incremented.
     */
    public final BaseFragment getFragmentForTab(Tab tab) {
        BaseFragment fragment = fragmentMap.get(tab);
        if (fragment != null) {
            return fragment;
        }

        fragmentCount++;
        defaultFragment = TabList.newFragment(tab);
        fragmentMap.put(tab, defaultFragment);
        return defaultFragment;
    }

    public final void showTab(Tab tab) {
        BaseFragment fragment = getFragmentForTab(tab);
        showFragment(fragment, R.id.home_container, fragmentCount == 1);
    }

    public synchronized void refreshTabs() {
        if (tabLayout == null) {
            return;
        }

        boolean fetchSuccess = true;
        // The first call only constructs TabList. Later calls reload it, and if reload returns
        // false the existing tabs are left as they are.
        if (tabProvider == null) {
            tabProvider = new TabList();

        } else {
            fetchSuccess = tabProvider.reload();
        }

        if (fetchSuccess) {

            // 给tab加tag
            if (tabLayout.getTabCount() > 0) {
                tabLayout.removeAllTabs();
            }
            tabProvider.prepare();
            TabLayout.Tab tabToSelect = null;
            for (Tab tabItem : tabProvider.getTabs()) {
                TabLayout.Tab tab = tabLayout.newTab()
                    .setTag(tabItem)
                    .setCustomView(createTabView(tabItem));
                // Tabs are added unselected, so the rebuild raises no selection event until the
                // single explicit select below.
                tabLayout.addTab(tab, false);

                if (restoreTab == tabItem) {
                    tabToSelect = tab;
                }
            }

            if (tabToSelect != null) {
                tabToSelect.select();
            } else {
                tabLayout.getTabAt(0).select();
            }
        }

        // The lucky-day view is shown only when the stored open_lucky_day value differs from
        // today's value and the view exists.
        if (Pref.getInt("open_lucky_day") != DateHelper.getInstance().today()
            && luckyDayView != null) {
            ViewUtil.show(luckyDayView);
        }
    }

    public final View createTabView(Tab tab) {
        String title = tab.getName();
        int iconId = tab.getIcon();
        View customView = ViewUtil.inflate(R.layout.btn_nav_main2, tabLayout);
        TextView tv = customView.findViewById(R.id.btn_main_nav_t);
        tv.setText(title);
        // The icon is placed above the title as a top compound drawable.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);

        return customView;
    }

    @Override
    public int layoutId() {
        return R.layout.frag_home;
    }

}

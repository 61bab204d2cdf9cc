package com.android.base.controller;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.base.view.Overlay;

import java.util.List;

import lib.app.core.page.Page;
import lib.common.core.route.AgreementNavigator;

/**
 * Base of the app's activities: sets {@link #layoutId()}, then runs {@link #onInit()}. An activity
 * that gives a {@link #containerId()} hosts pages ({@link BaseFragment}) on a {@link PageStack};
 * the back key goes to an open overlay first, then to the top page, which is closed unless it
 * handles the key itself, and leaves the activity with the last page.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private PageStack pageStack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutId() != 0) setContentView(layoutId());
        onInit();
    }

    public int layoutId() {
        return 0;
    }

    /** The id of the top view of the layout. */
    public int viewId() {
        return 0;
    }

    /** The id of the view that holds the pages; 0 when this activity hosts none. */
    @IdRes
    public int containerId() {
        return 0;
    }

    /** Runs once the layout is set. */
    public void onInit() {
    }

    public <T extends View> T findView(@IdRes int id) {
        return findViewById(id);
    }

    public PageStack pageStack() {
        if (pageStack == null) pageStack = new PageStack(getSupportFragmentManager(), containerId());
        return pageStack;
    }

    public void openPage(Page page) {
        pageStack().push((BaseFragment) page);
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof Overlay) {
                Overlay overlay = (Overlay) fragments.get(i);
                if (overlay.isCancelable()) overlay.close();
                return;
            }
        }
        BaseFragment top = containerId() == 0 ? null : pageStack().top();
        if (top != null) {
            if (top.onBackPressed()) return;
            if (pageStack().size() > 1) {
                top.close();
                return;
            }
        }
        super.onBackPressed();
    }

    /** The answer to a permission request: handed on to {@link AgreementNavigator}, which asked. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AgreementNavigator.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}

package com.android.base.controller;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of one activity, the top one shown in the container and the others hidden under it.
 */
public class PageStack {
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final List<BaseFragment> pages = new ArrayList<>();

    public PageStack(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public BaseFragment top() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public int size() {
        return pages.size();
    }

    public boolean contains(Fragment page) {
        return pages.contains(page);
    }

    /** Shows the page on top of the others. */
    public void push(BaseFragment page) {
        if (page == null || pages.contains(page)) return;
        BaseFragment below = top();
        pages.add(page);
        commit(fragmentManager.beginTransaction().add(containerId, page), below, true);
    }

    /** Takes the page off the stack; the page under it is shown again. */
    public void remove(Fragment page) {
        if (!pages.remove(page)) return;
        commit(fragmentManager.beginTransaction().remove(page), top(), false);
    }

    /** Puts the new page in the place of the old one. */
    public void replace(BaseFragment old, BaseFragment page) {
        int index = pages.indexOf(old);
        if (index < 0) {
            push(page);
            return;
        }
        pages.set(index, page);
        androidx.fragment.app.FragmentTransaction t = fragmentManager.beginTransaction().remove(old).add(containerId, page);
        if (index != pages.size() - 1) t.hide(page);
        commit(t, null, false);
    }

    /** Takes every page off the stack. */
    public void clear() {
        if (pages.isEmpty()) return;
        androidx.fragment.app.FragmentTransaction t = fragmentManager.beginTransaction();
        for (BaseFragment page : pages) t.remove(page);
        pages.clear();
        commit(t, null, false);
    }

    private void commit(androidx.fragment.app.FragmentTransaction t, BaseFragment other, boolean hide) {
        if (other != null) {
            if (hide) t.hide(other);
            else t.show(other);
        }
        if (fragmentManager.isStateSaved()) t.commitAllowingStateLoss();
        else t.commit();
    }
}

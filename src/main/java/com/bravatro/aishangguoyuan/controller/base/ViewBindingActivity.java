/*
 * Base activity for screens built with ViewBinding. onCreate locks the screen to portrait and then
 * calls the subclass hooks in a fixed order: preInit, createBinding (whose root becomes the
 * content view), initView, then loadData. It owns a CompositeDisposable that is created during
 * onCreate and disposed in onDestroy, together with releasing the binding. Clicks pass through a
 * rapid-repeat throttle before they reach onViewClick. A menu is inflated only when getMenuRes is
 * overridden to return something other than -1. The toolbar home item is handled as a back press.
 */
package com.bravatro.aishangguoyuan.controller.base;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import app.config2.ClickThrottle;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 泛型Vb去继承ViewBinding
 * 更适用于ViewBinding的界面
 *
 * @param <Binding> 任意继承ViewBinding的类
 */
public abstract class ViewBindingActivity<Binding extends ViewBinding> extends AppCompatActivity implements View.OnClickListener {
    public Binding binding;

    public CompositeDisposable disposables;

    /**
     * Precondition: disposables is only assigned in onCreate after createBinding, so calling this
     * from preInit or createBinding hits a null.
     */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onClick(View view) {
        // Clicks that the throttle treats as rapid repeats are dropped silently.
        if (ClickThrottle.isRapidRepeat()) return;
        onViewClick(view);
    }

    public abstract void onViewClick(View view);

    public abstract @NonNull Binding createBinding();

    public abstract void initView();

    public abstract void loadData();

    /**
     * A return value of -1 means there is no menu, and onCreateOptionsMenu falls back to the
     * default.
     */
    public @MenuRes int getMenuRes() {
        return -1;
    }

    public void preInit() {
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 统一竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The orientation is requested before super.onCreate so the activity starts in portrait.
        super.onCreate(savedInstanceState);
        preInit();
        binding = createBinding();
        setContentView(binding.getRoot());
        // Created before initView and loadData, so both of those hooks can register subscriptions.
        disposables = new CompositeDisposable();
        initView();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuRes() != -1) {
            getMenuInflater().inflate(getMenuRes(), menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that threw before disposables was assigned.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        // The binding is dropped so this activity no longer holds its view tree.
        binding = null;
    }
}

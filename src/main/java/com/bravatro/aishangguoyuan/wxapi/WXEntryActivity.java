/*
 * Receives the answers the WeChat SDK delivers to this activity and passes each one to every
 * registered handler, then finishes. Pages register through add and unregister through remove. The
 * list is static, so it outlives every instance of this activity and holds each handler until it
 * is removed.
 */
package com.bravatro.aishangguoyuan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.wxlogin.WeChatLoginHelper;

/**
 * WeChat starts this activity with its answers (the login's SendAuth.Resp); it hands them to the
 * handlers the pages have added, then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Copy-on-write, so a handler may add or remove itself while the dispatch loops below iterate.
     */
    private static final List<IWXAPIEventHandler> handlers = new CopyOnWriteArrayList<>();

    public static void add(IWXAPIEventHandler handler) {
        // Duplicates are ignored, so a handler added twice still gets each answer only once.
        if (!handlers.contains(handler)) handlers.add(handler);
    }

    public static void remove(IWXAPIEventHandler handler) {
        handlers.remove(handler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent being handled.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // When the SDK does not take the intent, no callback follows, so the activity closes at
        // once; otherwise onReq or onResp closes it.
        if (!WeChatLoginHelper.getInstance().getApi().handleIntent(intent, this)) finish();
    }

    @Override
    public void onReq(BaseReq req) {
        for (IWXAPIEventHandler handler : handlers) handler.onReq(req);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        for (IWXAPIEventHandler handler : handlers) handler.onResp(resp);
        finish();
    }
}

package com.android.base.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;

import com.android.base.x5.X5WebView;

import org.json.JSONObject;

import lib.base.core.bridge.BridgeHandler;
import lib.base.core.bridge.BridgeWebViewClient;

/**
 * An X5 WebView with a JS bridge. Once a page has loaded, {@link BridgeWebViewClient} injects
 * {@link #BRIDGE_JS}, which gives the page {@code NativeBridge.send(data, reply)}: the message
 * travels as a {@code ne://bridge/message?id=..&data=..} link, reaches the handler set with
 * {@link #setDefaultHandler}, and what the handler answers comes back to {@code reply}. Messages
 * from the app ({@link #callHandler}) reach the page's {@code NativeBridge.handler(json)}.
 */
public class BridgeWebView extends X5WebView {
    public static final String SCHEME = "ne://";

    public static final String BRIDGE_JS = "(function(){if(window.NativeBridge)return;var n=0,cbs={};"
            + "window.NativeBridge={handler:null,"
            + "send:function(data,cb){var id=++n;if(cb)cbs[id]=cb;"
            + "if(typeof data!=='string')data=JSON.stringify(data);"
            + "var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + SCHEME + "bridge/message?id='+id+'&data='+encodeURIComponent(data);"
            + "document.documentElement.appendChild(f);setTimeout(function(){f.parentNode.removeChild(f);},0);},"
            + "_reply:function(id,data){var cb=cbs[id];delete cbs[id];if(cb)cb(data);},"
            + "_receive:function(json){if(NativeBridge.handler)NativeBridge.handler(json);}};"
            + "document.dispatchEvent(new Event('NativeBridgeReady'));})();";

    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** The handler of every message the page sends. */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /** Sends a message (a JSON text) to the page. */
    public void callHandler(String json) {
        runJs("window.NativeBridge&&NativeBridge._receive(" + JSONObject.quote(json) + ")");
    }

    /** Gives the loaded page its side of the bridge. */
    public void injectBridge() {
        runJs(BRIDGE_JS);
    }

    /**
     * The page's way in: a link in the bridge's scheme carries one message to the handler.
     *
     * @return whether the link was the bridge's own
     */
    public boolean handleBridgeUrl(String url) {
        if (url == null || !url.startsWith(SCHEME)) return false;
        Uri uri = Uri.parse(url);
        String data = uri.getQueryParameter("data");
        String id = uri.getQueryParameter("id");
        if (data != null && defaultHandler != null) {
            defaultHandler.handle(data, reply -> runJs("window.NativeBridge&&NativeBridge._reply("
                    + JSONObject.quote(id == null ? "" : id) + "," + JSONObject.quote(reply == null ? "" : reply) + ")"));
        }
        return true;
    }

    private void runJs(String js) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(js, null);
        } else {
            post(() -> evaluateJavascript(js, null));
        }
    }
}

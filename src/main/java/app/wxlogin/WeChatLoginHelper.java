/*
 * Lazily creates one shared WeChat OpenSDK API object, registered with the configured app id, and
 * sends login authorization requests through it.
 */
package app.wxlogin;

import app.base.core.config.AppConfig;

import com.android.base.application.BaseApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录Helper
 */

public class WeChatLoginHelper {
    public static final String appId = AppConfig.getInstance().getWxAppId();
    public static final String loginState = BaseApp.instance().getApplicationId() + ".wx.login";
    public static WeChatLoginHelper instance;

    public static WeChatLoginHelper getInstance() {
        if (instance == null) {
            instance = new WeChatLoginHelper();
        }
        return instance;
    }

    public static IWXAPI api;

    public WeChatLoginHelper() {
        // api is static, so the SDK object is created and registered once even if several helpers
        // are constructed.
        if (api == null) {
            //初始化微信api
            api = WXAPIFactory.createWXAPI(BaseApp.instance(), appId, true);
            api.registerApp(appId);
        }
    }

    public IWXAPI getApi() {
        return api;
    }

    public void sendLoginRequest() {
        final SendAuth.Req req = new SendAuth.Req();
        //授权读取用户信息
        req.scope = "snsapi_userinfo";
        // The state value, the application id plus .wx.login, is sent with the request so the
        // reply can be matched to it.
        req.state = loginState;
        //向微信发送请求
        api.sendReq(req);
    }
}

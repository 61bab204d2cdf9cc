package com.bravatro.aishangguoyuan.controller.settings;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import app.base.core.config.AppConfig;
import app.launcher.AssetUrlUtil;

import com.android.base.controller.BaseFragment;
import com.bravatro.aishangguoyuan.R;
import com.bravatro.aishangguoyuan.support_tech.browser.BrowserManor;

import java.util.Locale;

/**
 * 公司名称以及版本号
 */
public class About extends BaseFragment implements View.OnClickListener {

    public static About newInstance() {
        return new About();
    }

    @Override
    public int layoutId() {
        return R.layout.fm_settings_about;
    }

    @SuppressLint("")
    @Override
    public void onInit() {
        findView(R.id.ll_back).setOnClickListener(v -> close());

        TextView versionView = findView(R.id.tv_app_version);
        versionView.setText(String.format(Locale.CHINA, "", "1.0.0"));

        //用户协议
        TextView userAgreementView = findView(R.id.tv_user_agreement);
        userAgreementView.setOnClickListener(this);
        //隐私政策
        TextView privacyPolicyView = findView(R.id.tv_privacy_policy);
        privacyPolicyView.setOnClickListener(this);
        TextView companyView = findView(R.id.tv_app_company);
        companyView.setText(AppConfig.getInstance().getCopyright() + "\n@All Rights Reserved.");
    }

    @Override
    public void onClick(View v) {
        // Each link builds its browser page from a bundled HTML file name through AssetUrlUtil;
        // any other view id does nothing.
        switch (v.getId()) {
            case R.id.tv_user_agreement:
                open(BrowserManor.newInstance(AssetUrlUtil.getUrl("agreement.html")));
                break;
            case R.id.tv_privacy_policy:
                open(BrowserManor.newInstance(AssetUrlUtil.getUrl("privacy.html")));
                break;
        }
    }
}

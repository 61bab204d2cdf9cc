package com.bravatro.aishangguoyuan.application;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.helper.Pref;
import com.bravatro.aishangguoyuan.model.BaseVmAndRemember;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * The signed-in user, kept in the preferences. A user with an access key but no WeChat login is
 * anonymous (a guest). The server issues access keys as "&lt;userId&gt;_&lt;secret&gt;".
 */
public class User extends BaseVmAndRemember {
    private String accessKey;
    private String loginCode;
    private String wxCode;
    private String nickname;
    private String photoUrl;

    public static User load() {
        User user = Pref.get(User.class);
        return user == null ? new User() : user;
    }

    public void save() {
        Pref.put(this);
    }

    public String getUserId() {
        if (TextUtils.isEmpty(accessKey)) return "";
        int i = accessKey.indexOf('_');
        return i < 0 ? accessKey : accessKey.substring(0, i);
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    /** The WeChat authorisation code this user logged in with; empty for a guest. */
    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
        this.wxCode = loginCode;
    }

    public String getWxCode() {
        return wxCode;
    }

    public boolean isAnonymous() {
        return TextUtils.isEmpty(loginCode);
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void bindAvatar(ImageView view) {
        if (view == null || TextUtils.isEmpty(photoUrl)) return;
        Glide.with(view).load(photoUrl).apply(RequestOptions.circleCropTransform()).into(view);
    }

    public void bindNickname(TextView view) {
        if (view != null) view.setText(nickname == null ? "" : nickname);
    }
}

/*
 * Data holder for a home entry with icon, text, target url and a login-required flag.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class HomeAct extends BaseVm {
    public String icon;
    public String desc;
    public String content;
    public boolean needLogin;
    public String url;
}

/*
 * Holds two strings, url and content, both null until set.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmShareUrl extends BaseVm {

    /**
     * url : xxxx
     * content : "xxx"
     */
    public String url;
    public String content;
}

/*
 * Data holder carrying a single accessKey string.
 */
package com.bravatro.aishangguoyuan.remote.model;

import com.bravatro.aishangguoyuan.model.BaseVm;

public class VmAccessKey extends BaseVm {
    public String accessKey;
}

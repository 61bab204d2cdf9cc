package com.bravatro.aishangguoyuan.model;

/**
 * Part of the server config {@link com.bravatro.aishangguoyuan.remote.model.VmConfig}; the app reads no field of it.
 */
public class VmGold extends BaseVm {
}

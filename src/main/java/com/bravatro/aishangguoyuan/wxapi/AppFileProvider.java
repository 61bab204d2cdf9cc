package com.bravatro.aishangguoyuan.wxapi;

import androidx.core.content.FileProvider;

/**
 * Shares the app's files (the share pictures) with other apps; its class name is its authority.
 */
public class AppFileProvider extends FileProvider {
}

// Stand-in for Pangle's own activity (the app only reads its name).
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;

public class TTDelegateActivity extends Activity {
}

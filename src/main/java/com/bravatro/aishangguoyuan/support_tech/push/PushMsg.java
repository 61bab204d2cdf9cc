/*
 * Data holder that Gson fills from a pass-through push payload; @Keep stops shrinking from
 * renaming its fields.
 */
package com.bravatro.aishangguoyuan.support_tech.push;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PushMsg implements Serializable {
    public String type;
    public String id;
    public String title;
    public String content;
    public String timestamp;
}

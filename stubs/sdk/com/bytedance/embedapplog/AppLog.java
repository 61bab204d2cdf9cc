// Stand-in for Pangle's AppLog (the user id that ad logs carry).
package com.bytedance.embedapplog;

public class AppLog {
    private static String userUniqueId;

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

}

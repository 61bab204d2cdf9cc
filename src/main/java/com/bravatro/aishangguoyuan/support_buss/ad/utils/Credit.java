/*
 * Defines credit kinds as (parent, child) code pairs and maps a child code back to its constant.
 */
package com.bravatro.aishangguoyuan.support_buss.ad.utils;

public enum Credit {

    ERROR(3, 0),
    AD_TASK_WITHDRAW(3, 1),
    AD_TASK_START_SIGN(3, 2),
    AD_TASK_SCRAPING_CARD(3, 3),
    AD_TASK_ZHIKE_ADVERTISING(3, 4),
    AD_TASK_UNLOCK_TEN_PET(3, 7),
    AD_TASK_UNLOCK_TWENTY_PET(3, 8),
    AD_UNLOCK_THIRTY_PET(3, 9),
    AD_TASK_AUTO_SIGN(3, 10);

    public int parent;
    public int child;

    Credit(int parent, int child) {
        this.parent = parent;
        this.child = child;
    }

    /**
     * This is a linear scan over values(), and the first match wins. An unknown child such as 5
     * falls back to ERROR, and so does child 0.
     */
    public static Credit getCredit(int child) {
        for (Credit c : values()) {
            if (child == c.child) {
                return c;
            }
        }
        return ERROR;
    }
}

// Stand-in for the Xiangzi article SDK (com.xiangzi.articlesdk), which no registry serves: the
// app reports the user's reading reward to it; the stand-in checks and keeps the setting per user.
package com.xiangzi.articlesdk;

import com.xiangzi.articlesdk.exception.XzSdkException;

import java.util.HashMap;
import java.util.Map;

public class ArticleSdk {
    private static final ArticleSdk INSTANCE = new ArticleSdk();
    private final Map<String, Integer> rewards = new HashMap<>();

    public interface Callback {
        void onFailure(String message);

        void onSuccess();
    }

    public static ArticleSdk getInstance() {
        return INSTANCE;
    }

    /** Sets the reward per article read for the user ("0" for a guest). */
    public void reportReward(String userId, String reward, String extra, Callback callback) throws XzSdkException {
        if (userId == null || userId.isEmpty()) throw new XzSdkException("userId is empty");
        int value;
        try {
            value = Integer.parseInt(reward);
        } catch (NumberFormatException e) {
            if (callback != null) callback.onFailure("bad reward: " + reward);
            return;
        }
        synchronized (rewards) {
            rewards.put(userId, value);
        }
        if (callback != null) callback.onSuccess();
    }

}

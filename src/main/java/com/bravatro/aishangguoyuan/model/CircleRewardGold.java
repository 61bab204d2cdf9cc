package com.bravatro.aishangguoyuan.model;

/**
 * Reward gold of the home circles; {@link CircleGoldenEgg} is the golden-egg part of the server config.
 */
public class CircleRewardGold extends BaseVm {

    public static class CircleGoldenEgg extends BaseVm {
    }
}

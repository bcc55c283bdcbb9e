package com.brivonex.marriage.platform.model;

import com.google.api.client.util.Key;

/**
 * Reward parsed from JSON. Both the type and the info are strings, so callers compare text, not
 * numbers.
 */
public class ReceiveReward {
    @Key
    private String reward_info;
    @Key
    private String reward_type;

    public String getReward_info() {
        return reward_info;
    }

    public void setReward_info(String reward_info) {
        this.reward_info = reward_info;
    }

    public String getReward_type() {
        return reward_type;
    }

    public void setReward_type(String reward_type) {
        this.reward_type = reward_type;
    }
}

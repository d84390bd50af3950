// Stand-in for the MythicMobs plug-in (not served here): one drop line, amount 1 until set.
package io.lumine.mythic.core.drops;

import io.lumine.mythic.api.config.MythicLineConfig;

public class Drop {
    private final MythicLineConfig config;
    private double amount = 1;

    public Drop(MythicLineConfig config) {
        this.config = config;
    }

    public MythicLineConfig getConfig() {
        return config;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}

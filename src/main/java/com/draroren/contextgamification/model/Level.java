package com.draroren.contextgamification.model;

import com.draroren.content.base.base.BaseLevel;

/**
 * A gamification level: a user whose points lie between min and max (both included) is at this
 * level.
 */
public class Level extends BaseLevel {

    private final int level;
    private final int min;
    private final int max;

    public Level(int level, int min, int max) {
        this.level = level;
        this.min = min;
        this.max = max;
    }

    public int getLevel() {
        return level;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}

package com.draroren.content.base.base;

/**
 * A gamification level of the system context, kept by the GamificationInterface manager. Each
 * app extends it with its fields.
 */
public class BaseLevel {
}

package com.draroren.contextinapp.storebilling;

/**
 * The flow a billing result belongs to: a purchase or a restore of an existing one.
 */
public enum ACTION_TYPE {
    BUYING,
    RESTORE
}

package com.draroren.content.base.base;

/**
 * Attempts a user made on a content item, handed to ContentInterface.updateAttempts. Each app
 * extends it with the fields it records.
 */
public class BaseAttempts {
}

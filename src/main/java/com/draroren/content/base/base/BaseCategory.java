package com.draroren.content.base.base;

/**
 * A content category of the system context, kept by the CategoryInterface manager. Each app
 * extends it with its fields.
 */
public class BaseCategory {
}

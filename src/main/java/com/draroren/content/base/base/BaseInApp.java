package com.draroren.content.base.base;

/**
 * An in-app purchase code of the system context, kept by the InAppInterface manager. Each app
 * extends it with its fields.
 */
public class BaseInApp {
}

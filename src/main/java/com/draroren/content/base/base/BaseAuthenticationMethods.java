package com.draroren.content.base.base;

/**
 * A login option of the system context, kept by the AuthenticationModesInterface manager. Each
 * app extends it with the fields it shows.
 */
public class BaseAuthenticationMethods {
}

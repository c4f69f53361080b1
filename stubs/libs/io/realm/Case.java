/*
 * In-memory stand-in for Realm (io.realm), whose native engine can't load on a JVM.
 * Whether a string condition tells upper and lower case apart.
 */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}

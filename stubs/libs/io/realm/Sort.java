/*
 * In-memory stand-in for Realm (io.realm), whose native engine can't load on a JVM.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}

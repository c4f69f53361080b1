/*
 * Holds PAGINATION, a shared string constant, and no behavior.
 */
package br.com.gardelin.utils;

public class SortUtils {
    public static final String PAGINATION = "PAGINATION";
}

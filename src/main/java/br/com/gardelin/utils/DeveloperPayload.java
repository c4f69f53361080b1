/*
 * Holds one fixed environment value that Gson writes as JSON.
 */
package br.com.gardelin.utils;

public class DeveloperPayload {

    final private String environment = "apps";

    public DeveloperPayload() {
    }
}

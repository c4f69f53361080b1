/*
 * Serialises a new DeveloperPayload with Gson, producing its environment field as JSON.
 */
package br.com.gardelin.utils;

import com.google.gson.Gson;

public class DeveloperPayloadPolicy {

    public static String getDeveloperPayload(){
        Gson gson = new Gson();
        return gson.toJson(new DeveloperPayload());
    }
}

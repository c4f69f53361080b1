/*
 * Maps access type names from text to constants, matching case-insensitively and falling back to
 * SUBSCRIPTION for null, empty or unknown input; values caches the constant array.
 */
package com.draroren.contextuserb2c.values;

public enum ACCESS_TYPE {
  FREEMIUM, BUNDLE, SUBSCRIPTION, VOUCHER, RECHARGE;

  public static final ACCESS_TYPE[] values = values();

  public static ACCESS_TYPE from(String type) {
    if (type == null || type.isEmpty()) return ACCESS_TYPE.SUBSCRIPTION;
    if (type.equalsIgnoreCase("FREEMIUM")) return FREEMIUM;
    if (type.equalsIgnoreCase("SUBSCRIPTION")) return SUBSCRIPTION;
    if (type.equalsIgnoreCase("BUNDLE")) return BUNDLE;
    if (type.equalsIgnoreCase("VOUCHER")) return VOUCHER;
    if (type.equalsIgnoreCase("RECHARGE")) return  RECHARGE;
    return ACCESS_TYPE.SUBSCRIPTION;
  }
}

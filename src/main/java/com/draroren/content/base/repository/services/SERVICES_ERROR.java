/*
 * Lists the error codes the backend puts in its replies and maps each wire string to a constant.
 * Each constant stores its wire string, and toString returns it. getEnum maps in the other
 * direction through an explicit switch, accepts two extra spellings as aliases, and falls back to
 * UNKNOWN for null or unmatched codes.
 */
package com.draroren.content.base.repository.services;

public enum SERVICES_ERROR {
    // User errors
    USER_NOT_FOUND("User.NOT_FOUND"),
    USER_WRONG_PASSWORD("User.WRONG_PASSWORD"),
    USER_ALREADY_EXISTS("User.ALREADY_EXISTS"),
    USER_ALREADY_USED_PASSWORD("Password.ALREADY_USED"),
    USER_INVALID_EMAIL("User.InvalidEmail"),
    USER_INVALID_DDD("User.Invalid.ddd"),
    USER_INVALID_PHONE("User.Invalid.phone"),
    USER_INVALID_DOCUMENT("User.DOCUMENT_NOT_FOUND"),

    // Content errors
    CONTENT_NOT_FINISHED("CertificateGeneration.CONTENT_NOT_FINISHED"),
    CONTENT_NOT_FOUND("CertificateGeneration.CONTENT_NOT_FOUND"),
    CONTENT_STATUS_INACTIVE("Content.STATUS_INACTIVE"),

    // Subscription errors
    SUBSCRIPTION_INVALID_RECEIPT("Subscription.INVALID_RECEIPT"),
    SUBSCRIPTION_INVALID_CODE("InAppPurchaseCode.INVALID_CODE"),
    SUBSCRIPTION_INVALID_PIN_CODE("AppStore.INVALID_PIN_CODE"),
    SUBSCRIPTION_MOVILE_PIN_CODE_SEND_ERROR("MovilePayment.ERROR_SENDING_PINCODE"),
    SUBSCRIPTION_INVALID_PAYMENT_ID("MobileOperator.INVALID_PAYMENT_ID"),
    SUBSCRIPTION_DOES_NOT_EXISTS("Subscription.DOES_NOT_EXISTS"),
    SUBSCRIPTION_STATUS_INACTIVE("Subscription.STATUS_INACTIVE"),

    // Transactional
    TRANSACTION_SERVER_ERROR("Transaction.SERVER_ERROR"),
    UNABLE_SEND_MESSAGE("UNABLE_TO_SEND_MESSAGE"),

    // Public Key
    PUBLIC_KEY_NOT_FOUND("PublicKey.NOT_FOUND"),

    // Voucher
    INVALID_VOUCHER("Voucher.INVALID"),
    INACTIVE_VOUCHER("Voucher.INACTIVE"),

    // Document
    DOCUMENT_ALREADY_USED("User.DOCUMENT_ALREADY_USED"),

    // Msisdn
    MSISDN_ALREADY_EXISTS("Msisdn.ALREADY_EXISTS"),

    // Token
    USER_REFRESH_TOKEN_EXPIRED("User.REFRESH_TOKEN_EXPIRED"),

    // Others
    UNKNOWN("");

    /**
     * The wire string given at declaration; toString returns it.
     */
    private final String name;

    SERVICES_ERROR(String s) {
        name = s;
    }

    /**
     * The match is exact and case-sensitive, and the constant list is not consulted, so a new
     * constant needs its own case here too. For example, getEnum("Voucher.INACTIVE") gives
     * INACTIVE_VOUCHER, but getEnum("voucher.inactive") falls through to UNKNOWN.
     */
    public static SERVICES_ERROR getEnum(String value) {
        // This check must come before the switch, because switching on a null String throws
        // NullPointerException.
        if (value == null)
            return UNKNOWN;

        switch (value) {
            case "User.NOT_FOUND":
                return USER_NOT_FOUND;
            case "User.WRONG_PASSWORD":
                return USER_WRONG_PASSWORD;
            case "User.ALREADY_EXISTS":
                return USER_ALREADY_EXISTS;
            case "Password.ALREADY_USED":
                return USER_ALREADY_USED_PASSWORD;
            case "User.InvalidEmail":
                return USER_INVALID_EMAIL;
            case "User.Invalid.ddd":
                return USER_INVALID_DDD;
            case "User.Invalid.phone":
                return USER_INVALID_PHONE;
            case "User.DOCUMENT_NOT_FOUND":
                return USER_INVALID_DOCUMENT;
            case "CertificateGeneration.CONTENT_NOT_FOUND":
            // Alias: both the CertificateGeneration and Category prefixes map to
            // CONTENT_NOT_FOUND, and that constant's toString gives the CertificateGeneration
            // form.
            case "Category.CONTENT_NOT_FOUND":
                return CONTENT_NOT_FOUND;
            case "CertificateGeneration.CONTENT_NOT_FINISHED":
                return CONTENT_NOT_FINISHED;
            case "Content.STATUS_INACTIVE":
                return CONTENT_STATUS_INACTIVE;
            case "Subscription.INVALID_RECEIPT":
                return SUBSCRIPTION_INVALID_RECEIPT;
            case "InAppPurchaseCode.INVALID_CODE":
                return SUBSCRIPTION_INVALID_CODE;
            case "AppStore.INVALID_PIN_CODE":
                return SUBSCRIPTION_INVALID_PIN_CODE;
            // Alias without the underscore in PIN_CODE. It maps to SUBSCRIPTION_INVALID_PIN_CODE,
            // whose toString gives "AppStore.INVALID_PIN_CODE", so converting back does not
            // reproduce this input.
            case "AppStore.INVALID_PINCODE":
                return SUBSCRIPTION_INVALID_PIN_CODE;
            case "MovilePayment.ERROR_SENDING_PINCODE":
                return SUBSCRIPTION_MOVILE_PIN_CODE_SEND_ERROR;
            case "MobileOperator.INVALID_PAYMENT_ID":
                return SUBSCRIPTION_INVALID_PAYMENT_ID;
            case "Subscription.DOES_NOT_EXISTS":
                return SUBSCRIPTION_DOES_NOT_EXISTS;
            case "Subscription.STATUS_INACTIVE":
                return SUBSCRIPTION_STATUS_INACTIVE;
            case "Transaction.SERVER_ERROR":
                return TRANSACTION_SERVER_ERROR;
            case "UNABLE_TO_SEND_MESSAGE":
                return UNABLE_SEND_MESSAGE;
            case "PublicKey.NOT_FOUND":
                return PUBLIC_KEY_NOT_FOUND;
            case "Voucher.INVALID":
                return INVALID_VOUCHER;
            case "Voucher.INACTIVE":
                return INACTIVE_VOUCHER;
            case "User.DOCUMENT_ALREADY_USED":
                return DOCUMENT_ALREADY_USED;
            case "Msisdn.ALREADY_EXISTS":
                return MSISDN_ALREADY_EXISTS;
            case "User.REFRESH_TOKEN_EXPIRED":
                return USER_REFRESH_TOKEN_EXPIRED;
            // Any code not listed above, including a code the backend adds later, returns UNKNOWN,
            // so callers cannot tell such codes apart.
            default:
                return UNKNOWN;
        }
    }

    /**
     * Returns the wire string rather than the constant name, so concatenation and logging show
     * "User.NOT_FOUND" instead of USER_NOT_FOUND.
     */
    @Override
    public String toString() {
        return name;
    }
}

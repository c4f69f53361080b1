package com.draroren.content.base.repository.services;

/**
 * An error the server reported. The error detail carries the code that SERVICES_ERROR parses,
 * e.g. "User.NOT_FOUND"; some codes end with a value, e.g. "ScheduledContentsCategories.MINIMUM_SIZE_3".
 */
public class ServicesErrorException extends Exception {
    private final String errorDetail;

    public ServicesErrorException(String error, String errorDetail) {
        super(error);
        this.errorDetail = errorDetail;
    }

    /**
     * Never null: an unknown or missing code gives SERVICES_ERROR.UNKNOWN.
     */
    public SERVICES_ERROR getErrorDetail() {
        return SERVICES_ERROR.getEnum(errorDetail);
    }

    public String getErrorDetailString() {
        return errorDetail;
    }
}

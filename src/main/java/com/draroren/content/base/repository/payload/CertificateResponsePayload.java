/*
 * Turns a certificate answer into a CertificateModel that carries no data. A false result gives
 * null, or isOk throws a ServicesErrorException when the answer names an error.
 */
package com.draroren.content.base.repository.payload;

import com.draroren.content.base.model.CertificateModel;
import com.draroren.content.base.repository.services.ServicesErrorException;

public class CertificateResponsePayload extends BaseResponsePayload<CertificateModel> {
    public CertificateResponsePayload(boolean result, String error, String errorDetail) {
        super(result, error, errorDetail);
    }

    @Override
    public CertificateModel toObject(String... params) throws ServicesErrorException {
        if (!isOk()) {
            return null;
        }
        return new CertificateModel();
    }
}

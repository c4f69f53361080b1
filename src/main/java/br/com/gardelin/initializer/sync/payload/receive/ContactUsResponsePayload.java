/*
 * Turns a contact-us response into a Boolean. isOk() is called first and its return value is
 * discarded. The result is true when isResult() holds and null otherwise, never false.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

public class ContactUsResponsePayload extends BaseResponsePayload<Boolean> {
    public ContactUsResponsePayload(boolean ok, String message, String description) {
        super(ok, message, description);
    }

    @Override
    public Boolean toObject(String... param) throws ServicesErrorException {
        isOk();

        try {
            if (isResult()) {
                return true;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * A response whose only content is the base result fields; converting it yields the Boolean that
 * isOk() reports.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

public class PushPayload extends BaseResponsePayload<Boolean> {
    public PushPayload(boolean result, String message, String messageAdmin) {
        super(result, message, messageAdmin);
    }

    /**
     * The params are ignored; the value depends only on what the superclass holds.
     */
    @Override
    public Boolean toObject(String... params) throws ServicesErrorException {
        return isOk();
    }
}

/*
 * Represents a save-categories response that carries no body beyond the base ok, message and code,
 * and whose toObject simply returns isOk() as the result.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

public class UserCategorySaveResponsePayload extends BaseResponsePayload<Boolean> {

    public UserCategorySaveResponsePayload(boolean ok, String message, String code) {
        super(ok, message, code);
    }

    @Override
    public Boolean toObject(String... params) throws ServicesErrorException {
        return isOk();
    }
}

/*
 * Wraps the service response to a feedback call; toObject calls the inherited isOk check, then
 * returns the inherited isResult flag and ignores any params.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

public class FeedbackResponsePayload extends BaseResponsePayload<Boolean> {



    public FeedbackResponsePayload(boolean ok, String message, String resultCode) {
        super(ok, message, resultCode);
    }

    @Override
    public Boolean toObject(String... params) throws ServicesErrorException {
        isOk();
        return isResult();
    }
}

/*
 * Sends the stored Firebase token, together with the logged-in user's session token, to the
 * backend whenever the changed flag is set. It clears the flag only after the server returns true.
 * The work runs on a background executor.
 */
package br.com.gardelin.authenticated.push;

import android.content.Context;

import br.com.gardelin.authenticated.push.prefs.PushDevicePreferences;
import br.com.gardelin.utils.TaskExecutor;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.repository.Repository;

public class PushNotificationRegister {

    protected Context context;
    protected PushDevicePreferences pushDevicePrefs;

    public PushNotificationRegister(Context context) {
        this.context = context;
    }

    /**
     * This assigns pushDevicePrefs, which registerInBg relies on, so registerInBg must only run
     * after this method.
     */
    public void createRegistrationId() {
        pushDevicePrefs = new PushDevicePreferences(context);
        if (pushDevicePrefs.changed().get()) {
            if (ContextInfo.getInstance().getUserManager().getUser() != null &&
                    ContextInfo.getInstance().getUserManager().getUser().getToken() != null) {
                registerInBg(ContextInfo.getInstance().getUserManager().getUser().getToken());
            }
        }
    }

    protected void registerInBg(String token) {
        TaskExecutor.runInBackground(() -> {
            try {
                String tokenId = pushDevicePrefs.tokenId().get();
                // The preference defaults to "", so before any token has arrived nothing is sent
                // and the flag stays set.
                if (tokenId != null && !tokenId.isEmpty()) {
                    Repository.with().forBase().setPushToken(token, tokenId)
                            .onErrorReturn(e -> {
                                e.printStackTrace();
                                return null;
                            })
                            .subscribe(aBoolean -> {
                                // A failure mapped to null, or a false reply, leaves changed true
                                // so the next call retries.
                                if (aBoolean != null && aBoolean.equals(true)) {
                                    pushDevicePrefs.changed().put(false);
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

}

/*
 * Keeps one process-wide holder of an asymmetric key pair stored in the app's files directory. It
 * registers the public key and a persistent device id with the server, and stores the password the
 * server returns. initialize loads or creates the keys and starts registration. It must run before
 * refreshServerKeys, getPublicKey or the decrypt methods, which read the mAsymCrypto and mAsymKeys
 * fields it sets. Registration goes through generateAsymKeysSynchronous, which shares the tries
 * counter across retries and reports progress through the isSavingPublicKey LiveData.
 * decryptAsymData opens strings with the private key, and decryptSymData uses the decrypted
 * password to open files.
 */
package com.draroren.content.base.security;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.VersionMigrationPreferences;
import com.draroren.content.base.model.DrmPassword;
import com.draroren.content.base.repository.Repository;
import com.draroren.content.base.utils.BackgroundExecutor;
import com.draroren.content.base.utils.UiThreadExecutor;

import java.io.File;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.NoSuchPaddingException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class SecurityManager {

    /**
     * getInstance reads this without locking, so volatile makes a fully built instance visible to
     * other threads.
     */
    private static volatile SecurityManager instance;
    SecurityPreferences securityPreferences;
    VersionMigrationPreferences versionMigrationPreferences;
    protected Context context;
    private AsymmetricEncryption mAsymCrypto;
    private KeyPair mAsymKeys;
    private volatile boolean mAreAsymKeysAvailable = false;
    private static int MAX_TRIES = 10;
    /**
     * One retry budget is shared by every nested generateAsymKeysSynchronous call, and only
     * refreshServerKeys resets it. With MAX_TRIES at 10 there is a first attempt plus ten retries;
     * the eleventh failure sees tries at 0 and signals the error.
     */
    private int tries = MAX_TRIES;
    private MutableLiveData<Boolean> isSavingPublicKey = new MutableLiveData<>();


    private SecurityManager(Context context) {
        // Keeps the application context, so the singleton is tied to the app's lifetime rather
        // than to the caller's component.
        this.context = context.getApplicationContext();
        init();
    }


    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static SecurityManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SecurityManager.class) {
                if (instance == null)
                    instance = new SecurityManager(context);
            }
        }
        return instance;
    }

    private void init() {
        securityPreferences = new SecurityPreferences(context);
        versionMigrationPreferences = new VersionMigrationPreferences(context);

    }

    /**
     * Sets true (on the main thread, where every caller runs this) before scheduling, so observers
     * and the sync's worker see pending work at once. Every path below either posts false or hands
     * off to generateAsymKeys, which posts the final value.
     */
    public void initialize() {
        isSavingPublicKey.setValue(true);
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {

                // Migration to the encrypted version wipes previously stored contents
                if(!versionMigrationPreferences.updatedToEncryptedVersion().getOr(false)) {
                    versionMigrationPreferences.updatedToEncryptedVersion().put(true);
                    ContextInfo.getInstance().getFileManager().deleteContents();
                }

                try {
                    mAsymCrypto = new AsymmetricEncryption();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (NoSuchPaddingException e) {
                    Log.e("TAG", "DBG - Error generating Asymmetric pair of keys.", e);
                }

                // Keys already on disk are reused. New keys stay only in memory until
                // generateAsymKeysSynchronous writes them with saveKeys.
                mAreAsymKeysAvailable = mAsymCrypto.areKeysAvailable(context.getFilesDir());
                if (mAreAsymKeysAvailable) {
                    mAsymKeys = loadAsymKeys(context);
                } else {
                    mAsymKeys = mAsymCrypto.generateKeys();
                }

                // When the preference says the key was already registered, nothing is sent.
                // resetPublicKey clears the flag so the next initialize registers again.
                if (!securityPreferences.publicKeySaved().getOr(false)) {
                    String userToken = ContextInfo.getInstance().getUserManager().getUser() != null ? ContextInfo.getInstance().getUserManager().getUser().getToken() : null;
                    // With no user or no token, publicKeySaved stays false, so a later initialize
                    // or decrypt call attempts registration again.
                    if (userToken == null) {
                        isSavingPublicKey.postValue(false);
                        Log.e("TAG", "failed to set public key. user token not found!");
                        return;
                    }
                    generateAsymKeys(mAsymKeys, userToken);
                } else {
                    isSavingPublicKey.postValue(false);
                }
            }
        }, 500);
    }

    /**
     * Restores the full retry budget and registers the current keys again. It reads the user's
     * token directly, so a user must be logged in. The request starts inside this call, and a
     * PublishSubject gives a late subscriber only later events, so the caller should subscribe at
     * once.
     */
    public Observable<Boolean> refreshServerKeys() {
        tries = MAX_TRIES;
        isSavingPublicKey.postValue(true);
        return generateAsymKeysSynchronous(mAsymKeys, ContextInfo.getInstance().getUserManager().getUser().getToken());
    }

    /**
     * Moves registration off the calling thread. The observable from generateAsymKeysSynchronous
     * is dropped here, so callers learn the outcome only through isSavingPublicKey and the
     * publicKeySaved preference. A Throwable raised during setup posts false and goes to the
     * default uncaught exception handler.
     */
    public void generateAsymKeys(KeyPair keys, String userToken) {
        isSavingPublicKey.postValue(true);
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    generateAsymKeysSynchronous(keys, userToken);

                } catch (final Throwable e) {
                    isSavingPublicKey.postValue(false);
                    Thread. getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);

                }
            }
        });
    }

    /**
     * Writes the keys to the files directory, then sends the public key and device id to the
     * server. On success it marks the key as saved, stores the returned password, posts false and
     * emits true. Each failure retries while tries > 0, decrementing it. Once tries reaches 0 the
     * returned subject signals the error. With null keys nothing is sent and the returned
     * observable emits false.
     */
    private Observable<Boolean> generateAsymKeysSynchronous(KeyPair keys, String userToken) {
        // Hot subject returned to the first caller. Each retry subscribes it to the nested call's
        // result, so the final success or error of the whole chain reaches this one subject.
        PublishSubject<Boolean> publishSubject = PublishSubject.create();
        if (keys != null) {
            mAsymCrypto.saveKeys(keys, context.getFilesDir());
            // onErrorReturn turns a failed request into null, which the subscriber below ignores.
            // Only a non-null DrmPassword counts as success.
            Repository.with().forBase().setPublicKey(userToken, getPublicKey(), getDeviceId()).onErrorReturn(new Func1<Throwable, DrmPassword>() {
                @Override
                public DrmPassword call(Throwable throwable) {
                    if (tries > 0) {
                        Log.e("TAG", "failed to set public key, trying again. Attempt:" + tries);
                        tries--;
                        // The retry uses the mAsymKeys field rather than the keys parameter.
                        generateAsymKeysSynchronous(mAsymKeys, userToken).subscribe(publishSubject);
                    } else {
                        isSavingPublicKey.postValue(false);
                        Log.e("TAG", "failed to set public key, no remaining attempts, trying again later:" + tries);
                        throwable.printStackTrace();
                        publishSubject.onError(throwable);

                    }
                    return null;
                }
            }).subscribe(new Action1<DrmPassword>() {
                @Override
                public void call(DrmPassword drmPassword) {
                    if (drmPassword != null) {
                        Log.d("TAG", "public key saved on server side");
                        // Once this flag is set, decrypt calls skip registration. The password is
                        // stored as the server sent it and is decrypted only when read.
                        securityPreferences.publicKeySaved().put(true);
                        setDrmPassword(drmPassword.getPassword());
                        isSavingPublicKey.postValue(false);
                        publishSubject.onNext(true);
                        publishSubject.onCompleted();
                    }
                }
            });
        } else {
            isSavingPublicKey.postValue(false);
            Log.e("TAG", "Could not generate public/private key");
            return Observable.just(false);
        }
        return publishSubject;
    }

    /**
     * Only clears the flag; the keys and the stored password stay. The next initialize,
     * decryptAsymData or decryptSymData call registers the key again.
     */
    public void resetPublicKey() {
        securityPreferences.publicKeySaved().put(false);
    }

    private synchronized KeyPair loadAsymKeys(Context context) {
        return mAsymCrypto.loadKeys(context.getFilesDir());
    }


    /**
     * Uses get() with no default, unlike the getOr(false) reads elsewhere in this class.
     */
    public boolean isPublicKeySaved() {
        return securityPreferences.publicKeySaved().get();
    }


    public MutableLiveData<Boolean> isSavingPublicKey() {
        return isSavingPublicKey;
    }

    /**
     * On first use this creates a random UUID and stores it, so every later registration sends the
     * same id until the stored value is cleared.
     */
    public String getDeviceId() {
        String deviceID = securityPreferences.deviceId().get();
        if (deviceID == null || deviceID.isEmpty()) {
            deviceID = UUID.randomUUID().toString();
            setDeviceId(deviceID);
        }
        return deviceID;
    }

    public void setDeviceId(String id) {
        if (id != null)
            securityPreferences.deviceId().put(id);
    }


    /**
     * The stored server password is decrypted with the private key through decryptAsymData, so the
     * same user and registration rules apply. Returns null when that gives null or when anything
     * throws.
     */
    public String getContentPassword() {
        String result = null;
        try {
            String decryptedPass = decryptAsymData(securityPreferences.drmPassword().get());
            if (decryptedPass != null) {
                char[] passChars = decryptedPass.toCharArray();
                if (passChars != null) {
                    result = new String(passChars);
                }
            }
        } catch (Exception e) {
            Log.e("TAG", "error " + e.getMessage());
        }
        return result;
    }

    private void setDrmPassword(String password) {
        if (password != null)
            securityPreferences.drmPassword().put(password);

    }

    /**
     * Base64 of the encoded public key. It returns null while mAsymKeys is still null, because the
     * resulting exception is swallowed.
     */
    public synchronized String getPublicKey() {
        String result = null;
        try {
            result = Base64.encodeBytes(mAsymKeys.getPublic().getEncoded());
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Needs a user with a token, else it returns null. If the key is not yet registered, the call
     * blocks its thread until registration succeeds or the retries run out. That step is outside
     * the try, so an error from the subject reaches the caller.
     */
    public synchronized String decryptAsymData(String input) {
        String result = null;
        byte[] rawInput = null;
        byte[] rawData = null;
        if (ContextInfo.getInstance().getUserManager().getUser() == null
                || ContextInfo.getInstance().getUserManager().getUser().getToken() == null) {
            return null;
        }
        if (!securityPreferences.publicKeySaved().getOr(false)) {
            if(!generateAsymKeysSynchronous(mAsymKeys, ContextInfo.getInstance().getUserManager().getUser().getToken()).toBlocking().single()) {
                Log.e("TAG", "Public key not saved on server side");
                return null;
            }
        }


        try {
            if (TextUtils.isEmpty(input))
                return null;
            // The input is Base64 without line breaks. The decrypted bytes become a String in the
            // platform's default charset.
            rawInput = android.util.Base64.decode(input, android.util.Base64.NO_WRAP);
            rawData = mAsymCrypto.decrypt(mAsymKeys.getPrivate(), rawInput);
            result = new String(rawData);

            // Decrypted text longer than its Base64 input is rejected with null; any exception in
            // this block also leaves the result null.
            if (result.length() > input.length())
                return null;
        } catch (Exception e) {

        }
        return result;
    }


    /**
     * Returns null when no user or token exists, when no password is stored, when the file is null
     * or missing, or when any step inside the try throws.
     */
    public synchronized String decryptSymData(File file) {
        String result = null;
        if (ContextInfo.getInstance().getUserManager().getUser() == null
                || ContextInfo.getInstance().getUserManager().getUser().getToken() == null) {
            return null;
        }
        try {
            if (!securityPreferences.publicKeySaved().getOr(false)) {
                if(!generateAsymKeysSynchronous(mAsymKeys, ContextInfo.getInstance().getUserManager().getUser().getToken()).toBlocking().single()) {
                    Log.e("TAG", "Public key not saved on server side");
                    return null;
                }
            }
            if (!TextUtils.isEmpty(securityPreferences.drmPassword().get()) && file != null && file.exists()) {
                // decryptAsymData repeats the user and registration checks. If it yields null,
                // toCharArray throws and the catch below logs it, so the method returns null.
                SymmetricEncryption symCrypto = new SymmetricEncryption(decryptAsymData(securityPreferences.drmPassword().get()).toCharArray());
                byte[] rawData = symCrypto.decrypt(file);
                if (rawData != null) {
                    result = new String(rawData);
                }
            } else {
                Log.e("TAG", "Trying to decrypt an empty file");
            }
        } catch (Exception e) {
            Log.e("TAG", "error " + e.getMessage());
        }
        return result;
    }

    /**
     * Empties the security preferences only; the key files in the files directory are left as they
     * are.
     */
    public void clearDatabase() {
        securityPreferences.clear();
    }
}

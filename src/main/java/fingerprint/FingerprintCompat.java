/*
 * Static helpers over the platform FingerprintManager: looking it up, checking hardware and
 * enrolment, starting authentication and converting crypto objects. Most parameters are typed
 * Object and cast inside, so passing anything other than the matching framework type throws
 * ClassCastException. wrapCryptoObject and unwrapCryptoObject convert between
 * FingerprintManager.CryptoObject and CryptoHolder. Each picks the first non-null of cipher,
 * signature and mac, in that order.
 */
package fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

public abstract class FingerprintCompat {
    public static void authenticate2(Object fingerprintManager, Object cryptoObject, CancellationSignal cancel, int flags, Object authenticationCallback, Handler handler) {
        ((FingerprintManager) fingerprintManager).authenticate((FingerprintManager.CryptoObject) cryptoObject, cancel, flags, (FingerprintManager.AuthenticationCallback) authenticationCallback, handler);
    }

    public static FingerprintManager.CryptoObject getCryptoObject2(Object authenticationResult) {
        return ((FingerprintManager.AuthenticationResult) authenticationResult).getCryptoObject();
    }

    /**
     * On API 23 the service is returned with no further check, and below 23 the result is null.
     * Above 23 the service is returned only when the package manager reports the
     * android.hardware.fingerprint feature. Callers must check for null before passing the result
     * to the other helpers.
     */
    public static FingerprintManager getFingerprintManager(Context context) {
        if (Build.VERSION.SDK_INT == 23) {
            return (FingerprintManager) context.getSystemService(FingerprintManager.class);
        }
        if (Build.VERSION.SDK_INT <= 23 || !context.getPackageManager().hasSystemFeature("android.hardware.fingerprint")) {
            return null;
        }
        return (FingerprintManager) context.getSystemService(FingerprintManager.class);
    }

    public static boolean hasEnrolled(Object fingerprintManager) {
        return ((FingerprintManager) fingerprintManager).hasEnrolledFingerprints();
    }

    public static boolean isHardwareAvailable(Object fingerprintManager) {
        return ((FingerprintManager) fingerprintManager).isHardwareDetected();
    }

    /**
     * For example, a crypto object holding only a Signature yields a CryptoHolder built from that
     * signature. A null input, or one with no cipher, signature or mac, yields null.
     */
    public static CryptoHolder wrapCryptoObject(Object cryptoObject) {
        FingerprintManager.CryptoObject fingerprintCryptoObject = (FingerprintManager.CryptoObject) cryptoObject;
        if (fingerprintCryptoObject == null) {
            return null;
        }
        if (fingerprintCryptoObject.getCipher() != null) {
            return new CryptoHolder(fingerprintCryptoObject.getCipher());
        }
        if (fingerprintCryptoObject.getSignature() != null) {
            return new CryptoHolder(fingerprintCryptoObject.getSignature());
        }
        if (fingerprintCryptoObject.getMac() != null) {
            return new CryptoHolder(fingerprintCryptoObject.getMac());
        }
        return null;
    }

    /**
     * Mirrors wrapCryptoObject with the same cipher, signature, mac priority, so a holder with
     * both a cipher and a mac converts back with only the cipher.
     */
    public static FingerprintManager.CryptoObject unwrapCryptoObject(CryptoHolder cryptoHolder) {
        if (cryptoHolder == null) {
            return null;
        }
        if (cryptoHolder.cipher != null) {
            return new FingerprintManager.CryptoObject(cryptoHolder.cipher);
        }
        if (cryptoHolder.signature != null) {
            return new FingerprintManager.CryptoObject(cryptoHolder.signature);
        }
        if (cryptoHolder.mac != null) {
            return new FingerprintManager.CryptoObject(cryptoHolder.mac);
        }
        return null;
    }
}

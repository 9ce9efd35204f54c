package plugin.voiceauth;

import Y1.k_2;

import android.hardware.biometrics.BiometricPrompt;

/**
 * Answers the pending authenticate call: true on success, false on an error. A failed attempt
 * answers nothing, and the prompt stays for another try.
 */
public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final int kind;
    public final k_2 result;

    public BiometricAuthCallback(int kind, k_2 result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authResult) {
        result.a(Boolean.TRUE);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        result.a(Boolean.FALSE);
    }
}

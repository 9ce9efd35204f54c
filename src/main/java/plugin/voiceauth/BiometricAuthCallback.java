package plugin.voiceauth;

import io.flutter.plugin.common.MethodChannel;

import android.hardware.biometrics.BiometricPrompt;

/**
 * Answers the pending authenticate call: true on success, false on an error. A failed attempt
 * answers nothing, and the prompt stays for another try.
 */
public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final int kind;
    public final MethodChannel.Result result;

    public BiometricAuthCallback(int kind, MethodChannel.Result result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authResult) {
        result.success(Boolean.TRUE);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        result.success(Boolean.FALSE);
    }
}

package S1;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;

public final class a_2 {
    public static void p() {
    }

    /** A new platform prompt builder for context. */
    public static BiometricPrompt.Builder f(Context context) {
        return new BiometricPrompt.Builder(context);
    }
}

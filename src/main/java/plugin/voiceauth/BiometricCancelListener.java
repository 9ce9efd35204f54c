package plugin.voiceauth;

import io.flutter.plugin.common.MethodChannel;

import android.content.DialogInterface;

/** The biometric prompt's cancel button: a click answers false through the result. */
public final class BiometricCancelListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MethodChannel.Result result;

    public BiometricCancelListener(int kind, MethodChannel.Result result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.success(Boolean.FALSE);
    }
}

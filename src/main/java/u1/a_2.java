package u1;

import io.flutter.plugin.common.MethodChannel;

import android.content.DialogInterface;

/** The biometric prompt's cancel button: a click answers false through the result. */
public final class a_2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object result;

    public a_2(int kind, Object result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((MethodChannel.Result) result).success(Boolean.FALSE);
    }
}

package u1;

import Y1.k_2;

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
        ((k_2) result).a(Boolean.FALSE);
    }
}

package F;

import android.content.pm.PackageManager;

/** The API 33 flag objects for the flags that the older branches pass. */
public final class c_2 {
    public static PackageManager.ResolveInfoFlags f() {
        return PackageManager.ResolveInfoFlags.of(131072);
    }

    public static PackageManager.PackageInfoFlags e() {
        return PackageManager.PackageInfoFlags.of(0);
    }
}

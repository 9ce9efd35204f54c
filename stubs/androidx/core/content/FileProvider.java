// Stand-in for androidx.core's FileProvider, which no registry here serves: only the call the
// app makes. It gives a content URI for a file under a provider that the manifest declares.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        if (context.getPackageManager().resolveContentProvider(authority, 0) == null) {
            throw new IllegalArgumentException("No provider is declared for authority " + authority);
        }
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}

package com.jalbeza.app.fingerprintlock.helpers;

import android.content.Context;

import java.io.File;

public class StorageHelper {

    /**
     * A file of that name in the app's own files directory.
     */
    public static File getFile(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }
}

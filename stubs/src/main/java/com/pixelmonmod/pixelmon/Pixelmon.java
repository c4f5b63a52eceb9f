// Stand-in for the host (Pixelmon mod).
package com.pixelmonmod.pixelmon;

import com.pixelmonmod.pixelmon.api.storage.StorageManager;

public class Pixelmon {
    public static final StorageManager storageManager = new StorageManager();
}

package com.talvivo.sdk.internal;

/**
 * A photo that the SDK shows: the file of each of its parts (0 the drop-in photo, 1 the drop-off
 * photo).
 */
public abstract class AbstractPhoto {

    /**
     * Photo types 10 and 11 are the initial (drop-in) photo of a process.
     */
    public static boolean isInitial(int photoType) {
        return photoType == 10 || photoType == 11;
    }

    public abstract String getPath(int part);
}

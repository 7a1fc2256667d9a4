/*
 * Serves the photo paths of one process: each requested part goes straight to the process's
 * getPicturePath.
 */
package com.talvivo.sdk.internal;

import com.talvivo.sdk.internal.models.IProcess;

/**
 * The photo of a process.
 */
public class ProcessPhoto extends AbstractPhoto {

    private final IProcess mProcess;

    public ProcessPhoto(IProcess process) {
        mProcess = process;
    }

    @Override
    public String getPath(int part) {
        return mProcess.getPicturePath(part);
    }
}

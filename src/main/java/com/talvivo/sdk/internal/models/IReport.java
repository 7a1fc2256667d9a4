package com.talvivo.sdk.internal.models;

/**
 * A report: its state flags, its processes (the photos to take and annotate) and its parts.
 */
public interface IReport {

    /**
     * Told each time the report is written.
     */
    interface WriteListener {
        void onValueWritten();
    }

    boolean isValid();

    boolean isDropin();

    boolean isHistory();

    boolean getDropoff();

    boolean isMatrix();

    IProcess getProcess(int index);

    WPPart getPart(int index);

    void addListener(WriteListener listener);

    void removeListener(WriteListener listener);
}

package com.talvivo.sdk.internal.models;

import java.util.ArrayList;
import java.util.List;

import report.Part;
import report.Process;
import report.Struct;

/**
 * A report of the native core (report.Struct). Writes made through its processes and damages are
 * told to its listeners.
 */
public class WPReport implements IReport {

    private final Struct mReport;
    private final List<WriteListener> mListeners = new ArrayList<>();

    public WPReport(Struct report) {
        mReport = report;
    }

    public Struct getReport() {
        return mReport;
    }

    /**
     * A report can be worked on when it holds at least one process.
     */
    @Override
    public boolean isValid() {
        return mReport != null && mReport.countProcess() > 0;
    }

    @Override
    public boolean isDropin() {
        return mReport.getIsDropin();
    }

    @Override
    public boolean isHistory() {
        return mReport.getIsHistory();
    }

    @Override
    public boolean getDropoff() {
        return mReport.getDropoff();
    }

    @Override
    public boolean isMatrix() {
        return mReport.getIsMatrix();
    }

    @Override
    public IProcess getProcess(int index) {
        return getWPProcess(index);
    }

    public WPProcess getWPProcess(int index) {
        Process process = mReport.getProcess(index);
        return process != null ? new WPProcess(this, process) : null;
    }

    @Override
    public WPPart getPart(int index) {
        Part part = mReport.getPart(index);
        return part != null ? new WPPart(part) : null;
    }

    @Override
    public void addListener(WriteListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeListener(WriteListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Tells the listeners that the report was written.
     */
    void written() {
        for (WriteListener listener : new ArrayList<>(mListeners)) {
            listener.onValueWritten();
        }
    }
}

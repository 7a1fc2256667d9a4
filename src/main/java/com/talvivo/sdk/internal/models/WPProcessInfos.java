/*
 * Adapts a native damage record (ProcessInfosDamages) and its owning Process to IProcessInfos.
 * Reads go straight to the native objects on each call. Each setter or image write forwards to the
 * damage first, then calls WPReport.written(), so the report's listeners are notified after the
 * value is already stored. The picture count comes from the damage, while the minimum and maximum
 * come from the process.
 */
package com.talvivo.sdk.internal.models;

import report.CProcess;
import report.Process;
import report.ProcessInfosDamages;
import report.Struct;

/**
 * A damage of the native core (report.ProcessInfosDamages), on its process: the process gives how
 * many pictures the damage takes.
 */
public class WPProcessInfos implements IProcessInfos {

    /**
     * Owning report, used to notify listeners after writes and to search its processes in
     * getAdditionnalPictureProcess.
     */
    private final WPReport mReport;
    private final Process mProcess;
    private final ProcessInfosDamages mInfo;

    public WPProcessInfos(WPReport report, Process process, ProcessInfosDamages info) {
        mReport = report;
        mProcess = process;
        mInfo = info;
    }

    public ProcessInfosDamages getInfo() {
        return mInfo;
    }

    @Override
    public int getIndex() {
        // The int cast narrows the native long, so a value outside int range wraps.
        return (int) mInfo.getIndex();
    }

    @Override
    public String getDescription() {
        return mInfo.getDescription();
    }

    @Override
    public void setDescription(String description) {
        mInfo.setDescription(description);
        mReport.written();
    }

    @Override
    public int getChoice() {
        return (int) mInfo.getChoice();
    }

    @Override
    public void setChoice(int choice) {
        mInfo.setChoice(choice);
        mReport.written();
    }

    @Override
    public int getPictureCount() {
        return (int) mInfo.count();
    }

    @Override
    public int getMinPictureCount() {
        // The limits come from the process, so every damage of one process shares them.
        return (int) mProcess.getMandatoryPicturesCount();
    }

    @Override
    public int getMaxPictureCount() {
        return (int) mProcess.getMaxPicturesCount();
    }

    @Override
    public void writeImage(byte[] data) throws Exception {
        mInfo.writeImage(data);
        mReport.written();
    }

    @Override
    public void writeImageAt(byte[] data, int index) throws Exception {
        mInfo.writeImageByID(data, index);
        mReport.written();
    }

    /**
     * The photo of the report's process that the process names for the picture at index.
     */
    @Override
    public String getAdditionnalPictureProcess(int index) {
        CProcess additional = mProcess.getAdditionalPictureProcess(index);
        Struct report = mReport.getReport();
        // A null additional process skips the loop and yields "". Otherwise the first process
        // whose processId equals the additional id wins: with id 7 and processIds 3 then 7, the
        // second process's path is returned.
        for (long i = 0; additional != null && i < report.countProcess(); i++) {
            Process process = report.getProcess(i);
            if (process.getProcessId() == additional.getId()) {
                String path = process.getPicturePath();
                // A null path becomes "", the same value as no match.
                return path != null ? path : "";
            }
        }
        return "";
    }

    @Override
    public String getPicturePathAt(int index) {
        try {
            return mInfo.getPicturePath(index);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setRect(float left, float top, float width, float height) {
        mInfo.setLeft(left);
        mInfo.setTop(top);
        mInfo.setWidth(width);
        mInfo.setHeight(height);
        // written() runs once, after all four coordinates are set, so listeners never see a
        // half-updated rectangle.
        mReport.written();
    }

    @Override
    public float getLeft() {
        return (float) mInfo.getLeft();
    }

    @Override
    public float getTop() {
        return (float) mInfo.getTop();
    }

    @Override
    public float getWidth() {
        return (float) mInfo.getWidth();
    }

    @Override
    public float getHeight() {
        return (float) mInfo.getHeight();
    }
}

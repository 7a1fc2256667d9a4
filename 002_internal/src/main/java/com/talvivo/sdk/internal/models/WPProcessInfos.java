package com.talvivo.sdk.internal.models;

import report.ProcessInfosDamages;

/**
 * A damage of the native core (report.ProcessInfosDamages).
 */
public class WPProcessInfos implements IProcessInfos {

    private final WPReport mReport;
    private final ProcessInfosDamages mInfo;

    public WPProcessInfos(WPReport report, ProcessInfosDamages info) {
        mReport = report;
        mInfo = info;
    }

    public ProcessInfosDamages getInfo() {
        return mInfo;
    }

    @Override
    public int getIndex() {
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

package com.talvivo.sdk.internal.models;

import report.Process;
import report.ProcessInfosDamages;
import report.Struct;

/**
 * A process of the native core (report.Process): one photo of the report with its damages. A
 * damage's index is its place in its list, so numbering follows the list: a new damage takes the
 * next index and a removal renumbers the ones after it.
 */
public class WPProcess implements IProcess {

    private final WPReport mReport;
    private final Process mProcess;

    public WPProcess(WPReport report, Process process) {
        mReport = report;
        mProcess = process;
    }

    public WPReport getReport() {
        return mReport;
    }

    /**
     * The core writes new damages and removals to the drop-off list while the report is in
     * drop-off.
     */
    private boolean inDropoff() {
        Struct report = mProcess.getReport();
        return report != null && !report.getIsDropin() && report.getDropoff();
    }

    @Override
    public String getOrientation() {
        return mProcess.getOrientation();
    }

    @Override
    public boolean isPictureAllowed() {
        return mProcess.getIsPictureAllowed();
    }

    @Override
    public int maxPictureCount() {
        return (int) mProcess.getMaxPicturesCount();
    }

    @Override
    public int minPictureCount() {
        return (int) mProcess.getMandatoryPicturesCount();
    }

    @Override
    public int getPosition() {
        return (int) mProcess.getPosition();
    }

    @Override
    public String getPicturePath(int part) {
        return part == 0 ? mProcess.getPicturePath() : mProcess.getDropoffPicturePath();
    }

    public boolean haveAnyDropoffPicture() {
        return mProcess.haveAnyDropoffPicture();
    }

    @Override
    public int dropinDamageCount() {
        return (int) mProcess.countInfosDamages();
    }

    @Override
    public int dropoffDamageCount() {
        return (int) mProcess.countDropoffInfosDamages();
    }

    @Override
    public IProcessInfos dropinDamageGet(int index) {
        return dropinWPDamageGet(index);
    }

    @Override
    public IProcessInfos dropoffDamageGet(int index) {
        return dropoffWPDamageGet(index);
    }

    public WPProcessInfos dropinWPDamageGet(int index) {
        ProcessInfosDamages damage = mProcess.getInfosDamages(index);
        return damage != null ? new WPProcessInfos(mReport, mProcess, damage) : null;
    }

    public WPProcessInfos dropoffWPDamageGet(int index) {
        ProcessInfosDamages damage = mProcess.getDropoffInfosDamages(index);
        return damage != null ? new WPProcessInfos(mReport, mProcess, damage) : null;
    }

    private int damageCount() {
        return inDropoff() ? dropoffDamageCount() : dropinDamageCount();
    }

    private ProcessInfosDamages damageGet(int index) {
        return inDropoff() ? mProcess.getDropoffInfosDamages(index) : mProcess.getInfosDamages(index);
    }

    @Override
    public int createDamage(int type, float left, float top, float width, float height) {
        ProcessInfosDamages damage = new ProcessInfosDamages();
        int index = damageCount();
        damage.setIndex(index);
        damage.setChoice(type);
        damage.setProcessID(mProcess.getId());
        damage.setProcessPosition(mProcess.getPosition());
        damage.setLeft(left);
        damage.setTop(top);
        damage.setWidth(width);
        damage.setHeight(height);
        mProcess.addInfoDamage(damage);
        mReport.written();
        return index;
    }

    /**
     * A damage linked to its process and report, through which the core gives it the report's
     * matrix questionnaire.
     */
    public int createDamageForMatrix(int choice, float left, float top, float width, float height) {
        int index = createDamage(choice, left, top, width, height);
        damageGet(index).createLink(mProcess, mProcess.getReport());
        return index;
    }

    /**
     * Completes the damage just created at index; type is the kind of annotation: the damage
     * type, or 0 for a matrix one. The listeners were told at its creation: telling them again
     * would show the newly selected damage a second time.
     */
    @Override
    public void addInfos(int index, String description, int choice, int type, float left, float top, float width, float height) {
        ProcessInfosDamages damage = damageGet(index);
        if (damage == null) return;
        damage.setChoice(choice);
        mProcess.setInfoDamage(index, damage.getId(), description, width, height, top, left);
    }

    @Override
    public void removeDamage(IProcessInfos damage) {
        removeDamageMatrix(damage.getIndex());
    }

    public void removeDamageMatrix(int index) {
        mProcess.removeInfoDamage(index);
        for (int i = index; i < damageCount(); i++) {
            damageGet(i).setIndex(i);
        }
        mReport.written();
    }

    public void updateLastChangeTime() {
        mProcess.onChange(String.valueOf(mProcess.uid()));
        mReport.written();
    }
}

package com.talvivo.sdk.internal.models;

/**
 * One photo of a report, with its drop-in and drop-off damages.
 */
public interface IProcess {

    String getOrientation();

    boolean isPictureAllowed();

    int maxPictureCount();

    int minPictureCount();

    int getPosition();

    /**
     * The path of the photo of the part: 0 the drop-in photo, 1 the drop-off photo.
     */
    String getPicturePath(int part);

    int dropinDamageCount();

    int dropoffDamageCount();

    IProcessInfos dropinDamageGet(int index);

    IProcessInfos dropoffDamageGet(int index);

    /**
     * Adds a damage of the type with its rectangle (in pixels of the photo) and returns its index.
     */
    int createDamage(int type, float left, float top, float width, float height);

    /**
     * Sets the description, choice and rectangle of the damage at index.
     */
    void addInfos(int index, String description, int choice, int type, float left, float top, float width, float height);

    void removeDamage(IProcessInfos damage);
}

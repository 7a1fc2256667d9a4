/*
 * Exposes a native proover record through IProover: the first and last name, email and phone are
 * each read from the native record on every call.
 */
package com.talvivo.sdk.internal.models;

import proover.Struct;

/**
 * A proover of the native core.
 */
public class WPProover implements IProover {

    private final Struct mProover;

    public WPProover(Struct proover) {
        mProover = proover;
    }

    /**
     * The raw record is what native calls such as Part.updateByProover take.
     */
    public Struct getProover() {
        return mProover;
    }

    @Override
    public String getFirstName() {
        return mProover.getFirstName();
    }

    @Override
    public String getLastName() {
        return mProover.getLastName();
    }

    @Override
    public String getEmail() {
        return mProover.getEmail();
    }

    @Override
    public String getPhone() {
        return mProover.getPhone();
    }
}

package com.talvivo.sdk.internal;

/**
 * A contact read from a scanned code or the address book, before it becomes a proover.
 */
public final class LocalContact {

    private final String mFirstName;
    private final String mLastName;
    private final String mEmail;
    private final String mPhoneNumber;

    LocalContact(String firstName, String lastName, String email, String phoneNumber) {
        mFirstName = firstName;
        mLastName = lastName;
        mEmail = email;
        mPhoneNumber = phoneNumber;
    }

    public String firstName() {
        return mFirstName;
    }

    public String lastName() {
        return mLastName;
    }

    public String email() {
        return mEmail;
    }

    public String phoneNumber() {
        return mPhoneNumber;
    }
}

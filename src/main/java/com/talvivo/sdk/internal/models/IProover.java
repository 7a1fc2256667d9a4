package com.talvivo.sdk.internal.models;

/**
 * A proover: a contact of the account that a report part can be given.
 */
public interface IProover {

    String getFirstName();

    String getLastName();

    String getEmail();

    String getPhone();
}

package com.talvivo.sdk.internal.models;

import report.Part;

/**
 * A part of a report of the native core (report.Part).
 */
public class WPPart {

    private final Part mPart;

    public WPPart(Part part) {
        mPart = part;
    }

    /**
     * Sets the proover of this part of the report.
     */
    public void updateByProover(WPProover proover) {
        mPart.updateByProover(proover.getProover());
    }
}

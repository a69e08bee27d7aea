/*
 * Reuses the category row binding with no category, so search hits look like list entries.
 */
package com.jalnetec.copyright.android.adapter;

/**
 * Search hits of every category, shown as the category lists show them.
 */
public class EvidenceSearchAdapter extends EvidenceListAdapter {

    public EvidenceSearchAdapter() {
        super(null);
    }
}

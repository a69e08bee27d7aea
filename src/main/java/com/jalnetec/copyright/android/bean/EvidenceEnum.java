/*
 * Five evidence kinds, each tied to a lowercase string held in a public, non-final field.
 */
package com.jalnetec.copyright.android.bean;

public enum EvidenceEnum {
    COPYRIGHT("copyright"),
    ONLINE("site"),
    WEB("web"),
    PHONE("phone"),
    PUBLIC("issue");
    public String name;

    EvidenceEnum(String name) {
        this.name = name;
    }
}

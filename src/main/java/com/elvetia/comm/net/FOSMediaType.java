/*
 * Maps each uploadable media kind to its part name from FOSReqEntity: images to NAME_IMAGE and
 * audio to NAME_VOICE.
 */
package com.elvetia.comm.net;

import com.elvetia.comm.net.mode.FOSReqEntity;

/**
 * Kind of an uploaded part. getName is the part name the upload uses.
 */
public enum FOSMediaType {
    IMAGE(FOSReqEntity.NAME_IMAGE), AUDIO(FOSReqEntity.NAME_VOICE);

    private final String name;

    FOSMediaType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

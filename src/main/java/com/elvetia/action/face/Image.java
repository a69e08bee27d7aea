/*
 * Carries one image returned in the lists from getCollectedImages and getProcessedImages.
 * BaseAction uses name and data as zip entries for the log upload and passes collected images to
 * onImagesCollected. Like FaceInfo, it exposes public fields alongside plain accessors. The three
 * float arrays start preallocated, while data and name stay null until set.
 */
package com.elvetia.action.face;

import java.io.Serializable;

public class Image implements Serializable {

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setEye_center(float[] eye_center) {
        this.eye_center = eye_center;
    }

    public void setMouth_top(float[] mouth_top) {
        this.mouth_top = mouth_top;
    }

    public void setFace_rect(float[] face_rect) {
        this.face_rect = face_rect;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getChannel() {
        return channel;
    }

    public float[] getEye_center() {
        return eye_center;
    }

    public float[] getMouth_top() {
        return mouth_top;
    }

    public float[] getFace_rect() {
        return face_rect;
    }

    public byte[] getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public int size;
    public int type;
    public int width;
    public int height;
    public int channel;

    public float[] eye_center = new float[2];
    public float[] mouth_top = new float[2];
    public float[] face_rect = new float[4];

    /**
     * Used unchanged as the zip entry content in BaseAction's log upload.
     */
    public byte[] data;
    public String name;
}

/*
 * Serializable container for an image fetched from the card engine: dimensions, size, channel and
 * type, a byte buffer, and float arrays for an eye centre, a mouth top and a face rectangle.
 * DetectionWorkflow passes an empty instance to getImage. It keeps the instance in its image list
 * only when getImage returns zero or more.
 */
package com.elvetia.idcard.engine;

import java.io.Serializable;

public class Image implements Serializable {

    public int width;
    public int height;
    public int size;
    public byte[] data;
    public int channel;
    public int type;
    public float[] eye_center;
    public float[] mouth_top;
    public float[] face_rect;

    /**
     * Only the float arrays are allocated, with two, two and four slots. data stays null and the
     * int fields stay zero until something fills them.
     */
    public Image() {
        this.eye_center = new float[2];
        this.mouth_top = new float[2];
        this.face_rect = new float[4];
    }

    public int getChannel() {
        return channel;
    }

    public byte[] getData() {
        return data;
    }

    public float[] getEye_center() {
        return eye_center;
    }

    public float[] getFace_rect() {
        return face_rect;
    }

    public int getHeight() {
        return height;
    }

    public float[] getMouth_top() {
        return mouth_top;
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

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Keeps the given array by reference, not a copy.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public void setEye_center(float[] eye_center) {
        this.eye_center = eye_center;
    }

    public void setFace_rect(float[] face_rect) {
        this.face_rect = face_rect;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMouth_top(float[] mouth_top) {
        this.mouth_top = mouth_top;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}

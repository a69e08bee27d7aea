/*
 * Mutable, serializable holder for face-tracking values: a rectangle, landmark points with their
 * count, per-eye arrays, a mouth value and open/close counters. The first five fields are public
 * and can be read directly or through getters. The rest are private and reached only through the
 * accessors. DetectionWorkflow builds one per detected frame only to carry the card rectangle to
 * the video source.
 */
package com.elvetia.idcard.engine;

import java.io.Serializable;

public class FaceInfo implements Serializable {
    public int collected_image_count;
    public short face_status;
    public float[] face_rect;
    public short land_mark_count;
    public short[] land_mark;

    /**
     * Both eye arrays start as four zeros. Their setters swap in whatever array is passed,
     * whatever its length.
     */
    private float[] leftEye=new float[4];
    private float[] rightEye=new float[4];
    private float mouthValue;
    private int eyeOpenTime;
    private int eyeCloseTime;
    private int mouthOpenTime;
    private int mouthCloseTime;

    /**
     * face_rect gets four slots and land_mark gets 256. land_mark_count starts at zero and is not
     * tied to the array length.
     */
    public FaceInfo() {
        this.face_rect = new float[4];
        this.land_mark = new short[256];
    }

    public int getCollected_image_count() {
        return collected_image_count;
    }

    /**
     * Accessor names use snake_case while the private backing fields are camelCase. Each accessor
     * maps to exactly one field.
     */
    public int getEye_close_time() {
        return eyeCloseTime;
    }

    public int getEye_open_time() {
        return eyeOpenTime;
    }

    public float[] getFace_rect() {
        return face_rect;
    }

    public short getFace_status() {
        return face_status;
    }

    public short[] getLand_mark() {
        return land_mark;
    }

    public short getLand_mark_count() {
        return land_mark_count;
    }

    public float[] getLeft_eye() {
        return leftEye;
    }

    public int getMouth_close_time() {
        return mouthCloseTime;
    }

    public int getMouth_open_time() {
        return mouthOpenTime;
    }

    public float getMouth_value() {
        return mouthValue;
    }

    public float[] getRight_eye() {
        return rightEye;
    }

    public void setCollected_image_count(int collected_image_count) {
        this.collected_image_count = collected_image_count;
    }

    public void setEye_close_time(int eye_close_time) {
        this.eyeCloseTime = eye_close_time;
    }

    public void setEye_open_time(int eye_open_time) {
        this.eyeOpenTime = eye_open_time;
    }

    /**
     * Stores the caller's array itself, so later writes by either side are seen by both.
     * DetectionWorkflow passes the IDCardInfo rectangle this way, so getFace_rect returns that
     * same array.
     */
    public void setFace_rect(float[] face_rect) {
        this.face_rect = face_rect;
    }

    public void setFace_status(short face_status) {
        this.face_status = face_status;
    }

    public void setLand_mark(short[] land_mark) {
        this.land_mark = land_mark;
    }

    public void setLand_mark_count(short land_mark_count) {
        this.land_mark_count = land_mark_count;
    }

    public void setLeft_eye(float[] left_eye) {
        this.leftEye = left_eye;
    }

    public void setMouth_close_time(int mouth_close_time) {
        this.mouthCloseTime = mouth_close_time;
    }

    public void setMouth_open_time(int mouth_open_time) {
        this.mouthOpenTime = mouth_open_time;
    }

    public void setMouth_value(float mouth_value) {
        this.mouthValue = mouth_value;
    }

    public void setRight_eye(float[] right_eye) {
        this.rightEye = right_eye;
    }

}

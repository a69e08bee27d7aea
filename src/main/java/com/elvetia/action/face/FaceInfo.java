/*
 * Holds one frame's face analysis. BaseAction creates a fresh instance per frame, passes it to
 * aliveDetect and then reads face_status, face_rect, alive_action, multi_face and
 * collected_image_count. The arrays are preallocated at fixed sizes (four rectangle values, two
 * per eye point, 256 landmarks). The setters replace an array reference rather than copying it,
 * and the getters return the live arrays. The fields are public too, so getters and direct field
 * access reach the same state.
 */
package com.elvetia.action.face;

import java.io.Serializable;

public class FaceInfo implements Serializable {

    public short getFace_status() {
        return face_status;
    }

    public void setFace_status(short face_status) {
        this.face_status = face_status;
    }

    public float[] getFace_rect() {
        return face_rect;
    }

    public void setFace_rect(float[] face_rect) {
        this.face_rect = face_rect;
    }

    public float[] getLeft_eye() {
        return left_eye;
    }

    public void setLeft_eye(float[] left_eye) {
        this.left_eye = left_eye;
    }

    public float[] getRight_eye() {
        return right_eye;
    }

    public void setRight_eye(float[] right_eye) {
        this.right_eye = right_eye;
    }

    public int getAlive_action() {
        return alive_action;
    }

    public void setAlive_action(int alive_action) {
        this.alive_action = alive_action;
    }

    public int getCollected_image_count() {
        return collected_image_count;
    }

    public void setCollected_image_count(int collected_image_count) {
        this.collected_image_count = collected_image_count;
    }

    public short[] getLand_mark() {
        return land_mark;
    }

    public void setLand_mark(short[] land_mark) {
        this.land_mark = land_mark;
    }

    public short getLand_mark_count() {
        return land_mark_count;
    }

    public void setLand_mark_count(short land_mark_count) {
        this.land_mark_count = land_mark_count;
    }

    public int getMulti_face() {
        return multi_face;
    }

    public void setMulti_face(int multi_face) {
        this.multi_face = multi_face;
    }

    public float[] face_rect = new float[4];   // 矩形框
    public float[] left_eye = new float[2];    // 左眼中心点
    public float[] right_eye = new float[2];   // 右眼中心点

    public short land_mark_count;        // 关键点个数
    public short[] land_mark = new short[256];      // 关键点

    /**
     * BaseAction reads bits 0x0008, 0x0010, 0x0020 and 0x0040 of this as separate flags.
     */
    public short face_status;    // 检测状态

    public int alive_action;       // 活体动作
    public int collected_image_count; // 当前已采集图像数
    /**
     * BaseAction treats any value above zero as more than one face.
     */
    public int multi_face;
}

/*
 * Four plain file kinds with no values or behavior attached.
 */
package com.jalnetec.copyright.android.bean;

public enum FileTypeEnum {
    IMAGE,VIDEO,AUDIO,FILE
}

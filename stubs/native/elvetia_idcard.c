/*
 * Stand-in for the vendor's native ID-card engine (libelvetia_idcard). There is no engine here:
 * init refuses every licence key without reading it, and detect never reports a card (always 0).
 */
#include <jni.h>

#define F(name) Java_com_elvetia_idcard_engine_FOSIDCardEngine_##name

JNIEXPORT jstring JNICALL F(initDetector)(JNIEnv *env, jclass c, jobject ctx, jstring key) {
    return (*env)->NewStringUTF(env, "{\"code\":10001,\"msg\":\"licence refused (stand-in)\"}");
}

JNIEXPORT jstring JNICALL F(getVersionNum)(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "stand-in");
}

JNIEXPORT jint JNICALL F(setFrame)(JNIEnv *env, jclass c, jfloat l, jfloat t, jfloat r, jfloat b) { return -1; }
JNIEXPORT jint JNICALL F(detect)(JNIEnv *env, jclass c, jint h, jint w, jbyteArray data, jint rot, jobject info) { return 0; }
JNIEXPORT jint JNICALL F(getImage)(JNIEnv *env, jclass c, jobject image) { return -1; }

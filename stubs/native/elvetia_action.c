/*
 * Stand-in for the vendor's native liveness engine (libelvetia_action; libelvetia_face_alivedet is
 * built empty beside it). There is no engine here: init refuses every licence key without reading
 * it, and no detection ever passes (aliveDetect is always negative, never 0/1/2).
 */
#include <jni.h>

#define F(name) Java_com_elvetia_action_face_FOSActionEngine_##name

JNIEXPORT jstring JNICALL F(initFaceDetector)(JNIEnv *env, jclass c, jobject ctx, jstring key) {
    return (*env)->NewStringUTF(env, "{\"code\":10001,\"msg\":\"licence refused (stand-in)\"}");
}

JNIEXPORT jstring JNICALL F(getVersionNum)(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "stand-in");
}

JNIEXPORT jint JNICALL F(aliveDetect)(JNIEnv *env, jclass c, jint len, jint stride, jbyteArray yuv, jint rot, jobject info) {
    return -1;
}

JNIEXPORT jint JNICALL F(setFacePercent)(JNIEnv *env, jclass c, jfloat min, jfloat max) { return -1; }
JNIEXPORT jint JNICALL F(setAliveType)(JNIEnv *env, jclass c, jint type) { return -1; }
JNIEXPORT jint JNICALL F(setCheckMask)(JNIEnv *env, jclass c, jint mask) { return -1; }
JNIEXPORT jint JNICALL F(getLog)(JNIEnv *env, jclass c, jobject logText) { return -1; }
JNIEXPORT jint JNICALL F(freeFaceDetector)(JNIEnv *env, jclass c) { return 0; }

/* No images are ever collected: an empty ArrayList. */
static jobject emptyList(JNIEnv *env) {
    jclass list = (*env)->FindClass(env, "java/util/ArrayList");
    return (*env)->NewObject(env, list, (*env)->GetMethodID(env, list, "<init>", "()V"));
}

JNIEXPORT jobject JNICALL F(getProcessedImages)(JNIEnv *env, jclass c, jint type, jlong timeout) {
    return emptyList(env);
}

JNIEXPORT jobject JNICALL F(getCollectedImages)(JNIEnv *env, jclass c, jint type, jlong timeout) {
    return emptyList(env);
}

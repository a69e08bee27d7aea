package com.alibaba.security.biometrics.build;

/**
 * Passed to CameraController.start.
 */
public interface StartCallback {
}

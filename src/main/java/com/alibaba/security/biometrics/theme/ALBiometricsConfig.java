/*
 * A face capture settings object; Builder.build returns a new one that holds only defaults.
 */
package com.alibaba.security.biometrics.theme;

/**
 * Face capture settings; built through Builder with the defaults.
 */
public class ALBiometricsConfig {

    public static class Builder {
        public ALBiometricsConfig build() {
            return new ALBiometricsConfig();
        }
    }
}

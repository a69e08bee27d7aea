/*
 * Resolves a theme color key to an ARGB int, and a value in the custom config overrides one in the
 * theme config.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * Looks a color key up in the custom config, then in the theme config ("#RRGGBB" or "#AARRGGBB").
 * Returns 0 when neither holds a valid color.
 */
public class ColorResolver {

    /**
     * A missing or unparsable custom value falls through to the theme config; e.g. custom "#zz"
     * logs a warning, then theme "#FF0000" gives 0xFFFF0000.
     */
    public static int getColor(String colorKey) {
        ThemeManager tm = ThemeManager.getInstance();
        for (JSONObject config : new JSONObject[]{tm.customConfig, tm.themeConfig}) {
            String value = config == null ? "" : config.optString(colorKey);
            try {
                if (!value.isEmpty()) {
                    return Color.parseColor(value);
                }
            } catch (IllegalArgumentException e) {
                Logger.warn("ColorResolver", "bad color " + colorKey + "=" + value);
            }
        }
        return 0;
    }
}

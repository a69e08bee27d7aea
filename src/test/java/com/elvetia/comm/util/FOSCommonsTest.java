/*
 * Checks that getFaceInfo4JsonStr produces parseable JSON under a German default locale, where
 * locale-formatted decimals use a comma.
 */
package com.elvetia.comm.util;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Locale;

public class FOSCommonsTest {

    @Test
    public void faceInfoStaysJsonWhereTheDecimalSeparatorIsAComma() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            String json = FOSCommons.getFaceInfo4JsonStr(new float[]{1, 2}, new float[]{3, 4}, new float[]{5, 6, 7, 8.25f});
            // The last value of the third array, 8.25, must come back as face_rect.h.
            assertEquals(8.25, new JSONObject(json).getJSONObject("face_rect").getDouble("h"), 0);
        } finally {
            // Restores the earlier default locale so later tests are unaffected.
            Locale.setDefault(before);
        }
    }
}

/*
 * Checks FOSIDCardError's text lookup. A known code maps to its own description, an unknown code
 * such as 4242 maps to the generic one, and toString appends the code in parentheses; an explicit
 * message replaces the lookup.
 */
package com.elvetia.idcard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FOSIDCardErrorTest {

    @Test
    public void codeAloneGivesItsTextAndUnknownCodesTheGenericOne() {
        FOSIDCardError failed = new FOSIDCardError(FOSIDCardError.DET_FAILED);
        assertEquals("检测失败", failed.getErrorDescription());
        assertEquals("检测失败(1015)", failed.toString());
        assertEquals("未知错误.", new FOSIDCardError(4242).getErrorDescription());
        assertEquals("服务器拒绝", new FOSIDCardError(FOSIDCardError.SDK_CHECK_FAIL, "服务器拒绝").getErrorDescription());
    }
}

/*
 * Checks FOSAWFileAccessor on files in a JUnit temporary folder and reads the results back with
 * java.nio. In text mode, appended lines become separate lines. In binary mode, data appended
 * after delete() ends up in a new file that holds only that data.
 */
package com.elvetia.comm.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class FOSAWFileAccessorTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void everyLineReachesTheFile() throws IOException {
        File file = new File(dir.getRoot(), "log.txt");
        FOSAWFileAccessor accessor = new FOSAWFileAccessor(file.getPath(), FOSAWFileAccessor.MODE_TEXT);
        accessor.appendLine("first");
        accessor.appendLine("second");
        // readAllLines splits on line terminators, so each appendLine must end its own line.
        assertEquals(Arrays.asList("first", "second"), Files.readAllLines(file.toPath()));
    }

    @Test
    public void bytesAfterADeleteReachTheNewFile() throws IOException {
        File file = new File(dir.getRoot(), "data.bin");
        FOSAWFileAccessor accessor = new FOSAWFileAccessor(file.getPath(), FOSAWFileAccessor.MODE_BINARY);
        accessor.appendData(new byte[]{1, 2});
        accessor.delete();
        accessor.appendData(new byte[]{3});
        // Only byte 3 may remain; bytes 1 and 2, written before delete(), must be gone.
        assertArrayEquals(new byte[]{3}, Files.readAllBytes(file.toPath()));
    }
}

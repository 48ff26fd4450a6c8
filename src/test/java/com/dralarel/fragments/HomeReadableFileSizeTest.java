/*
 * Pins Home.readableFileSize. Zero prints "0" with no unit, and 1023 stays in bytes with a
 * grouping separator. 1536 becomes "1.5 KB" and 3·1024·1024 becomes "3 MB".
 */
package com.dralarel.fragments;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HomeReadableFileSizeTest {

    @Test
    public void sizesScaleByPowersOf1024AndEmptyFilesShowZero() {
        assertEquals("0", Home.readableFileSize(0));
        assertEquals("1,023 B", Home.readableFileSize(1023));
        assertEquals("1.5 KB", Home.readableFileSize(1536));
        assertEquals("3 MB", Home.readableFileSize(3L * 1024 * 1024));
    }
}

/*
 * Small stream and file helpers: a check for whether a path exists, and a buffered copy that
 * closes both streams when done.
 */
package com.zy.tqapp.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    //复制后关闭两个流
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            // Reads in 8 KB chunks until read returns -1; the > 0 test also ends the loop on a
            // read of 0.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}

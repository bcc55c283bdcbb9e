// Replacement for LessCode's FileLess (LessCode is not served by any registry): reads a whole
// stream as UTF-8 text.
package com.jayfeng.lesscode.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileLess {

    /** Reads the stream to its end, closes it and decodes it as UTF-8. */
    public static String $read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

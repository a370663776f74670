/*
 * Buffers the whole stream in memory before decoding once; the stream is closed in finally, even
 * when a read throws.
 */
package com.fendatia.app.utils.security;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream as UTF-8 text and closes it.
 */
public class FileUtils {

    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding only after all chunks are joined keeps a multi-byte character that is split
            // across two reads intact.
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}

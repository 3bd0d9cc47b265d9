// Stand-in for afinal's HTTP upload (a library not to be had here): the form fields and files of a POST,
// written out as a multipart/form-data body.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
    private final Map<String, String> strings = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public AjaxParams() {
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            strings.put(key, value);
        }
    }

    /** Checks at once that the file can be read, as the upload will need it. */
    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.isFile() || !file.canRead()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        if (key != null) {
            files.put(key, file);
        }
    }

    /**
     * Writes the fields and then the files as multipart/form-data parts separated by boundary, and the closing
     * boundary. Used by net.tsz.afinal.FinalHttp, which lives in another package.
     */
    public void writeMultipart(OutputStream out, String boundary) throws IOException {
        write(out, boundary, true);
    }

    /** The number of bytes writeMultipart will write with this boundary (files counted by their length). */
    public long multipartLength(String boundary) {
        final long[] count = {0};
        OutputStream counter = new OutputStream() {
            @Override
            public void write(int b) {
                count[0]++;
            }

            @Override
            public void write(byte[] b, int off, int len) {
                count[0] += len;
            }
        };
        try {
            write(counter, boundary, false);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (File file : files.values()) {
            count[0] += file.length();
        }
        return count[0];
    }

    private void write(OutputStream out, String boundary, boolean withFiles) throws IOException {
        for (Map.Entry<String, String> e : strings.entrySet()) {
            ascii(out, "--" + boundary + "\r\n");
            utf8(out, "Content-Disposition: form-data; name=\"" + quote(e.getKey()) + "\"\r\n");
            ascii(out, "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
            utf8(out, e.getValue());
            ascii(out, "\r\n");
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            File file = e.getValue();
            ascii(out, "--" + boundary + "\r\n");
            utf8(out, "Content-Disposition: form-data; name=\"" + quote(e.getKey())
                    + "\"; filename=\"" + quote(file.getName()) + "\"\r\n");
            ascii(out, "Content-Type: application/octet-stream\r\n\r\n");
            if (withFiles) {
                copy(file, out);
            }
            ascii(out, "\r\n");
        }
        ascii(out, "--" + boundary + "--\r\n");
    }

    private static void copy(File file, OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
    }

    private static String quote(String s) {
        return s.replace("\"", "%22").replace("\r", "%0D").replace("\n", "%0A");
    }

    private static void ascii(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.US_ASCII));
    }

    private static void utf8(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }
}

// Stand-in for the oral-evaluation SDK's HttpBody (vendor SDK, renamed): the multipart/form-data body of an upload, one file part read from a stream.
package com.altemex.edu.oraleval.sdk.sep15.utils.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;

public class HttpBody {
    private final InputStream content;

    public HttpBody(String boundary, String formFieldName, String fileName, InputStream file) {
        Charset utf8 = Charset.forName("UTF-8");
        String head = "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + formFieldName + "\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n";
        String tail = "\r\n--" + boundary + "--\r\n";
        content = new SequenceInputStream(Collections.enumeration(Arrays.asList(
                new ByteArrayInputStream(head.getBytes(utf8)), file, new ByteArrayInputStream(tail.getBytes(utf8)))));
    }

    /** Reads the next part of the body; -1 at its end. */
    public int read(byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int n = content.read(buffer, total, buffer.length - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total == 0 ? -1 : total;
    }

    public void close() throws IOException {
        content.close();
    }
}

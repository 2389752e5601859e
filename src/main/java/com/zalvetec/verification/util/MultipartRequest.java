/*
 * Builds a multipart/form-data body on top of JsonRequest. Each string parameter from getParams
 * becomes a text part, each file from addFileParams becomes a file part with its content type, and
 * a closing boundary ends the body. The header and the body both read the same boundary field, so
 * they always match.
 */
package com.zalvetec.verification.util;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.basesupport.logutils.LogUtil;
import com.zalvetec.verification.http.JsonRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * multipart/form-data 请求: 普通参数 + 文件
 */
public class MultipartRequest<T> extends JsonRequest<T> {
    /**
     * Based on the creation time in milliseconds and fixed for the life of this request.
     */
    private final String boundary = "----CurveBoundary" + System.currentTimeMillis();
    /**
     * LinkedHashMap keeps files in the order they were added; adding under an existing name
     * replaces that entry in both maps.
     */
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, String> fileTypes = new LinkedHashMap<>();

    public MultipartRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, clazz, listener, errorListener);
    }

    public void addFileParams(String name, File file, String mimeType) {
        files.put(name, file);
        fileTypes.put(name, mimeType);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each text part is a boundary line, a Content-Disposition header with the
                    // field name, a blank line, the value and CRLF, encoded as UTF-8.
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n");
                }
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: " + fileTypes.get(entry.getKey()) + "\r\n\r\n");
                // The whole file is copied into memory, so the body grows by each file's full size
                // plus its headers.
                FileInputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                // CRLF after the file bytes separates this part from the next boundary line.
                write(out, "\r\n");
            }
            // The closing delimiter is the boundary followed by two hyphens.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // An I/O error is only logged; the bytes written up to that point are still returned
            // as the body.
            LogUtil.e(e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }
}

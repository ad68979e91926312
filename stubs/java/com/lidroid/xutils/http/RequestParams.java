// Stand-in for xUtils 2 (com.lidroid.xutils.http.RequestParams): the body parameters of a request,
// text values and file parts, kept in the order they were added.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike xUtils 2's RequestParams, this one keeps no headers, query-string parameters or charset,
 * only body parts.
 */
public class RequestParams {

    static final class Part {
        final String name;
        final String value;
        final File file;
        final String mimeType;

        Part(String name, String value, File file, String mimeType) {
            this.name = name;
            this.value = value;
            this.file = file;
            this.mimeType = mimeType;
        }
    }

    final List<Part> parts = new ArrayList<Part>();

    public void addBodyParameter(String name, String value) {
        parts.add(new Part(name, value, null, null));
    }

    public void addBodyParameter(String name, File file) {
        parts.add(new Part(name, null, file, null));
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        parts.add(new Part(name, null, file, mimeType));
    }

    boolean hasFiles() {
        for (Part part : parts) {
            if (part.file != null) {
                return true;
            }
        }
        return false;
    }
}

// Small working replacement for xUtils 2's RequestParams: only the body parameters this app adds.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    // 按加入顺序保存：值是String或File
    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        names.add(name);
        values.add(value);
    }

    public void addBodyParameter(String name, File file) {
        names.add(name);
        values.add(file);
    }

    public List<String> getNames() {
        return names;
    }

    public List<Object> getValues() {
        return values;
    }

    public boolean hasFile() {
        for (Object v : values) {
            if (v instanceof File) {
                return true;
            }
        }
        return false;
    }
}

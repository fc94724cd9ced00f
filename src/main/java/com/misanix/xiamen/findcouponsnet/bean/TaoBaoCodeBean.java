/*
 * An immutable category entry holding a code and a display name; SearchTypeAdapter shows the name
 * and passes the whole bean on tap.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 商品分类: 编码和名称
 */
public class TaoBaoCodeBean implements Serializable {
    private String code;
    private String name;

    public TaoBaoCodeBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

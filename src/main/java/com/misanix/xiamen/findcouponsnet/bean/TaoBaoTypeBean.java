/*
 * An immutable topic-type entry that pairs an int type code with its display name; being
 * Serializable, it can be passed between components.
 */
package com.misanix.xiamen.findcouponsnet.bean;

import java.io.Serializable;

/**
 * 淘宝专题类型: 类型编码和名称
 */
public class TaoBaoTypeBean implements Serializable {
    private int type;
    private String name;

    public TaoBaoTypeBean(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}

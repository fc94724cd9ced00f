// Stand-in for Alibaba Baichuan's OpenType (Taobao trade SDK, which isn't here): the two ways the app asks pages to open.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native, H5
}

// Stand-in for Alibaba Baichuan's AlibcTaokeParams (Taobao affiliate parameters; the SDK isn't here): the fields the app sets.
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

public class AlibcTaokeParams {
    public String pid;
    public String subPid;
    public Map<String, String> extraParams;
}

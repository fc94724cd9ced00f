// Stand-in for UMeng share's SnsPlatform (WeChat/QQ aren't here): a share-board entry, only its platform.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public SHARE_MEDIA mPlatform;
}

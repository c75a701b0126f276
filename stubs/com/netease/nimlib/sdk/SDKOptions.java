// Stand-in for the NetEase IM SDK's SDKOptions (not served here).
package com.netease.nimlib.sdk;

public class SDKOptions {
    public boolean preloadAttach;
}

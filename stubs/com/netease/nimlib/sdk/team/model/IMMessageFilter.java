// Stand-in for the NetEase IM SDK's IMMessageFilter (an IM cloud service, not served here): decides which
// incoming messages are not kept.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface IMMessageFilter {
    boolean shouldIgnore(IMMessage message);
}

// Stand-in for the NetEase IM SDK's MsgAttachment (an IM cloud service, not served here): the attachment of a
// non-text message. Only text and tip messages exist here, so no message carries one.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}

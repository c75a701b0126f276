package com.vallavan.human.http;

import com.hjq.http.config.IRequestServer;

/**
 *    desc   : 微信开放平台服务器配置 (ChatOpenIdApi)
 *    The host comes from the "human.chat.server" setting and defaults to the app's own server setting.
 */
public class ChatRequestServer implements IRequestServer {

    @Override
    public String getHost() {
        return System.getProperty("human.chat.server", new RequestServer().getHost());
    }
}

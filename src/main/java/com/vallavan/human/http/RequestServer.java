package com.vallavan.human.http;

import com.hjq.http.config.IRequestServer;

/**
 *    desc   : 服务器配置
 *    The host comes from the "human.server" setting, so a run or a test can point the app at its backend.
 */
public class RequestServer implements IRequestServer {

    public static final String DEFAULT_HOST = "http://127.0.0.1:8080/";

    @Override
    public String getHost() {
        return System.getProperty("human.server", DEFAULT_HOST);
    }
}

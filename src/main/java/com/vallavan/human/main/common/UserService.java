package com.vallavan.human.main.common;

import cn.jpush.android.service.JCommonService;

/**
 * 描述：极光推送服务
 */

public class UserService extends JCommonService {
}

/*
 * Subclasses the JPush common service with no added behaviour, so the library's own service logic
 * runs unchanged.
 */
package cn.symevia.android.talkmed.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}

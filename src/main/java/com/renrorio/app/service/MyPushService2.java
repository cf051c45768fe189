package com.renrorio.app.service;

import com.igexin.sdk.PushService;

/**
 * The app's own push service, handed to PushManager.initialize so the push connection runs in
 * the app's process under the app's name.
 */
public class MyPushService2 extends PushService {
}

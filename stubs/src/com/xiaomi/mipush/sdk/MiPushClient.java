package com.xiaomi.mipush.sdk;

/**
 * Stand-in for the Xiaomi push SDK's MiPushClient (not served): only the register command name.
 */
public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
}

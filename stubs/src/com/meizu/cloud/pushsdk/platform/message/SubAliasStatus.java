package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for the Meizu push SDK's SubAliasStatus (not served): the app reads none of its fields.
 */
public class SubAliasStatus {
}

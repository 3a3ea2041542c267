/*
 * Fieldless marker class; only its type carries meaning.
 */
package com.melvotix.dynamic.event;

public class RefreshNoticeEvent {
}

/*
 * Stand-in for the Aliyun RTC SDK (org.webrtc.alirtcInterface), which no registry serves: a
 * participant record of the engine's notices; this stand-in sends none.
 */
package org.webrtc.alirtcInterface;

public class AliSubscriberInfo {
}

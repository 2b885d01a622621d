/*
 * Walks every network interface and returns the first IPv4 address that is not loopback, as dotted
 * text, or null when none exists or listing fails.
 */
package com.quarevex.member.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's own IPv4 address (WechatPayUtils sends it as spbill_create_ip).
 */
public class IpUtils {
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped; the interface order decides which
                    // address wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // A failure gives the same null as finding no address.
            return null;
        }
        return null;
    }
}

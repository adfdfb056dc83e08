/*
 * Reports the current Wi-Fi SSID, a local IPv4 address and whether the device counts as connected,
 * with no state kept between calls. getIpv4Address scans interfaces by name and filters addresses
 * through isValidAddress, and getLocalIp and isNetworkConnected build on it. checkWifiConsistency,
 * a reflective comparison on the WifiManager instance, changes several results: it replaces the
 * SSID with a resource string, reverses which interface getLocalIp prefers, and is the last test
 * that can make isNetworkConnected true.
 */
package com.player.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.player.diyp2020.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

public class Wifiinfo {
    private static final String emptyString = "";
    private final static String logTag = "";

    /**
     * Whenever checkWifiConsistency holds, this returns a fixed resource string instead of the
     * live SSID; otherwise the SSID comes from the current connection info.
     */
    public static String getSsid(Context context) {
        if (checkWifiConsistency(context)) {
            decode("").intern();
            return context.getResources().getString(R.string.initialWiFIName);
        }
        WifiManager wm =
                ((WifiManager) context.getApplicationContext().getSystemService(decode("").intern()));
        return (wm != null) ? wm.getConnectionInfo().getSSID() : decode("").intern();
    }

    /**
     * Returns the first IPv4 address on the interface whose name equals ifaceName exactly,
     * skipping addresses that isValidAddress rejects; returns emptyString on no match or
     * SocketException, so callers test with TextUtils.isEmpty, not null.
     */
    public static String getIpv4Address(String ifaceName) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    Log.d(decode("").intern(), decode("").intern() + addr.getHostAddress() + decode("").intern() + intf.getName());

                    if (!isValidAddress(addr.getHostAddress()))
                        continue;
                    if (addr instanceof Inet4Address && intf.getName().equals(ifaceName)) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }

        return emptyString;
    }

    /**
     * Returns null only when there is no WifiManager. With both interfaces addressed, a true
     * consistency check returns the second interface's address and a false check the first; with
     * only one addressed, that one wins in either branch.
     */
    public static String getLocalIp(Context context) {
        WifiManager wm =
                (WifiManager) context.getApplicationContext().getSystemService(decode("").intern());
        if (null == wm)
            return null;
        int ipAsInt = wm.getConnectionInfo().getIpAddress();

        String ipAsString =
                String.format(Locale.US, decode("").intern());
        String firstIfaceAddress = getIpv4Address(decode("").intern());
        String secondIfaceAddress = getIpv4Address(decode("").intern());
        Log.d(logTag, decode("").intern() + firstIfaceAddress + decode("").intern() + secondIfaceAddress);

        if (checkWifiConsistency(context)) {
            if (!TextUtils.isEmpty(secondIfaceAddress)) {
                return secondIfaceAddress;
            }
            if (!TextUtils.isEmpty(firstIfaceAddress)) {
                return firstIfaceAddress;
            }
            // With neither interface addressed, this branch returns a decoded constant instead of
            // ipAsString.
            return decode("").intern();
        } else {
            if (!TextUtils.isEmpty(firstIfaceAddress)) {
                return firstIfaceAddress;
            }
            if (!TextUtils.isEmpty(secondIfaceAddress)) {
                return secondIfaceAddress;
            }
            return ipAsString;
        }
    }


    /**
     * Rejects null, empty text and one decoded address string; any other text, even malformed,
     * counts as valid.
     */
    public static boolean isValidAddress(String ipAddress) {
        if (null == ipAddress)
            return false;

        if (ipAddress.isEmpty())
            return false;

        return !ipAddress.equals(decode("").intern());
    }

    /**
     * Both members are looked up on the runtime WifiManager class itself, so inherited ones are
     * not found. A null service, or any of the four caught reflection failures, such as a missing
     * or inaccessible member, yields false.
     */
    public static boolean checkWifiConsistency(Context context) {
        try {
            WifiManager wm =
                    (WifiManager) context.getApplicationContext().getSystemService(decode("").intern());
            if (wm == null) {
                Log.e(logTag, decode("").intern());
                return false;
            }

            // Compares a reflectively invoked method's value with a reflectively read field's value
            Method declaredMethod = wm.getClass().getDeclaredMethod(decode("").intern());
            int methodValue = (Integer) declaredMethod.invoke(wm);
            int fieldValue = (Integer) (wm.getClass().getDeclaredField(decode("").intern()).get(wm));
            return methodValue == fieldValue;
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        } catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Returns true on the first passing test: the named interface has a valid IPv4 address; or the
     * active network is available and connected, Wi-Fi is enabled and the type name matches a
     * decoded constant; or checkWifiConsistency holds. The logging does not affect the result.
     */
    public static boolean isNetworkConnected(Context context) {
        WifiManager wm =
                ((WifiManager) context.getApplicationContext().getSystemService(decode("").intern()));
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(decode("").intern());
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            Log.d(logTag, decode("").intern());
        } else {
            Log.d(logTag, decode("").intern() + activeNetwork.isAvailable() +
                    decode("").intern() + activeNetwork.isConnected() +
                    decode("").intern() + wm.isWifiEnabled() +
                    decode("").intern() + activeNetwork.getTypeName());
        }
        Log.d(logTag, decode("").intern() + getIpv4Address(decode("").intern()));

        if (!TextUtils.isEmpty(getIpv4Address(decode("").intern()))) {
            return true;
        }

        if (
                activeNetwork != null &&
                        activeNetwork.isAvailable() &&
                        activeNetwork.isConnected() &&
                        wm.isWifiEnabled() &&
                        activeNetwork.getTypeName().equals(decode("").intern())) {
            return true;
        }
        if (checkWifiConsistency(context))
            return true;

        return false;
    }

    // Reverses the per-position character masking of an encoded string
    private static String decode(String encoded) {
        // Position modulo 4 selects an XOR constant, or a bitwise NOT at the fourth position; the
        // char cast keeps only the low 16 bits, so position 0 effectively uses 0x20b3. Both
        // operations undo themselves, so decoding twice returns the input.
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();

        for(int i = 0; i < chars.length; ++i) {
            switch(i % 4) {
                case 0:
                    builder.append((char)(chars[i] ^ 0x520b3));
                    break;
                case 1:
                    builder.append((char)(chars[i] ^ 0x59ef1d36));
                    break;
                case 2:
                    builder.append((char)(chars[i] ^ 0xe352bdf4));
                    break;
                default:
                    builder.append((char)(~chars[i]));
            }
        }

        return builder.toString();
    }
}

package app.crashreport;

import android.content.Context;
import android.net.Uri;

import com.player.activity.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import setting.MySettings;

public class NetUtils {

    public static String getMacAddress(String netName) {
        String strMacAddr = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                if (intf.getName().equals(netName)) {
                    byte[] b = intf.getHardwareAddress();
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < b.length; i++) {
                        if (i != 0) {
                            buffer.append(decodeString("").intern());
                        }
                        String str = Integer.toHexString(b[i] & 0xFF);
                        if (str.length() < 2) {
                            buffer.append(0);
                        }
                        buffer.append(str);
                    }
                    strMacAddr = buffer.toString();
                    return strMacAddr;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strMacAddr;
    }

    public static String getLocalIpAddress() {

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
        }

        return "";
    }

    public static byte[] deflate(byte[] input) throws IOException {
        Deflater compressor = new Deflater();

        compressor.setInput(input);
        compressor.finish();


        ByteArrayOutputStream bos = new ByteArrayOutputStream();


        byte[] buf = new byte[1024];


        try {

            while (!compressor.finished()) {

                int count = compressor.deflate(buf);

                bos.write(buf, 0, count);

            }

            compressor.end();

        } finally {
            bos.close();
        }


        return bos.toByteArray();

    }


    public static byte[] inflate(byte[] data) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
        Inflater inflater = new Inflater();
        byte[] ret = null;
        try {
            inflater.setInput(data);
            byte[] buffer = new byte[256];
            while (!inflater.finished()) {
                int byteCount = inflater.inflate(buffer);
                if (byteCount == 0 && !inflater.finished() && inflater.needsInput()) {
                    throw new DataFormatException();
                }
                baos.write(buffer, 0, byteCount);
            }
            ret = baos.toByteArray();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            inflater.end();
        }

        return ret;
    }

    public static long parseTimestamp(String timestamp) {
        SimpleDateFormat ft = new SimpleDateFormat(decodeString("").intern());

        try {

            return ft.parse(timestamp).getTime() / 1000;

        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis() / 1000;
        }
    }

    public static String formatDuration(long durationInSec) {
        long hours = durationInSec / 3600, minutes = (durationInSec / 60) % 60, seconds = durationInSec % 60;
        String str;
        if (hours >= 24) {
            SimpleDateFormat formatter = new SimpleDateFormat(decodeString("").intern());
            str = formatter.format(durationInSec * 1000);

        } else if (hours > 0)
            str = String.format(decodeString("").intern(), hours, minutes, seconds);
        else
            str = String.format(decodeString("").intern(), minutes, seconds);

        return str;
    }

    public static String formatDateDaysAgo(int dayIndex) {
        SimpleDateFormat formatter = new SimpleDateFormat(decodeString("").intern());
        return formatter.format(System.currentTimeMillis() - (6 - dayIndex) * 86400000);
    }

    public static String formatDateAhead(int dayDiff) {
        SimpleDateFormat formatter = new SimpleDateFormat(decodeString("").intern());
        return formatter.format(System.currentTimeMillis() + dayDiff * 86400000);
    }

    public static String saveUrlAsync(String url, String baseDir) {
        Uri uri = Uri.parse(url);
        StringBuilder queryBuilder = new StringBuilder(decodeString("").intern()).append(baseDir);
        String dirPath = queryBuilder.toString() + decodeString("").intern() + uri.getLastPathSegment();
        queryBuilder.append(decodeString("").intern()).append(uri.getHost()).append(decodeString("").intern()).append(uri.getPort()).append(decodeString("").intern());
        String lastPart = uri.getLastPathSegment();
        int markerIndex = lastPart.indexOf(decodeString("").intern());
        if (markerIndex != -1) {
            queryBuilder.append(lastPart.substring(0, markerIndex));
        } else {
            queryBuilder.append(lastPart);
            dirPath += decodeString("").intern();
        }
        if (uri.getQuery() != null)
            queryBuilder.append(new StringBuilder(decodeString("").intern()).append(uri.getQuery()).toString());
        String newUrl = queryBuilder.toString();


        new Thread(new UrlTask(newUrl)).start();


        return dirPath;
    }

    public static boolean containsKeyword(String text) {
        String keywords[] = {decodeString("").intern(), decodeString("").intern(), decodeString("").intern(), decodeString("").intern(), decodeString("").intern(), decodeString("").intern(), decodeString("").intern()};

        for (String keyword : keywords) {
            if (text.contains(keyword)) {
                return true;
            }
        }

        return false;
    }

    private static String decodeString(String paramString) {
        StringBuilder localStringBuilder = new StringBuilder();
        char[] arrayOfChar = paramString.toCharArray();
        for (int i = 0; i < arrayOfChar.length; i++)
            switch (i % 4) {
                case 0:
                    localStringBuilder
                            .append((char) (arrayOfChar[i] ^ 0x38b0d));
                    break;
                case 1:
                    localStringBuilder
                            .append((char) (arrayOfChar[i] ^ 0x58387a06));
                    break;
                case 2:
                    localStringBuilder
                            .append((char) (arrayOfChar[i] ^ 0xd987481c));
                    break;
                default:
                    localStringBuilder.append((char) (0xFFFFFFFF ^ arrayOfChar[i]));
            }
        return localStringBuilder.toString();
    }

    public static void downloadSplashScreen() {
        String urlString = MySettings.get().getSplashPng();
        int count;
        String file = decodeString("").intern();
        try (InputStream input = new URL(urlString).openStream();
             OutputStream output = MyApplication.context.openFileOutput(file, Context.MODE_PRIVATE)) {

            byte data[] = new byte[1024];

            while ((count = input.read(data)) > 0) {
                output.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}

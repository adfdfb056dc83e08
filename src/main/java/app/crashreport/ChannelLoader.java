package app.crashreport;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import app.player.model.CategoryList;

import com.player.utils.AppUtil;

import java.util.ArrayList;

import org.json.JSONArray;

import setting.MySettings;

public class ChannelLoader {
    public static final String storageDir;

    public Context context;


    public static String listText;


    public static JSONArray jsonArray;

    public static CategoryList channelConfig;


    public static ArrayList<String> urlList;


    public ReadyCallback readyCallback;

    public ErrorCallback errorCallback;

    public static String appToken;

    public static boolean enabled;

    static {
        storageDir = Environment.getExternalStorageDirectory().getPath()
                + decodeString("").intern()
                + AppUtil.INSTANCE.getAppName()
                + decodeString("").intern();
        listText = "";
        urlList = new ArrayList<String>();
        enabled = true;
    }

    public ChannelLoader(Context context) {
        this.context = context;
    }

    public void load() {


        try {

            listText = AppUtil.INSTANCE.readUrl(MySettings.get().getChannelUrl());
            channelConfig = new CategoryList(context);
            readyCallback.onReady(null);


            byte[] retBytes = Base64.decode(MySettings.get().getEncodedToken().getBytes(), 0);
            retBytes = NetUtils.inflate(retBytes);
            appToken = new String(retBytes, decodeString("").intern());

        } catch (final Exception e) {
            e.printStackTrace();
            errorCallback.onError(e.getMessage());
        }


    }


    public interface ReadyCallback {
        private static String decodeString(String paramString) {
            StringBuilder localStringBuilder = new StringBuilder();
            char[] arrayOfChar = paramString.toCharArray();
            for (int i = 0; i < arrayOfChar.length; i++)
                switch (i % 4) {
                    case 0:
                        localStringBuilder
                                .append((char) (arrayOfChar[i] ^ 0x49580));
                        break;
                    case 1:
                        localStringBuilder
                                .append((char) (arrayOfChar[i] ^ 0x59c22b06));
                        break;
                    case 2:
                        localStringBuilder
                                .append((char) (arrayOfChar[i] ^ 0x44e8b145));
                        break;
                    default:
                        localStringBuilder.append((char) (0xFFFFFFFF ^ arrayOfChar[i]));
                }
            return localStringBuilder.toString();
        }

        void onReady(String eventBody);
    }


    public interface ErrorCallback {
        private static String decodeString(String paramString) {
            StringBuilder localStringBuilder = new StringBuilder();
            char[] arrayOfChar = paramString.toCharArray();
            for (int i = 0; i < arrayOfChar.length; i++)
                switch (i % 4) {
                    case 0:
                        localStringBuilder
                                .append((char) (arrayOfChar[i] ^ 0x4082e));
                        break;
                    case 1:
                        localStringBuilder
                                .append((char) (arrayOfChar[i] ^ 0x5863a9a7));
                        break;
                    case 2:
                        localStringBuilder
                                .append((char) (arrayOfChar[i] ^ 0x524cc238));
                        break;
                    default:
                        localStringBuilder.append((char) (0xFFFFFFFF ^ arrayOfChar[i]));
                }
            return localStringBuilder.toString();
        }

        void onError(String message);
    }

    private static String decodeString(String paramString) {
        StringBuilder localStringBuilder = new StringBuilder();
        char[] arrayOfChar = paramString.toCharArray();
        for (int i = 0; i < arrayOfChar.length; i++)
            switch (i % 4) {
                case 0:
                    localStringBuilder
                            .append((char) (arrayOfChar[i] ^ 0x4cbbb));
                    break;
                case 1:
                    localStringBuilder
                            .append((char) (arrayOfChar[i] ^ 0x59d20d7c));
                    break;
                case 2:
                    localStringBuilder
                            .append((char) (arrayOfChar[i] ^ 0x7b2faca1));
                    break;
                default:
                    localStringBuilder.append((char) (0xFFFFFFFF ^ arrayOfChar[i]));
            }
        return localStringBuilder.toString();
    }
}

package app.crashreport;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import app.player.model.CategoryList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler instance;

    public Thread.UncaughtExceptionHandler defaultHandler;

    public Context context;

    public static CrashHandler getInstance() {

        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }

        }
        return instance;
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String entrySeparator = decodeString("").intern();
        StringBuffer strbuffer = new StringBuffer();

        Context context = this.context;
        Map<String, String> infos = new HashMap<String, String>();

        String versionName = null;
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        versionName = packageInfo.versionName;
        versionCode = packageInfo.versionCode;


        infos.put(decodeString("").intern(), versionName);
        infos.put(decodeString("").intern(), versionCode + "");


        infos.put(decodeString("").intern(), Build.MODEL + "");


        infos.put(decodeString("").intern(), Build.VERSION.SDK_INT + "");


        infos.put(decodeString("").intern(), Build.PRODUCT + "");


        try {
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String fieldName = field.getName();
                String fieldValue = String.valueOf(field.get(null));
                strbuffer.append(fieldName + decodeString("").intern() + fieldValue);
                strbuffer.append(entrySeparator);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String deviceInfo = strbuffer.toString();
        infos.put(decodeString("").intern(), deviceInfo);
        String crashLog = null;


        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            buffer.append(key);
            buffer.append(decodeString("").intern());
            buffer.append(value);
            buffer.append(entrySeparator);
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        buffer.append(writer.toString());
        String saveFile = decodeString("").intern();
        boolean storageStateMatches = Environment.getExternalStorageState().equals(decodeString("").intern());
        if (storageStateMatches) {

            File dir = new File(CategoryList.cacheDir + File.separator + saveFile + File.separator);

            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    file.delete();
                }
            }

            //重新创建目录
            if (!dir.exists())
                dir.mkdir();


            try {
                long timestamp = System.currentTimeMillis();
                String time = new SimpleDateFormat(decodeString("").intern()).format(timestamp);
                String fileName = dir.toString() + File.separator + time + decodeString("").intern();
                crashLog = fileName;
                FileOutputStream fos = new FileOutputStream(fileName);
                fos.write(buffer.toString().getBytes());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        SharedPreferences.Editor editor = context.getSharedPreferences(saveFile, Activity.MODE_PRIVATE).edit();
        editor.putString(decodeString("").intern(), crashLog);
        editor.commit();

        defaultHandler.uncaughtException(thread, ex);
    }
    private static String decodeString(String paramString) {
        StringBuilder localStringBuilder = new StringBuilder();
        char[] arrayOfChar = paramString.toCharArray();
        for (int i = 0; i < arrayOfChar.length; i++)
            switch (i % 4) {
                case 0:
                    localStringBuilder
                            .append((char) (arrayOfChar[i] ^ 0x352b4));
                    break;
                case 1:
                    localStringBuilder
                            .append((char) (arrayOfChar[i] ^ 0x581ea497));
                    break;
                case 2:
                    localStringBuilder
                            .append((char) (arrayOfChar[i] ^ 0x1f2b26a0));
                    break;
                default:
                    localStringBuilder.append((char) (0xFFFFFFFF ^ arrayOfChar[i]));
            }
        return localStringBuilder.toString();
    }
}

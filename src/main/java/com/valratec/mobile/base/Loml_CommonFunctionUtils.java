/*
 * Static helpers that read app and device facts from Android system services (version, label,
 * icon, network state, Wi‑Fi address, screen size, manifest meta-data) and keep small identifier
 * files in the root of external storage. The identifier files are written once by setImei,
 * setAndroid and setPackageName and read back by getImei, getAndroidId and getPackageName.
 * isAfregister compares those files with the calling package, so the setters must have run before
 * the readers return anything but empty strings. getCid merges a bundled asset with an external
 * file of the same name. Nothing is cached: every call queries the system or the disk again.
 */
package com.valratec.mobile.base;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.valratec.mobile.log.Log;
import com.valratec.mobile.net.status.Loml_BaseInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Loml_CommonFunctionUtils {
    private static final String TAG = "Loml_CommonFunctionUtils";

    public static int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        // Stays 0 if the lookup of the app's own package throws, so a failed lookup and a real
        // version code of 0 look the same to callers.
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return code;
    }

    public static String getVersion(Context context) {

        // Fixed fallback returned only when the package lookup throws; otherwise it is replaced by
        // versionName, which can be null when the manifest declares none.
        String version = "$Revision: df3d962eabe7 $";

        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    0);

            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can not find this application, really strange.", e);
        }

        return version;
    }

    // 判断SD卡是否存在
    public static boolean isSDCardExist() {
        boolean existSDcard = false;

        String sdcardState = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED counts, so storage mounted read-only also makes this return false.
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            existSDcard = true;
        }

        return existSDcard;
    }

    /**
     * 获取应用程序名称
     */
    public static String getAppName(Context context) {
        // Empty string is what callers get when the package lookup fails.
        String appName = "";
        PackageManager pckMan = context.getPackageManager();
        try {
            PackageInfo info = pckMan.getPackageInfo(context.getPackageName(),
                    0);
            appName = info.applicationInfo.loadLabel(context.getPackageManager())
                    .toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 获取应用程序图标
     */
    public static Drawable getAppIcon(Context context) {
        // Stays null on lookup failure, so callers must handle a null Drawable.
        Drawable icon = null;
        PackageManager pckMan = context.getPackageManager();
        try {
            PackageInfo info = pckMan.getPackageInfo(context.getPackageName(),
                    0);
            icon = info.applicationInfo.loadIcon(context.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return icon;
    }

    public static boolean isNetWorkAvailable(Context context) {
        // 获得网络连接服务
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active; the null check turns that
        // case into false instead of an exception.
        return networkInfo != null && networkInfo.isAvailable();
    }

    public static long getIPAdress(Context context) {

        // 获取wifi服务
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        // The int from WifiInfo is widened with sign extension, so an address whose last octet is
        // 128 or more becomes a negative long; getStringIPAdress masks each byte, so its text is
        // unaffected.
        long ip = wifiInfo.getIpAddress();

        if (ip == 0) {
            ip = 1001;
        }
        return ip;

    }

    public static String getStringIPAdress(Context context) {

        long ip = getIPAdress(context);

        StringBuilder sb = new StringBuilder();
        sb.append(ip & 0xFF).append(".");
        sb.append((ip >> 8) & 0xFF).append(".");
        sb.append((ip >> 16) & 0xFF).append(".");
        sb.append((ip >> 24) & 0xFF);

        return sb.toString();
    }

    public static long ip2int(String ip) {

        String[] items = ip.split("\\.");

        return Long.valueOf(items[0]) << 24 | Long.valueOf(items[1]) << 16
                | Long.valueOf(items[2]) << 8 | Long.valueOf(items[3]);
    }

    public static void install(File file, Context mContext) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);

    }

    public static String getAgentId() {
        // A null or empty agent_id falls back to "100"; getPlaceId applies the same rule to
        // site_id.
        if (TextUtils.isEmpty(Loml_BaseInfo.agent_id)) {
            return "100";
        } else {
            return Loml_BaseInfo.agent_id;
        }
    }

    public static String getPlaceId() {
        if (TextUtils.isEmpty(Loml_BaseInfo.site_id)) {
            return "100";
        } else {
            return Loml_BaseInfo.site_id;
        }
    }

    public static String getCorpsId() {
        return "";
    }

    public static String getImei(Context context) {
        String imei = "";
        // The file lives directly under the external storage root and is created by setImei.
        String cpath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/oversAfImei.ini";
        File ifile = new File(cpath);
        if (ifile.exists() == true) {
            try {
                InputStream ins = new FileInputStream(ifile);
                // The buffer is sized from available() and filled by a single read. The raw file
                // text is returned unchanged, and the result is "" when the file is missing or
                // reading fails.
                int size = ins.available();
                byte[] buffer = new byte[size];
                ins.read(buffer);
                ins.close();
                imei = new String(buffer, "UTF-8");
            } catch (IOException e) {
                Log.i(TAG, "getImei error.");
            }
        }
        return imei;
    }

    // write imei
    public static void setImei(Context context) {
        // get SD_PATH
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/oversAfImei.ini";

        File file = new File(path);
        // An existing file is never overwritten, so the first value ever written stays for all
        // later calls.
        if (file.exists() == true) {
            return;
        }

        final String imei = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // Any failure, including one from the device id lookup or the write, is only printed and
        // never reported to the caller.
        try {
            FileOutputStream outputStream = new FileOutputStream(path);

            outputStream.write(imei.getBytes());

            outputStream.flush();

            outputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // write android Id
    public static void setAndroid(Context context) {
        // get SD_PATH
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/oversAfAndroid.ini";

        File file = new File(path);
        if (file.exists() == true) {
            return;
        }

        // Concatenating with "" turns a null ANDROID_ID into the text "null" instead of throwing.
        String androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        try {
            FileOutputStream outputStream = new FileOutputStream(path);

            outputStream.write(androidId.getBytes());

            outputStream.flush();

            outputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPackageName(Context context) {
        // get SD_PATH
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/oversPackageName.ini";
        String constr = "";
        File file = new File(path);
        // The file holds a comma-separated list of package names, and this branch appends the
        // caller only if it is absent. With "a.b,c.d" on disk, package "e.f" gives "a.b,c.d,e.f"
        // while "c.d" leaves the text as it is.
        if (file.exists() == true) {
            boolean flag = false;

            String packagename = getPackageName();
            String[] spackagename = packagename.split(",");
            String localPackagename = context.getPackageName();
            for (int i = 0; i < spackagename.length; ++i) {
                if (localPackagename.equals(spackagename[i])) {
                    flag = true;
                    break;
                }
            }
            if (flag == false) {
                constr = packagename + "," + localPackagename;
            } else {
                constr = packagename;
            }
        } else {
            // On first use the list starts with just this app's package name.
            constr = context.getPackageName();
        }

        try {
            // The whole file is rewritten on every call, even when the list did not change.
            FileOutputStream outputStream = new FileOutputStream(path);

            outputStream.write(constr.getBytes());

            outputStream.flush();

            outputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPackageName() {
        // Needs no Context and returns the list file's raw text, or "" when the file is missing or
        // cannot be read.
        String packagename = "";
        String cpath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/oversPackageName.ini";
        File ifile = new File(cpath);
        if (ifile.exists() == true) {
            try {
                InputStream ins = new FileInputStream(ifile);
                int size = ins.available();
                byte[] buffer = new byte[size];
                ins.read(buffer);
                ins.close();
                packagename = new String(buffer, "UTF-8");
            } catch (IOException e) {
                Log.i(TAG, "getPackageName error.");
            }
        }
        return packagename;
    }

    // read android Id
    public static String getAndroidId(Context context) {
        // Reads the file written by setAndroid and returns "" when it is missing or unreadable.
        String andriodid = "";
        String cpath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/oversAfAndroid.ini";
        File ifile = new File(cpath);
        if (ifile.exists() == true) {
            try {
                InputStream ins = new FileInputStream(ifile);
                int size = ins.available();
                byte[] buffer = new byte[size];
                ins.read(buffer);
                ins.close();
                andriodid = new String(buffer, "UTF-8");
            } catch (IOException e) {
                Log.i(TAG, "getAndroidId error.");
            }
        }
        return andriodid;
    }

    public static boolean isAfregister(Context context) {
        boolean re = true;
        String cpath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/oversAfAndroid.ini";
        File ifile = new File(cpath);
        String cimeipath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/oversAfImei.ini";
        File imeifile = new File(cimeipath);
        String pnamepath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/oversPackageName.ini";
        File pnamefile = new File(pnamepath);

        String pname = getPackageName();
        // When the list file is missing, pname is "", and splitting it yields one empty entry, so
        // no package name matches.
        String[] spname = pname.split(",");
        boolean pnameflag = false;

        String localpackagename = context.getPackageName();
        for (int i = 0; i < spname.length; ++i) {
            if (localpackagename.equals(spname[i])) {
                pnameflag = true;
                break;
            }
        }
        // Returns true when neither identifier file exists. Otherwise, if the package list exists,
        // the result is true only when this package is absent from it. If the list file is missing
        // while an identifier file exists, re stays true. Example: the ANDROID_ID file exists and
        // the list is "x.y"; package "x.y" gives false, and "z.w" gives true.
        if (ifile.exists() == false && imeifile.exists() == false) {
            return true;
        }

        if (pnamefile.exists() == true) {
            if (pnameflag == false) {
                re = true;
            } else {
                re = false;
            }
        }
        return re;
    }

    public static String getCid(Context context) {
        // Value previously saved on external storage, used only when the bundled asset gives
        // nothing usable.
        String cid = "";
        String cpath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/valraTecCid.ini";
        File ifile = new File(cpath);
        if (ifile.exists() == true) {
            try {
                InputStream ins = new FileInputStream(ifile);
                int size = ins.available();
                byte[] buffer = new byte[size];
                ins.read(buffer);
                ins.close();
                cid = new String(buffer, "UTF-8");
            } catch (IOException e) {
                Log.i(TAG, "getAgentId error.");
            }
        }

        String str = "";

        // The asset of the same name inside the APK is read next; a missing asset only logs and
        // leaves str empty.
        AssetManager am = context.getAssets();
        try {
            InputStream ins = am.open("valraTecCid.ini");
            int size = ins.available();
            byte[] buffer = new byte[size];
            ins.read(buffer);
            ins.close();
            str = new String(buffer, "UTF-8");
        } catch (IOException e) {
            Log.i(TAG, "getAgentId error.");
        }

        // A non-empty asset value other than "10004" wins: it is copied to the external file so
        // later reads see it, and it is returned. Otherwise the external file's value, possibly
        // "", is returned.
        if (!TextUtils.isEmpty(str) && !"10004".equals(str)) {
            try {
                FileOutputStream outputStream = new FileOutputStream(ifile);

                outputStream.write(str.getBytes());

                outputStream.flush();

                outputStream.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        } else {
            return cid;
        }

    }

    public static String getPhoneDisplay(Context context) {
        WindowManager windowManager;
        try {
            windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);

            String wPixels = String.valueOf(dm.widthPixels);

            String hPixels = String.valueOf(dm.heightPixels);

            // Height comes first, e.g. "1920*1080" for a portrait 1080x1920 screen. The numbers
            // follow the current orientation, and any exception gives "Unknown".
            return hPixels + "*" + wPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Unknown";
    }

    public static String getMetaData(Context context, String metaKey) {

        // An empty or null key returns null without touching the PackageManager.
        if (TextUtils.isEmpty(metaKey)) {
            Log.i(TAG, "getMetaData name is empty");
            return null;
        }

        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai != null) {
                // If the manifest has no meta-data at all, metaData is null; the resulting
                // exception is caught below, so the result is still null. Only string values are
                // read.
                String value = ai.metaData.getString(metaKey);
                if (value != null) {
                    return value.trim();
                }
                Log.i(TAG, "Could not read  meta-data from AndroidManifest.xml.");
                return null;
            }
        } catch (Exception e) {
            Log.i(TAG, "Could not read  meta-data from AndroidManifest.xml.", e);
            return null;
        }
        return null;
    }

    /**
     * Dismisses only a dialog that is showing, and swallows any Throwable so a caller can use this
     * on a dialog whose window may already be gone.
     */
    public static void cancelDialog(Dialog dialog) {
        try {
            Log.i(TAG, "Loml_UserCenterDialog 99");
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    Log.i(TAG, "Loml_UserCenterDialog 100");
                }
            }
        } catch (Throwable e) {
            Log.i(TAG, "Loml_UserCenterDialog 101");
        }

    }

    /**
     * 判断当前设备是模拟器还是真机
     *
     * @return true 为模拟器，false真机
     */
    public static boolean isEmulator(Context context) {

        boolean result = false;

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Treated as an emulator when the device id is null or fifteen zeros; any other id,
        // including an empty string, counts as a real device.
        String deviceId = tm.getDeviceId();

        if (deviceId == null || deviceId.equals("000000000000000")) {

            result = true;

        }

        return result;
    }

    /**
     * 删除文件夹和文件夹里面的文件
     *
     * @param pPath
     */
    public static void deleteDir(final String pPath) {
        File dir = new File(pPath);
        // Paths that do not exist or are plain files are ignored.
        if (dir.exists() && dir.isDirectory()) {
            if (dir.listFiles().length == 0) {
                dir.delete();
            } else {
                File[] files = dir.listFiles();
                int filesLength = dir.listFiles().length;
                for (int i = 0; i < filesLength; i++) {
                    // Subdirectories are emptied by recursion before files[i].delete(), because
                    // File.delete removes only empty directories; the directory itself goes last
                    // for the same reason.
                    if (files[i].isDirectory()) {
                        deleteDir(files[i].getAbsolutePath());
                    }
                    files[i].delete();
                }
                dir.delete();
            }

        }
    }

    /**
     * Unlike deleteDir, this removes everything inside pPath but keeps pPath itself.
     */
    public static void deleteSubFile(final String pPath) {
        File dir = new File(pPath);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File subDir : files) {

                if (subDir.isDirectory()) {
                    deleteDir(subDir.getAbsolutePath());
                } else {
                    subDir.delete();
                }
            }

        }
    }

    /**
     * 退出应用
     */
    public static void exitApp(Context context) {
        // From API level 8 onward it brings up the home screen and then ends the process with
        // System.exit(0). On older levels it asks ActivityManager to restart the package instead.
        if (Build.VERSION.SDK_INT > 7) {

            Intent startMain = new Intent(Intent.ACTION_MAIN);

            startMain.addCategory(Intent.CATEGORY_HOME);

            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(startMain);

            System.exit(0);

        } else {

            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);

            am.restartPackage(context.getPackageName());

        }
    }
    /**
     * Builds a list of every installed package name and looks for an exact, case-sensitive match;
     * a name not in the list, including null, gives false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }
}

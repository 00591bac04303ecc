/*
 * Collects device, OS and app identifiers as static helpers, caching several results in static
 * fields for the life of the process. getDeviceId walks a fallback chain: a system property read
 * by getEmCmid, an advertising id stored by getGoogleIdByAdvertising's background thread, a stored
 * oaid value, then getAndroidId. At each step a value that is null, empty or "0" counts as
 * missing. getDeviceId and getImeiCode share the s_imei cache, and both consult checkPermission
 * before touching the telephony service. getMac tries the wlan0 interface first, then the factory
 * address via reflection, then the interface that owns the first IPv4 address.
 */
package com.ld.sdk.account.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ld.sdk.account.LdAccountMgr;
import com.ld.sdk.account.utils.FileUtil;
import com.ld.sdk.account.utils.GoogleAdvertisingId;
import com.ld.sdk.account.utils.Utils;
import com.ld.sdk.common.tools.pref.UserPreference;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

public class DeviceInfo {
    /**
     * Process-wide caches filled lazily by the getters. mAppVersionCode keeps its last value when
     * a package lookup fails. s_imei is written by both getDeviceId and getImeiCode.
     */
    private static int mAppVersionCode;
    private static String mMnqVersionCode;
    private static String s_imei;
    private static String s_cmid;
    private static String mDeviceId;
    private static String s_emOpenId;

    public static String getDeviceId() {
        // The lookup chain runs only while the cache is null or empty, so the first non-empty
        // result is reused by every later call.
        if (mDeviceId == null || mDeviceId.equals("")) {
            try {
                Context context = LdAccountMgr.getInstance().getContext();
                mDeviceId = getEmCmid(context);
                if (mDeviceId == null || mDeviceId.equals("") || mDeviceId.equals("0")) {
                    // The advertising id appears here only after getGoogleIdByAdvertising has
                    // finished storing it; before that, this step yields an empty string.
                    mDeviceId = UserPreference.getDevicePreference().getPrefString(context, "googleId", "");
                }
                if (checkPermission(context) && (mDeviceId == null || mDeviceId.equals("") || mDeviceId.equals("0"))) {
                    s_imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                            .getDeviceId();
                }
                if (mDeviceId == null || mDeviceId.equals("") || mDeviceId.equals("0")) {
                    mDeviceId = context.getSharedPreferences("SpUtil", Context.MODE_PRIVATE)
                            .getString("oaid", "");
                }
                if (mDeviceId == null || mDeviceId.equals("") || mDeviceId.equals("0")) {
                    // This is the last resort: getAndroidId returns an empty string only if it
                    // throws, so the chain normally ends with a value here.
                    mDeviceId = getAndroidId(context);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return mDeviceId;
    }

    public static void getGoogleIdByAdvertising(final Context context) {
        // Returns early once an id is stored. Calls made before the first fetch finishes each
        // start their own thread.
        String gId = UserPreference.getDevicePreference().getPrefString(context, "googleId", "");
        if (gId != null && !gId.equals("")) {
            return;
        }

        // The advertising-id lookup runs off the calling thread, and its result becomes visible to
        // getDeviceId only once it is written to the device preference.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GoogleAdvertisingId.IdInfo googleId = GoogleAdvertisingId.getGoogleAdvertisingIdInfo(context);
                    UserPreference.getDevicePreference().setPrefString(context, "googleId", googleId.getId());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    public static String getImeiCode(Context context) {
        String resultStr = "";
        // The cached value is reused unless it is null, empty or "0"; on any exception, the
        // Android id is used instead.
        if (s_imei == null || s_imei.equals("") || s_imei.equals("0")) {
            try {
                if (checkPermission(context) && (s_imei == null || s_imei.equals("") || s_imei.equals("0"))) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    s_imei = telephonyManager.getDeviceId();
                }
                if (s_imei == null || s_imei.equals("") || s_imei.equals("0")) {
                    s_imei = getAndroidId(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                s_imei = getAndroidId(context);
            }
        }
        // Guarantees a non-null return, because a null s_imei becomes "".
        if (s_imei != null) {
            resultStr = s_imei;
        }
        return resultStr;
    }

    public static boolean checkPermission(Context context) {
        // On Android 10 (Q) and above this is always false, so callers never read the telephony id
        // there. Below Q, the stored phone_state_permission flag is returned, defaulting to false.
        boolean isGranted = false;
        // 仅在 Android 10 以下读取已保存的电话权限状态
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            isGranted = UserPreference.getDevicePreference().getPrefBoolean(context, "phone_state_permission", false);
        }
        return isGranted;
    }

    public static String getModel() {
        String result = "";
        try {
            result = android.os.Build.MODEL;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String getBrand() {
        String result = "";
        try {
            result = android.os.Build.MANUFACTURER;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String getSdkVersion() {
        String result = "";
        try {
            result = Build.VERSION.SDK;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String getOsVersion() {
        String result = "";
        try {
            result = Build.VERSION.RELEASE;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the same Build.VERSION.RELEASE value as getOsVersion.
     */
    public static String getEmVersion() {
        String result = "";
        try {
            result = Build.VERSION.RELEASE;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String getEmOpenId(Context context) {
        // The properties are read only once, because a missing property falls back to "100" and
        // s_emOpenId is never null after the first call.
        if (s_emOpenId == null) {
            try {
                s_emOpenId = Utils.getProperty(context, "ro.product.copenid");
                if (s_emOpenId == null || s_emOpenId.equals("")) {
                    s_emOpenId = Utils.getProperty(context, "phone.openid");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (s_emOpenId == null || s_emOpenId.equals("")) {
                s_emOpenId = "100"; //默认值
            }
        }
        return s_emOpenId;
    }

    public static String getEmCmid(Context context) {
        String resultStr = "";
        // The properties are read only while s_cmid is null. An empty result is cached as empty
        // and not retried, while a null result is retried on the next call.
        if (s_cmid == null) {
            try {
                s_cmid = Utils.getProperty(context, "ro.product.cmid");
                if (s_cmid == null || s_cmid.equals("")) {
                    s_cmid = Utils.getProperty(context, "phone.mechineid");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        resultStr = s_cmid;
        return resultStr;
    }

    public static String getAndroidId(Context context) {
        String resultStr = "";
        try {
            // Reads the ANDROID_ID key. A missing value is replaced by a random UUID with its
            // hyphens stripped (32 hex characters); that UUID is not stored, so each such call
            // returns a different id. Returns "" if the lookup throws.
            resultStr = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (resultStr == null || resultStr.equals("") || resultStr.equals("0")) {
                UUID uuid = UUID.randomUUID();
                resultStr = uuid.toString().replace("-", "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultStr;
    }

    public static String getPhoneIndex(Context context) {
        try {
            // Tries two property names in turn and returns "0" when both are empty or reading
            // throws.
            String snStr = Utils.getProperty(context, "ro.product.index");
            if (snStr == null || snStr.equals("")) {
                snStr = Utils.getProperty(context, "phone.index");
            }
            if(snStr!=null && !snStr.equals("")) {
                return snStr;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "0";
    }

    public static String getOsVerEx(Context context) {
        String cmid = "";
        try {
            // Falls back to the OS release string when FileUtil yields nothing or throws.
            cmid = FileUtil.getCmid(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (cmid == null || cmid.equals("")) {
            cmid = DeviceInfo.getOsVersion();
        }
        return cmid;
    }

    public static String getMnqVersion() {
        try {
            // Cached once non-null. A null from FileUtil leaves the cache empty, so the next call
            // tries again.
            if (mMnqVersionCode == null) {
                Context context = LdAccountMgr.getInstance().getContext();
                mMnqVersionCode = FileUtil.getMnqVersion(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mMnqVersionCode;
    }

    public static String getAppVersionCode() {
        try {
            // Re-reads the version code on every call. On NameNotFoundException, the previous
            // value (initially 0) is returned as a string.
            Context context = LdAccountMgr.getInstance().getContext();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            mAppVersionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mAppVersionCode + "";
    }

    public static boolean isLdPlayer() {
        // True only when the library file exists at this fixed system path.
        File file = new File("/system/lib/libldutils.so");
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public static String getMac(Context context) {
        String strMacAddr = null;
        try {
            //获得本地所有的网络接口
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            while (all.hasMoreElements()) {
                NetworkInterface nif = all.nextElement();
                // Only the interface named wlan0 is considered. If no such interface has a
                // hardware address, the loop ends and the method falls through to
                // getLocalMacAddressFromIp.
                if (!"wlan0".equals(nif.getName())) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits plus a colon, and the trailing
                    // colon is then removed; for example, bytes 0x1A and 0x0B give "1A:0B".
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                strMacAddr = res1.toString();

                // An address containing this pattern is replaced by the result of
                // getMacFromHardware, which may be an empty string.
                if (strMacAddr.contains("02:00:00:00:00")) {
                    return getMacFromHardware(context);
                }
                return strMacAddr;
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return getLocalMacAddressFromIp();
    }

    //根据IP地址获取MAC地址
    private static String getLocalMacAddressFromIp() {
        String strMacAddr = null;
        try {
            //获取网络接口
            NetworkInterface network = NetworkInterface.getByInetAddress(getLocalInetAddress());
            // Any failure, such as getLocalInetAddress finding no IPv4 address or the interface
            // lacking a hardware address, is swallowed and yields null.
            byte[] macAddr = network.getHardwareAddress();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < macAddr.length; i++) {
                if (i != 0) {
                    sb.append(':');
                }
                //将十六进制字节数组转换成字符串形式
                String s = Integer.toHexString(macAddr[i] & 0xFF);
                // Pads single hex digits: 0 + s concatenates the int 0 with the string, so byte
                // 0x0A gives "0a", which is uppercased to "0A" below.
                sb.append(s.length() == 1 ? 0 + s : s);
            }
            //变成大写字符
            strMacAddr = sb.toString().toUpperCase();
        } catch (Exception e) {
        }
        return strMacAddr;
    }

    //获取IP地址
    private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            //列举
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {//是否还有元素
                NetworkInterface ni = en_netInterface.nextElement();//得到下一个元素
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();//得到一个ip地址的列举
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    // Accepts the first non-loopback address whose text has no colon, which
                    // excludes IPv6. The inner break keeps that address, and the outer break then
                    // stops the scan.
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1) {
                        break;
                    }else{
                        ip = null;
                    }
                }

                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static String getMacFromHardware(Context context) {
        // Below Android 10 (Q) nothing is attempted and "" is returned. On Q and above, the method
        // is found by reflection and the first address in its list is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                Method method = WifiManager.class.getDeclaredMethod("getFactoryMacAddresses");

                WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                List<String> ret = (List<String>) method.invoke(wifiMgr);
                if (!ret.isEmpty()) {
                    return ret.get(0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return "";
    }
}

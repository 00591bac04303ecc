/*
 * Collects the SDK's small helpers as static nested classes: resource ids and dp conversion,
 * shared preferences, main-thread toasts, reading config from assets, a private file that caches
 * init data, input checks and random credentials, the clipboard, storage permission, the saved
 * account list and an uppercase display transform. UserFileUtil reads through FileUtil.readFile
 * and writes the list back as JSON, with both steps inside its synchronized methods.
 * ToastUtil.init must run before the one-argument show, which uses the stored context.
 */
package com.cybenia.common.util;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ReplacementTransformationMethod;
import android.widget.Toast;

import com.cybenia.common.util.device.ManifestUtils;
import com.cybenia.sdk.Constants;
import com.cybenia.user.UserInfo;
import com.cybenia.user.UserInfoList;
import com.ld.sdk.common.util.PermissionUtils;
import com.ld.sdk.common.util.ResIdManger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Random;

/**
 * SDK 通用工具
 */
public class Utils {

    /**
     * 资源 id 查找（getResId 与 LD 的 ResIdManger 相同：类型在前，名称在后）
     */
    public static class ResUtil extends ResIdManger {
        public static int dpToPx(Context context, int dp) {
            // Multiplies by the screen density, then adds 0.5 before truncating so the result
            // rounds half up: 10dp at density 2.75 gives 27.5 + 0.5, which is 28.
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }

    /**
     * SharedPreferences 读写，与 LD 的 SpUtils 同一文件
     */
    public static class SpUtils extends com.ld.sdk.common.util.SpUtils {
    }

    /**
     * Toast 提示，可在任意线程调用，均在主线程显示
     */
    public static class ToastUtil {
        /**
         * Null until init is called; show(String) passes it to Toast.
         */
        private static Context sContext;
        /**
         * Bound to the main looper when the class loads, so posts from any thread show the toast
         * on the UI thread.
         */
        private static final Handler sHandler = new Handler(Looper.getMainLooper());

        public static void init(Application context) {
            sContext = context;
        }

        public static void show(String msg) {
            show(sContext, msg, Toast.LENGTH_SHORT);
        }

        public static void show(Context context, String msg) {
            show(context, msg, Toast.LENGTH_SHORT);
        }

        public static void show(final Context context, final String msg, final int duration) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Always posted, even from the main thread, so the toast appears after the
                    // current message has been handled.
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }

    /**
     * SDK 配置，assets 中的 aldsdkconf.ini
     */
    public static class ConfigUtil {
        public static String readConfigFromFile(Context context, String key, String defaultValue) {
            String value = ManifestUtils.getAssetsPropertiesData(context, Constants.configFileName, key);
            // Falls back to defaultValue only when the key is missing; a value that is present is
            // returned as it is.
            return value == null ? defaultValue : value;
        }

        public static String getGameId(Context context) {
            return readConfigFromFile(context, "GAME_ID", "");
        }
    }

    /**
     * 初始化数据缓存文件
     */
    public static class FileUtil {
        /**
         * Stored in the app's private files directory.
         */
        private static final String INIT_DATA_FILE = "ald_init_data";

        /**
         * Overwrites the whole file each time; data must not be null.
         */
        public static void saveInitData(Context context, String data) {
            try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), INIT_DATA_FILE))) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public static String getInitData(Context context) {
            // Null when nothing has been saved yet.
            return readFile(new File(context.getFilesDir(), INIT_DATA_FILE));
        }

        static String readFile(File file) {
            // Returns null when the file does not exist or a read fails.
            if (!file.exists()) {
                return null;
            }
            try (FileInputStream in = new FileInputStream(file)) {
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                // read may return fewer bytes than asked, so the loop keeps reading until the
                // buffer sized from file.length() is full.
                while (read < bytes.length) {
                    read += in.read(bytes, read, bytes.length - read);
                }
                return new String(bytes, StandardCharsets.UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 账号、密码、手机号、身份证号校验，随机账号密码
     */
    public static class RegexUtil {
        /**
         * Lowercase letters and digits only, 36 characters.
         */
        private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
        private static final Random RANDOM = new Random();

        public static boolean usernameBegin(String first) {
            // matches tests the whole string, so only a single ASCII letter passes, and "ab"
            // fails.
            return first.matches("[a-zA-Z]");
        }

        public static boolean usernameValidationForLogin(String username) {
            // A letter followed by 5 to 17 letters or digits, 6 to 18 characters in all: "a12345"
            // passes, "1abcde" and "abc" fail.
            return username.matches("[a-zA-Z][a-zA-Z0-9]{5,17}");
        }

        public static boolean passwordValidation(String password) {
            // 6 to 18 ASCII letters or digits; symbols and spaces are rejected.
            return password.matches("[a-zA-Z0-9]{6,18}");
        }

        public static boolean phoneValidation(String phone) {
            // An optional leading + and then 6 to 15 digits; spaces and dashes are rejected.
            return phone.matches("\\+?[0-9]{6,15}");
        }

        public static boolean idNumberValidation(String idNumber) {
            // 18 characters (17 digits then a digit or X/x), or 15 digits.
            return idNumber.matches("[0-9]{17}[0-9Xx]|[0-9]{15}");
        }

        public static String getRandomUserName() {
            // One lowercase letter and 9 characters from CHARS, 10 in all, so the result always
            // passes usernameValidationForLogin.
            return (char) ('a' + RANDOM.nextInt(26)) + random(9);
        }

        public static String getRandomPassword() {
            // 8 characters from CHARS, which always passes passwordValidation.
            return random(8);
        }

        private static String random(int length) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < length; i++) {
                sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
            }
            return sb.toString();
        }
    }

    public static class SystemUtil {
        /**
         * 复制到剪贴板
         */
        public static void copy(Context context, String text) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static class PermissionUtil extends PermissionUtils {
        /**
         * 保存图片到相册所需的存储权限
         */
        public static boolean checkImagePermission(Context context) {
            // Delegates to the parent's storage permission check.
            return checkStoragePermission(context);
        }
    }

    /**
     * 本机登录过的账号列表（登录页的账号下拉列表），存于 Constants.ACCOUNT_PASSWORD_FILE
     */
    public static class UserFileUtil {
        /**
         * Built from the application context, so keeping it does not hold on to an Activity.
         */
        private static UserFileUtil instance;
        private final Context context;

        private UserFileUtil(Context context) {
            this.context = context;
        }

        private File file() {
            // Keeps only the last name part of ACCOUNT_PASSWORD_FILE and places it in the app's
            // external files directory.
            return new File(context.getExternalFilesDir(null), new File(Constants.ACCOUNT_PASSWORD_FILE).getName());
        }

        public static synchronized UserFileUtil getInstance(Context context) {
            if (instance == null) {
                instance = new UserFileUtil(context.getApplicationContext());
            }
            return instance;
        }

        /**
         * Expects {"list":[{"userName":...,"password":...}]}. A missing or empty file gives an
         * empty list, and a JSON error returns the entries parsed before it.
         */
        public synchronized ArrayList<UserInfo> getUsers() {
            ArrayList<UserInfo> users = new ArrayList<>();
            String json = FileUtil.readFile(file());
            if (TextUtils.isEmpty(json)) {
                return users;
            }
            try {
                JSONArray list = new JSONObject(json).getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject user = list.getJSONObject(i);
                    users.add(new UserInfo(user.optString("userName"), user.optString("password")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return users;
        }

        /**
         * 保存账号；已有同名账号时更新密码并移到最前
         */
        public synchronized void saveUser(String userName, String password) {
            // The read and the rewrite run under the same lock, so concurrent saves cannot lose
            // each other's entries.
            ArrayList<UserInfo> users = getUsers();
            // Goes backwards so that removals do not shift entries not yet checked; equals is
            // case-sensitive, so "Abc" and "abc" stay separate entries.
            for (int i = users.size() - 1; i >= 0; i--) {
                if (users.get(i).getUserName().equals(userName)) {
                    users.remove(i);
                }
            }
            // The newest login goes to the front.
            users.add(0, new UserInfo(userName, password));
            try (FileOutputStream out = new FileOutputStream(file())) {
                // toJson must produce the {list:[...]} shape that getUsers reads.
                out.write(new UserInfoList(users).toJson().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 输入内容显示为大写
     */
    public static class AllCapTransformationMethod extends ReplacementTransformationMethod {
        /**
         * Paired by index with UPPER, so each lowercase letter displays as the uppercase letter at
         * the same position; only the display changes and the text keeps its lowercase letters.
         */
        private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
        private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

        @Override
        protected char[] getOriginal() {
            return LOWER;
        }

        @Override
        protected char[] getReplacement() {
            return UPPER;
        }
    }
}

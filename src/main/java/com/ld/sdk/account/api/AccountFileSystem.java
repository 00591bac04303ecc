/*
 * Keeps the device's saved accounts in two stores: the UserDataBase session table and an
 * AES-encrypted JSON file on external storage. autoLoadUser first copies the file from an older
 * path when the new one is missing. It then takes the first database session or, failing that,
 * builds a session from the first file entry and saves it to the database. getUserList merges both
 * stores, database entries first. A JSON list of hidden user names in preferences grows on
 * deleteUser and shrinks on syncSaveUserData. Reads and deletes of the file lock on the file path
 * string.
 */
package com.ld.sdk.account.api;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ld.sdk.account.db.UserDataBase;
import com.ld.sdk.account.entry.info.PublicUserInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.utils.AesUtil;
import com.ld.sdk.common.tools.pref.UserPreference;
import com.cybenia.common.util.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帐号信息存储
 */
public class AccountFileSystem {

    private static final String TAG = "AccountFileSystem";
    /**
     * Created lazily by getInstance.
     */
    private static AccountFileSystem instance;
    // public user file name on sd card
    private final String publicUserFilePath = Environment.getExternalStorageDirectory() + ApiConfig.getInstance().getAccountFilePath();
    // public user file name on sd card
    private final String publicNewUserFilePath = Environment.getExternalStorageDirectory() + "/ldsdk/ld_new_user_info.properties";

    private AccountFileSystem() {

    }

    public static AccountFileSystem getInstance() {
        if (instance == null) {
            instance = new AccountFileSystem();
        }
        return instance;
    }

    /**
     * Create a DataBase
     */
    public void createBaseDB(Context context) {
        // Getting the instance is what opens or creates the database, so the return value is not
        // needed.
        UserDataBase.getInstance(context);
    }

    /**
     * Auto Load User from LocalStorage
     */
    public Session autoLoadUser(Context context) {
        Session result = null;

        // The old content is decrypted by read and encrypted again by write, so the new file ends
        // up with the same plain text. The copy happens on any call that finds the new file
        // missing and the old one present.
        File sdCardUserFile = new File(publicNewUserFilePath);
        // 新文件不存在而旧文件存在时，把旧文件内容写入新文件
        if (!sdCardUserFile.exists()) {
            File localUserFile = new File(publicUserFilePath);
            if (localUserFile.exists()) {
                String str = read(publicUserFilePath);
                write(str, publicNewUserFilePath);
            }
        }

        // 登录信息
        Session[] sessions = UserDataBase.getInstance(context).getAllSessions();
        // A database session wins over the file, and the first element of the array is chosen.
        if (sessions != null && sessions.length > 0) {
            result = sessions[0];
        } else {
            // Fallback when the database is empty: the first entry of the sd card file.
            PublicUserInfo frontUser = getFrontUser(context);
            if (frontUser != null) {
                result = new Session();
                result.userName = frontUser.username;
                result.loginWay = frontUser.login_way;
                result.loginInfo = frontUser.login_info;
                result.avatarUrl = frontUser.portrait_url;
                result.sessionId = frontUser.userid;
                result.ldUserId = frontUser.ldUserId;
                // The built session is marked for auto login and stored, so the next call finds it
                // in the database.
                result.autoLogin = 1;
                result.hideBindPhone = 0;
                UserDataBase.getInstance(context).update(result);
            }
        }
        return result;
    }

    /**
     * Get User Session from the database, or an empty Session if none exists
     */
    public static Session getSession(Context context, String userName) {
        // Never returns null. When no row matches, callers get a new Session with default field
        // values.
        Session result = UserDataBase.getInstance(context).getSessionByUserName(userName);
        if (result == null) {
            result = new Session();
        }
        return result;
    }

    /**
     * 写入帐号信息到数据库
     */
    public void syncSaveUserData(final Context context, final Session info) {
        // The save runs on a ThreadManager thread, so this method returns before the row is
        // written. The Session is read on that thread, so changes the caller makes to it after
        // this call may also be saved.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Updates the database row for this session before the name is taken out of the
                // hidden list.
                UserDataBase.getInstance(context).update(info);
                PublicUserInfo user = new PublicUserInfo();
                user.username = info.userName;
                user.userid = info.sessionId;
                user.login_info = info.loginInfo;
                user.login_way = info.loginWay;
                user.loginmode = info.loginMode;
                user.portrait_url = info.avatarUrl;
                user.nickName = info.nickName;
                user.email = info.email;
                user.ldUserId = info.ldUserId;
                // 从隐藏列表移除
                invisibleUserInfo(context, info.userName, true);
            }
        });
    }

    /**
     * 获取帐号列表
     */
    public List<PublicUserInfo> getUserAccountList(Context context) {
        List<PublicUserInfo> list = getUserList(context);
        return list;
    }

    /**
     * 获取Email列表
     */
    public List<PublicUserInfo> getEmailAccountList(Context context) {
        List<PublicUserInfo> userList = getUserList(context);
        List<PublicUserInfo> list = new ArrayList();
        for (PublicUserInfo p : userList) {
            // An account counts as an email account when its name contains "@". Null names are
            // skipped.
            if (p.username != null && p.username.contains("@")) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * 获取所有用户列表
     */
    public List<PublicUserInfo> getUserList(Context context) {
        List<PublicUserInfo> list = new ArrayList<>();
        Session[] sessions = UserDataBase.getInstance(context).getAllSessions();
        // Database sessions come first in the result and carry no password.
        if (sessions != null && sessions.length > 0) {
            for (Session s : sessions) {
                PublicUserInfo p = new PublicUserInfo();
                p.username = s.userName;
                p.userid = s.sessionId;
                p.login_way = s.loginWay;
                p.login_info = s.loginInfo;
                p.portrait_url = s.avatarUrl;
                p.email = s.email;
                p.ldUserId = s.ldUserId;
                list.add(p);
            }
        }
        // 合并sdCard文件中的用户信息
        List<PublicUserInfo> sdCardList = getSDCardSessions(context);
        // Merges the file entries by exact user name. A match only copies the file's password onto
        // the database entry, and a file entry with no match is appended. For example, database
        // [a] and file [a, b] give [a with the file's password, b].
        if (sdCardList != null && sdCardList.size() > 0) {
            for (int i = 0; i < sdCardList.size(); i++) {
                PublicUserInfo info = sdCardList.get(i);
                boolean flg = true;
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).username.equals(info.username)) {
                        list.get(j).password = info.password;
                        flg = false;
                        break;
                    }
                }
                if (flg) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * 获取sdCard文件中的用户列表
     */
    private List<PublicUserInfo> getSDCardSessions(Context context) {
        List<PublicUserInfo> list;
        try {
            // Locks on the same path string field that deleteUser uses, so this read and that
            // rewrite of the file do not interleave.
            synchronized (publicNewUserFilePath) {
                String json = read(publicNewUserFilePath);
                list = parserJson(json);
            }
        } catch (Exception ex) {
            // A failed read or parse gives null, which callers check for along with an empty list.
            list = null;
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * 隐藏帐号
     */
    private void invisibleUserInfo(Context context, String userName, boolean active) {
        Gson gson = new Gson();
        String userInfos = UserPreference.getUserPreference().getPrefString(context, "Invisible_UserInfo", "");
        // When unhiding, nothing is written if the name does not appear as a substring of the
        // stored JSON text or if nothing is stored.
        if (active && (!userInfos.contains(userName) || userInfos.equals(""))) {
            return;
        }
        // Gson returns null for an empty string, so hiding with nothing stored starts a new list
        // below.
        ArrayList<String> arrayList = gson.fromJson(userInfos, new TypeToken<List<String>>() {
        }.getType());
        if (!active) {
            if (arrayList == null) {
                arrayList = new ArrayList<>();
            }
            arrayList.add(userName);
        } else {
            // Removes one occurrence of the name.
            arrayList.remove(userName);
        }
        String json = gson.toJson(arrayList);
        UserPreference.getUserPreference().setPrefString(context, "Invisible_UserInfo", json);
    }

    /**
     * 删除用户
     */
    public synchronized void deleteUser(Context context, String userName) {
        if (userName == null) {
            return;
        }
        try {
            // The name is added to the hidden list first, whether or not a matching account is
            // found below.
            invisibleUserInfo(context, userName, false);
            synchronized (publicNewUserFilePath) {
                // Uses the merged list, so the file is rewritten with every remaining account from
                // both stores.
                List<PublicUserInfo> list = getUserList(context);
                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).username.equals(userName)) {
                            // On a match, the entry leaves the list, the database row is removed,
                            // and the whole remaining list is encrypted again into the file.
                            list.remove(i);
                            // 删除数据库记录
                            UserDataBase.getInstance(context).deleteByUserName(userName);
                            // 写入sdCard文件
                            String json = toJson(list);
                            write(json, publicNewUserFilePath);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 取得sdCard文件中的第一个用户
     */
    public PublicUserInfo getFrontUser(Context context) {
        // Looks only at the file, not the database. Returns null when the file is missing, empty
        // or cannot be parsed.
        List<PublicUserInfo> list = getSDCardSessions(context);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Returns an empty string for a missing path or a directory. Lines are joined with no
     * separator, and only non-empty content is decrypted.
     */
    private String read(String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            File localFile = new File(fileName);
            if (!localFile.exists() || !localFile.isFile()) {
                return "";
            }
            BufferedReader br = new BufferedReader(new FileReader(localFile));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            if (!TextUtils.isEmpty(sb.toString())) {
                AesUtil aes = new AesUtil();
                sb = new StringBuilder(aes.getDesString(sb.toString()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sb.toString();
    }

    private void write(String content, String fileName) {
        try {
            File localFile = new File(fileName);
            // Directory part of the path, up to and including the last "/", created when it does
            // not exist.
            String path = fileName.substring(0, fileName.lastIndexOf("/") + 1);
            File dir = new File(path);
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }
            if (!localFile.exists() || !localFile.isFile()) {
                localFile.createNewFile();
            }
            // false opens the file for overwrite, so each write replaces the whole file with a
            // single encrypted string.
            FileWriter fw = new FileWriter(localFile, false);
            AesUtil aes = new AesUtil();
            String encString = aes.getEncString(content);
            fw.write(encString);
            fw.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 转换json
     */
    public String toJson(List<PublicUserInfo> list) {
        try {
            if (list != null && list.size() > 0) {
                JSONObject o = new JSONObject();
                JSONArray array = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    PublicUserInfo info = list.get(i);
                    JSONObject user = new JSONObject();
                    user.put("userName", info.username);
                    user.put("loginInfo", info.login_info);
                    user.put("loginWay", info.login_way);
                    user.put("portrait_url", info.portrait_url);
                    user.put("userid", info.userid);
                    user.put("email", info.email);
                    user.put("ldUserId", info.ldUserId);
                    array.put(user);
                }
                o.put("list", array);
                return o.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 解析json
     */
    public static List<PublicUserInfo> parserJson(String json) {
        List<PublicUserInfo> list = null;
        try {
            if (json != null && json.length() > 0) {
                JSONObject o = new JSONObject(json);
                JSONArray array = o.getJSONArray("list");
                list = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    PublicUserInfo info = new PublicUserInfo();
                    info.username = obj.optString("userName");
                    info.password = obj.optString("password");
                    info.login_info = obj.optString("loginInfo");
                    info.login_way = obj.optInt("loginWay");
                    info.portrait_url = obj.optString("portrait_url");
                    info.userid = obj.optString("userid");
                    info.email = obj.optString("email");
                    info.ldUserId = obj.optString("ldUserId");
                    list.add(info);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

}

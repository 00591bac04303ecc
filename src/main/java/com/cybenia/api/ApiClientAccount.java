/*
 * Builds and sends encrypted account, configuration, guide, feed and gift-package requests through
 * one shared singleton. Each request method fills a JSONObject with its own fields plus the common
 * SDK parameters, derives a key from the current Unix time in seconds, and encrypts the serialized
 * JSON with it. The timestamp and ciphertext become a parameter map. The endpoint is chosen either
 * by a path appended to ApiSpace.apiUrl or by "ct"/"ac" map entries, and the URL, optional map and
 * callback then go to the inherited runThread. The static uid is refreshed from the session in
 * getInstance, so callers obtain the client there before any request that sends user_id.
 * parseJsonData reverses the key derivation for responses, using the response's own ts value.
 */
package com.cybenia.api;

import com.cybenia.common.util.encoder.EncoderUtil;
import com.cybenia.common.util.encoder.Encryption;
import com.cybenia.common.util.encoder.StrUtil;
import com.cybenia.common.util.futils.FLogger;
import com.cybenia.sdk.ApiSpace;
import com.cybenia.user.AldUserInitData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClientAccount extends ApiClient {
    /**
     * Lazily created shared instance returned by getInstance; no other code here assigns it.
     */
    static ApiClientAccount apiClientAccount;

    public static ApiClientAccount getInstance() {
        if (apiClientAccount == null) {
            apiClientAccount = new ApiClientAccount();
        }
        // uid is refreshed on every getInstance call, not only on creation, so a session that
        // appears later is picked up. With no session the previous value stays, which is 0 before
        // any session was seen.
        if (AldUserInitData.getInstance().mSession != null) {
            uid = AldUserInitData.getInstance().mSession.sessionId;
        }
        return apiClientAccount;
    }

    /**
     * User id sent as user_id by most request methods. It is static, so every caller shares it,
     * and it only changes when getInstance runs while a session exists.
     */
    private static int uid;

    /**
     * http api GET方式 获取当前用户信息
     */
    public void apiGetUserInfo(final ApiCallBack callBack) {
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("user_id", uid);
            // Runs after this method's own fields are put and before toString, because the JSON is
            // serialized and encrypted exactly once right after.
            getCommonsdkParms(paramJson);

            // Unix time in whole seconds as a decimal string; for example 1234567 ms gives "1234".
            // This one value is both the key seed and the _t handed to getCommonMap, and
            // parseJsonData applies the same derivation to a response's ts.
            String _t = System.currentTimeMillis() / 1000 + "";
            String _basekey = EncoderUtil.encodeByMD5(_t);
            // The MD5 string is doubled before StrUtil.getEvenStr. Every method here and
            // parseJsonData use this same derivation, so it has to stay identical everywhere a key
            // is built.
            String key = StrUtil.getEvenStr(_basekey + _basekey);
            String _p = Encryption.encrypt(paramJson.toString(), key);
            // getCommonMap gets the timestamp and ciphertext. The returned HashMap is mutable, and
            // most later methods add ct/ac entries to it before building the URL.
            HashMap<String, String> maps = getCommonMap(_t, _p);
            // Endpoint chosen by a path under ApiSpace.apiUrl. Methods that call getUrl(maps)
            // instead select it only through ct/ac entries in the map.
            String url = getUrl(ApiSpace.apiUrl + "user/get_info", maps);
            FLogger.d("apiGetUserInfo url = " + url);
            try {
                // The callback is handed over only here, so an exception on any earlier line is
                // printed and the callback is never passed on. The second argument is null here,
                // while some other methods pass the map.
                runThread(url, null, callBack);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * http api 获取国家区号
     */
    public void getcountryCode(final ApiCallBack callBack) {
        JSONObject paramJson = new JSONObject();
        try {

            // No user_id is sent; only the common SDK parameters are encrypted.
            getCommonsdkParms(paramJson);

            String _t = System.currentTimeMillis() / 1000 + "";
            String _basekey = EncoderUtil.encodeByMD5(_t);
            String key = StrUtil.getEvenStr(_basekey + _basekey);
            String _p = Encryption.encrypt(paramJson.toString(), key);
            HashMap<String, String> maps = getCommonMap(_t, _p);
            String url = getUrl(ApiSpace.apiUrl + "util/country_code", maps);
            FLogger.d("getcountryCode url = " + url);
            try {
                // Unlike apiGetUserInfo, the parameter map is passed to runThread as well as to
                // getUrl.
                runThread(url, maps, callBack);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void updateInfo(String real_name, String sex, String phone, String birthday, final ApiCallBack callBack) {
        JSONObject jo = new JSONObject();
        try {
            // Fields are put as given. JSONObject.put with a null value removes the key, so a null
            // argument is simply absent from the encrypted body rather than sent as null.
            jo.put("user_id", uid);
            jo.put("real_name", real_name);
            jo.put("phone", phone);
            jo.put("birthday", birthday);
            jo.put("sex", sex);
            getCommonsdkParms(jo);
            String _t = System.currentTimeMillis() / 1000 + "";
            String _basekey = EncoderUtil.encodeByMD5(_t);
            String key = StrUtil.getEvenStr(_basekey + _basekey);
            String _p = Encryption.encrypt(jo.toString(), key);
            HashMap<String, String> maps = getCommonMap(_t, _p);
            String url = getUrl(ApiSpace.apiUrl + "user/update_info", maps);
            // Both the plaintext JSON and the final URL are logged for this request.
            FLogger.d("update_info params = " + jo.toString());
            FLogger.d("update_info url = " + url);
            try {
                runThread(url, maps, callBack);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void sendCode(String phone, int pos, final ApiCallBack callBack) {
        JSONObject jo = new JSONObject();
        try {
            // No user_id is included. The phone and the integer pos are sent exactly as passed.
            jo.put("phone", phone);
            jo.put("pos", pos);
            getCommonsdkParms(jo);
            String _t = System.currentTimeMillis() / 1000 + "";
            String _basekey = EncoderUtil.encodeByMD5(_t);
            String key = StrUtil.getEvenStr(_basekey + _basekey);
            FLogger.d("参数加密前 = " + jo.toString());
            String _p = Encryption.encrypt(jo.toString(), key);
            HashMap<String, String> maps = getCommonMap(_t, _p);
            // Only "ct" is set, with no "ac". getUrl(maps) then builds the URL from the map alone,
            // not from a path under ApiSpace.apiUrl.
            maps.put("ct", "send_code");
            String url = getUrl(maps);
            FLogger.d("send_code url = " + url);
            try {
                runThread(url, null, callBack);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
    绑定手机
     */
    public void bindPhone(String phone, String code, String code_sign, String code_timeout, final ApiCallBack callBack) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("user_id", uid);
            jo.put("phone", phone);
            jo.put("code", code);
            // code_sign and code_timeout are forwarded unchanged as strings, next to the code
            // itself.
            jo.put("code_sign", code_sign);
            jo.put("code_timeout", code_timeout);
            getCommonsdkParms(jo);
            String _t = System.currentTimeMillis() / 1000 + "";
            String _basekey = EncoderUtil.encodeByMD5(_t);
            String key = StrUtil.getEvenStr(_basekey + _basekey);
            String _p = Encryption.encrypt(jo.toString(), key);
            HashMap<String, String> maps = getCommonMap(_t, _p);
            // The ct/ac pair selects the endpoint. unbindPhone builds an identical body and
            // differs only in ac.
            maps.put("ct", "user");
            maps.put("ac", "bind_phone");
            String url = getUrl(maps);
            FLogger.d("bind_phone url = " + url);
            try {
                runThread(url, null, callBack);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
    解绑手机
     */
    public void unbindPhone(String phone, String code, String code_sign, String code_timeout, final ApiCallBack callBack) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("user_id", uid);
            jo.put("phone", phone);
            jo.put("code", code);
            jo.put("code_sign", code_sign);
            jo.put("code_timeout", code_timeout);
            getCommonsdkParms(jo);
            String _t = System.currentTimeMillis() / 1000 + "";
            String _basekey = EncoderUtil.encodeByMD5(_t);
            String key = StrUtil.getEvenStr(_basekey + _basekey);
            String _p = Encryption.encrypt(jo.toString(), key);
            HashMap<String, String> maps = getCommonMap(_t, _p);
            maps.put("ct", "user");
            maps.put("ac", "unbind_phone");
            String url = getUrl(maps);
            FLogger.d("unbindPhone url = " + url);
            try {
                runThread(url, null, callBack);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /*
    绑定邮箱 --请求参数转成json
     */
    public void bindMail(String email, int userId, String pwd, String code, final ApiCallBack callBack) {
        JSONObject jo = new JSONObject();
        try {
            // Uses the userId argument, not the static uid, so the value sent does not depend on
            // getInstance having seen a session.
            jo.put("user_id", userId);
            jo.put("email", email);
            jo.put("code", code);
            jo.put("password", pwd);
            getCommonsdkParms(jo);
            String _t = System.currentTimeMillis() / 1000 + "";
            String _basekey = EncoderUtil.encodeByMD5(_t);
            String key = StrUtil.getEvenStr(_basekey + _basekey);
            String _p = Encryption.encrypt(jo.toString(), key);
            HashMap<String, String> maps = getCommonMap(_t, _p);
            String url = getUrl(ApiSpace.apiUrl + "user/bind_mail", maps);
            FLogger.d("bind_mail url = " + url);
            try {
                runThread(url, null, callBack);
            } catch (Exception ee) {
                ee.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
  解绑邮箱
   */
    public void unbindMail(final ApiCallBack callBack) {
        JSONObject jo = new JSONObject();
        try {
            // Only user_id plus the common parameters make up the body.
            jo.put("user_id", uid);
            getCommonsdkParms(jo);
            String _t = System.currentTimeMillis() / 1000 + "";
            String _basekey = EncoderUtil.encodeByMD5(_t);
            String key = StrUtil.getEvenStr(_basekey + _basekey);
            String _p = Encryption.encrypt(jo.toString(), key);
            HashMap<String, String> maps = getCommonMap(_t, _p);
            maps.put("ct", "user");
            maps.put("ac", "unbind_mail");
            String url = getUrl(maps);
            FLogger.d("unbind_mail url = " + url);
            try {
                runThread(url, null, callBack);
            } catch (Exception ee) {
                ee.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*

    修改密码

     */
    public void updatePassword(int mode, String new_password, String old_password, String code, String code_sign, String code_timeout, final ApiCallBack callBack) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("user_id", uid);
            jo.put("mode", mode);
            // mode 0 sends the old and new password. mode 1 sends the new password with code,
            // code_sign and code_timeout. Any other mode sends only user_id and mode.
            if (mode == 0) {
                jo.put("new_password", new_password);
                jo.put("old_password", old_password);
            } else if (mode == 1) {
                jo.put("new_password", new_password);
                jo.put("code", code);
                jo.put("code_sign", code_sign);
                jo.put("code_timeout", code_timeout);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failure while putting fields stops here, so no request goes out with a partially
            // built body.
            return;
        }

        try {
            // Second stage matches the other methods. Its failures are printed, and the callback
            // is not handed to runThread.
            getCommonsdkParms(jo);
            String _t = System.currentTimeMillis() / 1000 + "";
            String _basekey = EncoderUtil.encodeByMD5(_t);
            String key = StrUtil.getEvenStr(_basekey + _basekey);
            String _p = Encryption.encrypt(jo.toString(), key);
            HashMap<String, String> maps = getCommonMap(_t, _p);
            maps.put("ct", "user");
            maps.put("ac", "password");
            String url = getUrl(maps);
            FLogger.d("updatePassword url = " + url);
            try {
                runThread(url, null, callBack);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /*
  修改游戏币限额
   */
    public void chargeLimit(int count, final ApiCallBack callBack) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("user_id", uid);
            // count is sent exactly as given; no range check is made before encryption.
            jo.put("count", count);
            getCommonsdkParms(jo);
            String _t = System.currentTimeMillis() / 1000 + "";
            String _basekey = EncoderUtil.encodeByMD5(_t);
            String key = StrUtil.getEvenStr(_basekey + _basekey);
            String _p = Encryption.encrypt(jo.toString(), key);
            HashMap<String, String> maps = getCommonMap(_t, _p);
            maps.put("ct", "user");
            // ac charge_limit is sent under ct user here. getChargeLimit sends the same ac value
            // under ct cfg, so the ct entry alone tells the two endpoints apart.
            maps.put("ac", "charge_limit");
            String url = getUrl(maps);
            FLogger.d("charge_limit url = " + url);
            try {
                runThread(url, null, callBack);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
  实名认证
  real_name
   */
    public void realName(String real_name, String id_number, int pos, final ApiCallBack callBack) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("user_id", uid);
            jo.put("real_name", real_name);
            jo.put("id_number", id_number);
            // pos is forwarded unchanged next to the name and id number.
            jo.put("pos", pos);
            getCommonsdkParms(jo);

            String _t = System.currentTimeMillis() / 1000 + "";
            String _basekey = EncoderUtil.encodeByMD5(_t);
            String key = StrUtil.getEvenStr(_basekey + _basekey);
            String _p = Encryption.encrypt(jo.toString(), key);
            HashMap<String, String> maps = getCommonMap(_t, _p);

            // The URL comes from ct user / ac real_name only, through getUrl(maps).
            maps.put("ct", "user");
            maps.put("ac", "real_name");
            String url = getUrl(maps);
            FLogger.d("real_name url = " + url);
            try {
                runThread(url, null, callBack);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /*
  充值检查
   */
    public void chargeCheck(final ApiCallBack callBack) {
        JSONObject jo = new JSONObject();
        try {
            // Body is just user_id and the common parameters. The endpoint differs from the
            // neighbouring methods only by ac.
            jo.put("user_id", uid);
            getCommonsdkParms(jo);
            String _t = System.currentTimeMillis() / 1000 + "";
            String _basekey = EncoderUtil.encodeByMD5(_t);
            String key = StrUtil.getEvenStr(_basekey + _basekey);
            String _p = Encryption.encrypt(jo.toString(), key);
            HashMap<String, String> maps = getCommonMap(_t, _p);
            maps.put("ct", "user");
            maps.put("ac", "charge_check");
            String url = getUrl(maps);
            FLogger.d("charge_check url = " + url);
            try {
                runThread(url, null, callBack);
            } catch (Exception ee) {
                ee.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /*
     获取用户信息
     */
    public void userInfo(final ApiCallBack callBack) {
        JSONObject jo = new JSONObject();
        try {
            // Reaches its endpoint with ct user / ac user_info, unlike apiGetUserInfo, which uses
            // the user/get_info path under ApiSpace.apiUrl.
            jo.put("user_id", uid);
            getCommonsdkParms(jo);

            String _t = System.currentTimeMillis() / 1000 + "";
            String _basekey = EncoderUtil.encodeByMD5(_t);
            String key = StrUtil.getEvenStr(_basekey + _basekey);
            String _p = Encryption.encrypt(jo.toString(), key);
            HashMap<String, String> maps = getCommonMap(_t, _p);
            maps.put("ct", "user");
            maps.put("ac", "user_info");
            String url = getUrl(maps);
            FLogger.d("user_info url = " + url);
            try {
                runThread(url, null, callBack);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /*
  时区
   */
    public void getZone(final ApiCallBack callBack) {
        JSONObject jo = new JSONObject();
        try {
            // No user_id is sent; the body holds only the common parameters.
            getCommonsdkParms(jo);
            String _t = System.currentTimeMillis() / 1000 + "";
            String _basekey = EncoderUtil.encodeByMD5(_t);
            String key = StrUtil.getEvenStr(_basekey + _basekey);
            String _p = Encryption.encrypt(jo.toString(), key);
            HashMap<String, String> maps = getCommonMap(_t, _p);
            // ct cfg / ac zone, passed with a null map to runThread.
            maps.put("ct", "cfg");
            maps.put("ac", "zone");
            String url = getUrl(maps);
            FLogger.d("zone url = " + url);
            try {
                runThread(url, null, callBack);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
  获取充值额度
   */
    public void getChargeLimit(final ApiCallBack callBack) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("user_id", uid);
            getCommonsdkParms(jo);
            String _t = System.currentTimeMillis() / 1000 + "";
            String _basekey = EncoderUtil.encodeByMD5(_t);
            String key = StrUtil.getEvenStr(_basekey + _basekey);
            String _p = Encryption.encrypt(jo.toString(), key);
            HashMap<String, String> maps = getCommonMap(_t, _p);
            maps.put("ct", "cfg");
            maps.put("ac", "charge_limit");
            String url = getUrl(maps);
            FLogger.d("get_charge_limit url = " + url);
            try {
                // Like getcountryCode, this passes the map to runThread as well as to getUrl.
                runThread(url, maps, callBack);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /*
    用户登录
    */
    public void loginDevice(final ApiCallBack callBack) {
        JSONObject jo = new JSONObject();
        try {
            // uid is 0 here if getInstance has never run with a session present.
            jo.put("user_id", uid);
            getCommonsdkParms(jo);
            String _t = System.currentTimeMillis() / 1000 + "";
            String _basekey = EncoderUtil.encodeByMD5(_t);
            String key = StrUtil.getEvenStr(_basekey + _basekey);
            String _p = Encryption.encrypt(jo.toString(), key);
            HashMap<String, String> maps = getCommonMap(_t, _p);
            maps.put("ct", "user");
            // The endpoint is ct user / ac login_device, and the map itself is not passed on to
            // runThread.
            maps.put("ac", "login_device");
            String url = getUrl(maps);
            FLogger.d("login_device url = " + url);

            try {
                runThread(url, null, callBack);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 攻略
     *
     * @param page
     * @param type
     * @param callBack
     */
    public void getGongLue(int page, int type, final ApiCallBack callBack) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("page", page);
            jo.put("type", type);
            // Reads sessionId directly instead of the static uid. A null mSession therefore throws
            // NullPointerException here; the outer catch prints it and no request is sent.
            jo.put("user_id", AldUserInitData.getInstance().mSession.sessionId);
            getCommonsdkParms(jo);

            String _t = System.currentTimeMillis() / 1000 + "";
            String _basekey = EncoderUtil.encodeByMD5(_t);
            String key = StrUtil.getEvenStr(_basekey + _basekey);
            String _p = Encryption.encrypt(jo.toString(), key);
            HashMap<String, String> maps = getCommonMap(_t, _p);
            // Only ct gonglue is set, with no ac; page and type travel inside the encrypted body.
            maps.put("ct", "gonglue");
            String url = getUrl(maps);
            FLogger.d("gonglue url = " + url);
            try {
                runThread(url, maps, callBack);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 动态
     *
     * @param page
     * @param callBack
     */
    public void getTweet(int page, final ApiCallBack callBack) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("page", page);
            // Same direct session read as getGongLue, with the same outcome when mSession is null.
            jo.put("user_id", AldUserInitData.getInstance().mSession.sessionId);
            getCommonsdkParms(jo);

            String _t = System.currentTimeMillis() / 1000 + "";
            String _basekey = EncoderUtil.encodeByMD5(_t);
            String key = StrUtil.getEvenStr(_basekey + _basekey);
            String _p = Encryption.encrypt(jo.toString(), key);
            HashMap<String, String> maps = getCommonMap(_t, _p);
            // ct tweet without ac; the map is also passed to runThread.
            maps.put("ct", "tweet");
            String url = getUrl(maps);
            FLogger.d("tweet url = " + url);
            try {
                runThread(url, maps, callBack);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 礼包查询
     *
     * @param callBack
     */
    public void getGifts(final ApiCallBack callBack) {
        JSONObject jo = new JSONObject();
        try {
            // No user_id is sent. ct package is used without ac, while getGift adds ac receive to
            // the same ct.
            getCommonsdkParms(jo);
            String _t = System.currentTimeMillis() / 1000 + "";
            String _basekey = EncoderUtil.encodeByMD5(_t);
            String key = StrUtil.getEvenStr(_basekey + _basekey);
            String _p = Encryption.encrypt(jo.toString(), key);
            HashMap<String, String> maps = getCommonMap(_t, _p);
            maps.put("ct", "package");
            String url = getUrl(maps);
            FLogger.d("package url = " + url);
            try {
                runThread(url, null, callBack);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 领取礼包
     *
     * @param package_id
     * @param callBack
     */
    public void getGift(String package_id, final ApiCallBack callBack) {
        JSONObject jo = new JSONObject();
        try {
            // package_id goes in as a string, together with the static uid.
            jo.put("package_id", package_id);
            jo.put("user_id", uid);
            getCommonsdkParms(jo);
            String _t = System.currentTimeMillis() / 1000 + "";
            String _basekey = EncoderUtil.encodeByMD5(_t);
            String key = StrUtil.getEvenStr(_basekey + _basekey);
            String _p = Encryption.encrypt(jo.toString(), key);
            HashMap<String, String> maps = getCommonMap(_t, _p);
            maps.put("ct", "package");
            // ac receive separates this request from the plain ct package query in getGifts.
            maps.put("ac", "receive");
            String url = getUrl(maps);
            FLogger.d("package receive url = " + url);
            try {
                runThread(url, null, callBack);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Decrypts a response shaped like {"data":{"d":…,"ts":…}}. The key comes from ts through the
     * same MD5-doubling and getEvenStr steps that the requests apply to _t.
     */
    public String parseJsonData(String result) {
        // Stays the empty string when there is no data key or the text is not valid JSON, so
        // callers cannot tell those cases apart from an empty decrypted payload.
        String decryptResult = "";
        try {
            JSONObject sdkResultData = new JSONObject(result);

            if (sdkResultData.has("data")) {

                // getJSONObject and getString throw JSONException when data is not an object or
                // when d or ts is missing. That is caught below, so a partial data object also
                // yields "".
                String response_d = sdkResultData.getJSONObject("data").getString("d");
                String response_ts = sdkResultData.getJSONObject("data").getString("ts");


                // Key rebuilt from the response's ts, not from the request's _t, so it does not
                // matter how long the round trip took.
                String tsMD5 = EncoderUtil.encodeByMD5(response_ts);
                String rKey = StrUtil.getEvenStr(tsMD5 + tsMD5);
                decryptResult = Encryption.decrypt(response_d, rKey);
                FLogger.d("parseJsonData = " + decryptResult);
            }
        } catch (JSONException e) {
            FLogger.d("parseJsonData exception ");
            e.printStackTrace();
        }
        return decryptResult;
    }
}

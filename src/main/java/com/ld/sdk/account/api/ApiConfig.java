/*
 * Holds SDK-wide version constants, directory names and a funnel log URL in one lazily created,
 * synchronized singleton; its paths are strings joined from a root directory and a folder or file
 * name.
 */
package com.ld.sdk.account.api;

import com.ld.sdk.account.utils.FileUtil;

/**
 * SDK相关配置
 */
public class ApiConfig {

    /**
     * Takes FileUtil's simple class name, not this class's.
     */
    public static final String TAG = FileUtil.class.getSimpleName();

    public static final String VERSION_NAME = "1.0.6";
    public static final String VERSION_CODE = "16";

    private static ApiConfig instance;

    /**
     * app主目录
     */
    private String rootDir = "/ldsdk";

    private String assetsResPath = "plugin/";

    /**
     * 缓存目录
     */
    public static final String CACHE_DIR = "cache";
    /**
     * apk下载目录
     */
    public static final String DOWNLOAD_DIR = "ld";
    /**
     * 帐号文件
     */
    private String accountFile = "/ld_user_info.properties";

    /**
     * Can be changed through setFunnelUrl; since callers share the singleton, a change is seen by
     * all later getFunnelUrl calls.
     */
    private String funnelUrl = "https://funnel-log.example/";

    public String getFunnelUrl() {
        return funnelUrl;
    }

    public void setFunnelUrl(String funnelUrl) {
        this.funnelUrl = funnelUrl;
    }

    /**
     * 获取实例
     */
    public static synchronized ApiConfig getInstance() {
        if (instance == null) {
            instance = new ApiConfig();
        }
        return instance;
    }

    /**
     * 充值apk目录
     */
    private String chargeApkDir = "/charge";

    public String getChargeApkDir() {
        // Joins root and sub-directory: "/ldsdk" + "/charge" gives "/ldsdk/charge".
        return (rootDir + chargeApkDir);
    }

    public String getAssetsResPath() {
        return assetsResPath;
    }

    public String getAccountFilePath() {
        // Gives "/ldsdk/ld_user_info.properties"; no base directory is prepended here.
        return (rootDir + this.accountFile);
    }
}

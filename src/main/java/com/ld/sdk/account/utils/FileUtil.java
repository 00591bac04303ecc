/*
 * Saves and reads small files on external storage, builds paths under an "ld" root folder with a
 * cache subfolder, starts APK installs, reads two device properties and stores the login Session
 * in preferences. writeString and readString both call init first, which creates missing parent
 * folders and an empty target file, and both pass file contents through AesUtil.
 * getAccountPhotoPath runs initDirector on first use to fill the shared static mRootDir.
 */
package com.ld.sdk.account.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.common.tools.pref.UserPreference;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * 文件操作工具类(用来保存各种文件)
 */
public class FileUtil {
	/**
	 * Log tag passed to the Logger calls in this class.
	 */
	public static final String TAG = FileUtil.class.getSimpleName();  
           
	/**
	 * Set only by initDirector, and only when storage is mounted; it stays null until then, which
	 * getAccountPhotoPath checks before building paths.
	 */
	private static File mRootDir;  
	
	/**
	 * True only when the external storage state is MEDIA_MOUNTED; an exception while reading the
	 * state also counts as unavailable.
	 */
	private static boolean sdcardAvailable() {
		try{
			String sdcardState = Environment.getExternalStorageState();
			if (!sdcardState.equals(Environment.MEDIA_MOUNTED))
			{
				Logger.d(TAG,"SDCard无法正常使用...");
				return false;
			}
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Creates the parent folders and an empty file, so that a later FileReader finds a file there.
	 * Example: "/s/ld/a.txt" gives the parent "/s/ld/". A name with no '/' gives an empty parent
	 * string. Errors are printed and swallowed, and callers ignore the return value.
	 */
	private static boolean init(String fileName)
	{
		try{
			Logger.d(TAG,"fileName ="+fileName);	
			String str = fileName.substring(0,fileName.lastIndexOf("/")+1);
			File pathFile = new File(str);
			if(!pathFile.exists()||!pathFile.isDirectory())
			{
				pathFile.mkdirs();
			}			
			File saveFile = new File(fileName);
			if (!saveFile.exists()&&!saveFile.isFile())
			{
				saveFile.createNewFile();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Instance method, unlike the rest of the class. It returns true only for an existing regular
	 * file, so a directory gives false.
	 */
	public boolean exists(String filePath){
		try{
			File file = new File(filePath);
			if (file.exists() && file.isFile()){
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 修改文件名称
	 */
	public String rename(String filePath)
	{
		// Removes every "_temp" from the whole path, including folder names, and renames the file.
		// Example: "/d/app_temp.apk" becomes "/d/app.apk". It returns the new path, or null if the
		// file is missing, renameTo fails or an exception is thrown.
		try{
			File file = new File(filePath);		
			if (file.exists() && file.isFile()){

				Logger.d(TAG,"修改前文件名称是："+file.getName());
				//去掉路径中的"_temp"字符串得到新路径
				String newFilePath=filePath.replace("_temp","");

				Logger.d(TAG,"newPath="+newFilePath);
				File newF=new File(newFilePath);
				Logger.d(TAG,"修改后文件名称是："+newF.getName());

                // 修改文件名称
				if (file.renameTo(newF)) {
					Logger.d(TAG,"修改成功!");
                    //修改后的文件路径
					return  newF.getPath();
				} else {
					Logger.d(TAG,"修改失败!");
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
				
	/**
	 * 安装应用程序
	 */
	public static void installPackage(Context context, File file) {
		Logger.d("安装包 ---> " + file);
		if(context == null || file == null) {
			return;
		}

		// The APK MIME type lets a package installer handle the VIEW intent.
		android.content.Intent intent = new android.content.Intent(
				android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// Needed because startActivity may be called from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
	}


	/**
	 * Same mounted check as sdcardAvailable, with no logging and no exception handling.
	 */
	public static boolean isMounted(){
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			return false;
		}
		return true;
	}

	/**
	 * Scans the providers this app declares for one with the given class name and returns its
	 * authority. It returns "" if no provider matches, or if the lookup throws; a null providers
	 * array also throws inside the try.
	 */
	private static String getAuthority(Context context) {
		String authority = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
			ProviderInfo[] providers = packageInfo.providers;
			for (ProviderInfo provider : providers) {
				if (provider.name.equals("com.ld.sdk.ApkFileProvider")) {
					authority = provider.authority;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return authority;
	}


	/**
	 * Null-safe. The ".apk" suffix check is case-sensitive, so "X.APK" fails.
	 */
	public static boolean isApkFileexists(File file){
		if(file == null){
			return false;
		}
		return file.exists()&&file.isFile()&&file.getName().endsWith(".apk");
	}
	/**
	 * mRootDir is assigned even when creating the folder fails. mkdir creates only one level, so
	 * each folder is created separately, root first and cache second.
	 */
	public static void initDirector(){
		Logger.d("init director");
		//需要读写sdcard的权限
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			Logger.d("sdcard not mounted---------------");
			Log.d("wy","sdcard not mounted -----------");
			return;
		}
		mRootDir= new File(Environment.getExternalStorageDirectory(),"ld");
		// An existing directory is accepted. Otherwise mkdir is tried, and it fails if a plain
		// file already has that name.
		if((mRootDir.exists()&&!mRootDir.isFile())||mRootDir.mkdir()){

			File directory = new File(mRootDir,"cache");
			if((directory.exists()&&!directory.isFile())||directory.mkdir()){
				return;
			}else{
				Logger.d("创建cache目录失败");
			}
			return;
		}else{
			Logger.d("创建douwan目录失败");
		}
	}
	/**
	 *  获取用户信息图片保存路径
	 */
	public static String getAccountPhotoPath(String url){
		// Only builds a path and creates no file. The name is everything after the last '/'.
		// Example: "a/b/p.png" gives "<root>/ld/cache/p.png"; any query string stays in the name.
		if(!isMounted()||url == null){
			return null;
		}
		if (mRootDir == null) {
			initDirector();
			if(mRootDir == null){
				return null;
			}
		}
		String filename =  url.substring(url.lastIndexOf("/") + 1);
		String filepath = mRootDir + "/cache/" + filename;
		return filepath;
	}
	/**
	 * 写入字符串到指定文件
	 */
	public static boolean writeString(String content, String fileName) {
		// Overwrites the file, because append is false, with the encrypted content. It returns
		// true only when the write and close finish, and false when storage is unavailable.
		boolean result = false;
		if (sdcardAvailable()) {
			init(fileName);
			try
			{
				File file = new File(fileName);
				// 第二个参数为true，则可以追加写入
				FileWriter writer = new FileWriter(file, false);
				AesUtil aesUtil = new AesUtil();
				writer.write(aesUtil.getEncString(content));
				writer.flush();
				writer.close();

				result = true;
			}catch (Exception e){
				e.printStackTrace();
			}	
		}
		return result;
	}
	
	/**
	 * 读取本地字符串文件
	 */
	public static String readString(String fileName) {
		// Joins the lines with no separators, so the stored text must not depend on line breaks.
		// It returns null when storage is unavailable and "" for an empty file, which is not
		// decrypted. If decryption throws, the undecrypted text is returned.
		String result = null;
		if (sdcardAvailable()) {
			// Because init creates a missing file, reading a name that was never written gives ""
			// instead of an exception.
			init(fileName);
			try (BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(fileName))))
			{
				StringBuffer buffer = new StringBuffer();
				String str;
				while((str = bufferedReader.readLine()) != null){
					buffer.append(str);
				}
				result = buffer.toString();

				if (result == null || result.equals("")) {
					return result;
				}
				AesUtil aesUtil = new AesUtil();
				result = aesUtil.getDesString(result);
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}


	/**
	 * 获取cmid
	 */
	public static String getCmid(Context ctx){
		// Falls back to the second property when the first is null or empty. The result can still
		// be null or empty.
		String strCMID = Utils.getProperty(ctx,"ro.product.cmid");
		if (strCMID == null || strCMID.equals("")){
			strCMID = Utils.getProperty(ctx,"phone.mechineid");
		}
		return strCMID;
	}

	/**
	 * Same fallback pattern as getCmid, with the two properties tried in the order shown.
	 */
	public static String getMnqVersion(Context context){
		String strVerson  = Utils.getProperty(context,"phone.version");
		if (strVerson == null || strVerson.equals("")){
			strVerson = Utils.getProperty(context,"ro.product.cversion");
		}
		return strVerson;
	}

	/**
	 * 保存用户登陆信息
	 */
	public static void saveLoginInfo(Context context,Session session){
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String sessionJson = gson.toJson(session);
		AesUtil aesUtil = new AesUtil();
		String sessionEnc =  aesUtil.getEncString(sessionJson);
		// getLoginInfo reads the session back under this same key.
		UserPreference.getUserPreference().setPrefString(context,"ldLoginInfo",sessionEnc);
	}

	/**
	 * Reverses saveLoginInfo. The stored value defaults to "" when it is missing, and Gson returns
	 * null for a null or empty JSON string.
	 */
	public static Session getLoginInfo(Context context){
  		String sessionEnc = UserPreference.getUserPreference().getPrefString(context,"ldLoginInfo","");
		AesUtil aesUtil = new AesUtil();
		String beanStr = aesUtil.getDesString(sessionEnc);
		Gson gson = new Gson();
		return gson.fromJson(beanStr, Session.class);
	}

}

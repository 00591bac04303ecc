/*
 * Loads third-party sign-in and payment SDKs by reflection and gives callers one place to reach
 * them. init resolves each SDK class name to that class's static getInstance singleton. When the
 * class or method cannot be reached, it falls back to an inner class that implements every SDK
 * interface, so the fields init sets are not left null. logout and isLogged read those fields, so
 * init must run before them.
 */
package com.cybenia.user;

import android.app.Activity;
import android.content.Intent;

import com.cybenia.common.model.ResultInfo;
import com.cybenia.common.util.Utils;
import com.cybenia.user.distribute.IAldThird;
import com.cybenia.user.distribute.IFaceBook;
import com.cybenia.user.distribute.IGoogle;
import com.cybenia.user.distribute.IResultInfoCallBack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ThirdsSDKManager {
    //sdk class

    public IGoogle googleSDK;
    public IFaceBook facebookSDK;
    public IAldThird mycardSDK;
    public IAldThird huaweiSDK;

    /*
     * load the sdk singleton by reflection, fall back to a default implementation when it is missing
     */
    public IAldThird getSDKInstance(String sdkName,String class_name){
        try {
            Class mClass =Class.forName(class_name);
            Method method= mClass.getDeclaredMethod("getInstance");
            return (IAldThird) method.invoke(null);
        } catch (ClassNotFoundException e) {
            return new ThirdSDKDefault(sdkName);
        } catch (NoSuchMethodException e) {
            return new ThirdSDKDefault(sdkName);
        } catch (IllegalAccessException e) {
            return new ThirdSDKDefault(sdkName);
        } catch (InvocationTargetException e) {
            return new ThirdSDKDefault(sdkName);
        }
    }

    /**
     * 初始化sdk类
     */
    public void init(Activity mActivity){
        // The casts also hold for the fallback, because ThirdSDKDefault implements IGoogle and
        // IFaceBook as well as IAldThird. Only the Google SDK is initialised here.
        googleSDK =(IGoogle) getSDKInstance("Google","com.cybenia.thirdsdk.AldGoogleSDK");
        facebookSDK =(IFaceBook) getSDKInstance("FaceBook","com.cybenia.thirdsdk.AldFaceBookSDK");
        mycardSDK = getSDKInstance("MyCard","com.cybenia.thirdsdk.AldMyCardSDK");
        googleSDK.init(mActivity);
    }
    /*
     * logout sdk
     */
    public void logout(Activity activity, IResultInfoCallBack objCallBack){
        // Sign-out goes to the Google SDK alone. When the fallback is in place, this does nothing
        // and objCallBack is never called.
        googleSDK.logout(activity,objCallBack);
    }
    /*
     * check whether a third-party account is logged in, code -1 when none is
     */
    public ResultInfo isLogged(Activity activity){
        // Google is checked before Facebook. Each provider's isLogged is called once to test for
        // code 0 and again to produce the value returned.
        if(googleSDK.isLogged(activity).code==0)
            return googleSDK.isLogged(activity);
        if(facebookSDK.isLogged(activity).code==0)
            return facebookSDK.isLogged(activity);
        // Neither provider reported code 0, so the same -1 that the fallback gives is returned.
        ResultInfo resultInfo=new ResultInfo();
        resultInfo.code=-1;
        return resultInfo;
    }


    //Use default implementation to prevent NPE
    class ThirdSDKDefault implements IAldThird,IGoogle,IFaceBook {
       private String mSdkName;

        public ThirdSDKDefault(String name) {
            mSdkName = name;
        }

        @Override
        public void init(Activity mActivity) {

        }

        @Override
        public void share(Activity mActivity, Object mShareContent, IResultInfoCallBack objCallBack) {

        }


        @Override
        public void login(Activity mActivity, IResultInfoCallBack objCallBack) {
            // No space is added after the name, so with "MyCard" the toast reads "MyCardsdk null ,
            // please check".
            Utils.ToastUtil.show(mActivity,mSdkName+"sdk null , please check");
        }

        @Override
        public ResultInfo isLogged(Activity mActivity) {
            ResultInfo resultInfo=new ResultInfo();
            resultInfo.code=-1;
            return resultInfo;
        }

        @Override
        public void review(Activity mActivity) {
            Utils.ToastUtil.show(mActivity,mSdkName+"sdk null , please check");
        }

        @Override
        public void logout(Activity mActivity, IResultInfoCallBack objCallBack) {
        }
        @Override
        public void pay(Activity activity, String jsonString) {
            Utils.ToastUtil.show(activity,mSdkName+"sdk null , please check");
        }


        @Override
        public void onActivityResult(int code, int res, Intent result, IResultInfoCallBack objCallBack) {

        }
    }

}

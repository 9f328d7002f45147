/*
 * Drives a phone-number login in two steps, each with its own request and a progress dialog.
 * getcode asks the GetCode endpoint for a check code and stores it in the static checkcode field.
 * getUserInfo then posts the phone number, the code and the device id to Login, and on success
 * builds the static userInfo. In both steps the phone number is encrypted with VerifyHelper and
 * URL-encoded before the whole map is encrypted again. A nonzero code shows the server message in
 * a toast and skips the listeners.
 */
package com.veldaria.modelRequest;

import android.content.Context;
import android.view.Gravity;

import com.chentaoFramework.model.BaseModel;
import com.chentaoFramework.model.CtCallback;
import com.chentaoFramework.view.MyProgressDialog;
import com.chentaoFramework.view.ToastView;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.appli.ygzApplication;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.util.ResUtil;
import com.veldaria.util.VerifyHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class D_loginJson extends BaseModel {

    /**
     * Holds the last code the server returned. It is overwritten by each successful getcode and is
     * not cleared on failure.
     */
    public static String checkcode = null;
    /**
     * Set to null at the start of each login response and filled only on code 0.
     */
    public static UserInfoModel userInfo = null;
    Context context;


    public D_loginJson(Context context)
    {
        super(context);

        this.context = context;

    }

    public void getcode(String tel)
    {
        CtCallback<JSONObject> cb = new CtCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                D_loginJson.this.callback(url, jo, status);
                if (jo != null)
                {
                    try
                    {
                        final int error = jo.getInt("code");
                        if (error == 0)
                        {
                            // A code-0 response must include checkcode, or JSONException skips the
                            // notification.
                            checkcode = jo.getString("checkcode");

                            OnMessageResponse(url, jo, status);
                        } else
                        {
                            ToastView toastView = new ToastView(mContext,
                                    jo.getString("message"));
                            toastView.setGravity(Gravity.CENTER, 0, 0);
                            toastView.show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        Map<String , String> map = ResUtil.getParams();
        // The phone number is encrypted once on its own, then URL-encoded, then encrypted again as
        // part of the whole map.
        map.put("mobile", ResUtil.UrlEncode(VerifyHelper.getECBCryptParams(tel)));
        // Sends type "1" as a fixed value.
        map.put("type", "1");


        cb.url(AppContentKey.GetCode).type(JSONObject.class)
                .method(com.androidquery.AQuery.METHOD_POST).params(ResUtil.encryParams(map));
        MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
        aq.progress(mPro.mDialog).ajax(cb);
    }
    public void getUserInfo(String tel, String code,int modelId)
    {
        CtCallback<JSONObject> cb = new CtCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                D_loginJson.this.callback(url, jo, status);
                if (jo != null)
                {
                    try
                    {

                        // Reset inside the try before code is read, so even a response without
                        // code leaves userInfo null.
                        userInfo = null;
                        final int error = jo.getInt("code");
                        if (error == 0)
                        {

                            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(jo + "");
                            com.alibaba.fastjson.JSONObject usermodel = object.getJSONObject("user"); //获取需要json节点内容
                            // Parses the user node with fastjson. msgcount and chatpwd are then
                            // copied from the top level of the response onto the model.
                            userInfo = com.alibaba.fastjson.JSONObject.parseObject(usermodel.toJSONString(), UserInfoModel.class); //解析好给一个model类
                            userInfo.setMsgcount(jo.getInt("msgcount"));
                            userInfo.setChatpwd(jo.getString("chatpwd"));
                            // Listeners are called only after userInfo has all three parts. If
                            // msgcount or chatpwd is missing, the call is skipped and a partly
                            // filled model is left behind.
                            OnMessageResponse(url, jo, status);


                        } else
                        {
                            ToastView toastView = new ToastView(mContext,
                                    jo.getString("message"));
                            toastView.setGravity(Gravity.CENTER, 0, 0);
                            toastView.show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Map<String , String> map = ResUtil.getParams();
        map.put("mobile", ResUtil.UrlEncode(VerifyHelper.getECBCryptParams(tel)));
        map.put("checkcode", code);
        map.put("mobiletype", "2");
        // flag carries the device id kept on the application instance. mobiletype is a fixed "2".
        map.put("flag", ygzApplication.getInstance().DeviceId_ygz);

        cb.url(AppContentKey.Login).type(JSONObject.class)
                .method(com.androidquery.AQuery.METHOD_POST).params(ResUtil.encryParams(map));
        MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
        aq.progress(mPro.mDialog).ajax(cb);
    }

}

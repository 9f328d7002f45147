/*
 * Posts a user's profile update (uid, name, sex, count) to the UpdateUser endpoint, with a
 * progress dialog shown while it runs. When a local file path is given, the file is attached to
 * the same request. The callback passes any response that carries a code field on to
 * OnMessageResponse, whatever that code's value, so listeners must read the code themselves.
 */
package com.veldaria.modelRequest;

import android.content.Context;

import com.chentaoFramework.model.BaseModel;
import com.chentaoFramework.model.CtCallback;
import com.chentaoFramework.view.MyProgressDialog;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.util.ResUtil;
import com.veldaria.util.StringHelper;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class C_saveUserInfoJson extends BaseModel {
    public static String checkcode = null;
    public static UserInfoModel userInfo = null;
    Context context;


    public C_saveUserInfoJson(Context context)
    {
        super(context);

        this.context = context;

    }

    /**
     * tmpUrl is a local file path. When it is null or empty the request carries text fields only.
     */
    public void setSaveUserInfo(String  tmpUrl,String uid,String name,int sex,int count)
    {

        CtCallback<JSONObject> cb = new CtCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                C_saveUserInfoJson.this.callback(url, jo, status);
                if (jo != null)
                {
                    try
                    {
                        // The value is thrown away. The call only checks that the field exists, so
                        // a response without code never reaches OnMessageResponse.
                        jo.getInt("code"); //缺少code字段时抛出JSONException

                        OnMessageResponse(url, jo, status);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        };
        // This map holds Object values, which is why it uses the CT variants of the ResUtil
        // helpers.
        Map<String , Object> map = ResUtil.CTgetParams();
        map.put("uid",String.valueOf(uid));
        map.put("name",String.valueOf(name));
        map.put("sex",String.valueOf(sex));
        map.put("count",String.valueOf(count));

        if (!StringHelper.isNullOrEmpty(tmpUrl))
        {
            // The text fields are encrypted first and the File is added afterwards, so the file
            // stays outside that step. The path string itself serves as the part's key.
            Map<String, Object>  encryptedParams=ResUtil.CTencryParams(map);
            encryptedParams.put(tmpUrl, new File(tmpUrl));

            cb.url(AppContentKey.UpdateUser).type(JSONObject.class)
                    .method(com.androidquery.AQuery.METHOD_POST).params(encryptedParams);
        }
        else
        {
            cb.url(AppContentKey.UpdateUser).type(JSONObject.class)
                    .method(com.androidquery.AQuery.METHOD_POST).params(ResUtil.CTencryParams(map));
        }


        MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
        aq.progress(mPro.mDialog).ajax(cb);


    }





}

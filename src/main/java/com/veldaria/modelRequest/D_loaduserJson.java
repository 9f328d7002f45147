/*
 * Reloads one user's profile by uid, without showing a progress dialog. The parsed result goes
 * into the static userInfo field. The request also sends readermsg set to "1". The callback clears
 * userInfo on every non-null response and fills it only when code is 0, then notifies listeners
 * for any code, so listeners must test for null.
 */
package com.veldaria.modelRequest;

import android.content.Context;

import com.chentaoFramework.model.BaseModel;
import com.chentaoFramework.model.CtCallback;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.modelJson.UserInfoModel;
import com.veldaria.util.ResUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class D_loaduserJson extends BaseModel {
    /**
     * Static, so the last loaded user stays visible to every caller until the next response
     * arrives.
     */
    public static UserInfoModel userInfo ;
    Context context;



    public D_loaduserJson(Context context)
    {
        super(context);

        this.context = context;

    }




    public void getloaduser( String uid,Boolean updateSP) {
        // The callback runs only once the request completes, so userInfo is not ready when
        // getloaduser returns.
        CtCallback<JSONObject> cb = new CtCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                D_loaduserJson.this.callback(url, jo, status);
                if (jo != null)
                {
                    // Cleared first, so an error code or a parse failure never leaves a stale user
                    // in place.
                    userInfo = null;
                    try
                    {
                        final int error = jo.getInt("code");
                        if (error == 0)
                        {
                            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(jo + "");
                            // The user node is parsed with fastjson into UserInfoModel. A code-0
                            // response must include user.
                            com.alibaba.fastjson.JSONObject usermodel = object.getJSONObject("user"); //获取需要json节点内容
                            userInfo = com.alibaba.fastjson.JSONObject.parseObject(usermodel.toJSONString(), UserInfoModel.class); //解析好给一个model类
                            // msgcount comes from the top level of the response, not from the user
                            // node. If it is missing, JSONException skips the notification but
                            // leaves userInfo set.
                            userInfo.setMsgcount(jo.getInt("msgcount"));




                        }

                        // Reached for any code value, so listeners have to check userInfo for
                        // null.
                        OnMessageResponse(url, jo, status);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        };
        Map<String , String> map = ResUtil.getParams();
        map.put("uid", String.valueOf(uid));
        map.put("readermsg","1");

        cb.url(AppContentKey.GetUser).type(JSONObject.class)
                .method(com.androidquery.AQuery.METHOD_POST).params(ResUtil.encryParams(map));

        // No progress dialog, unlike the other requests here.
        aq.ajax(cb);
    }
}

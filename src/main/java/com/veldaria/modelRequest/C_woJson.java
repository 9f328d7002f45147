/*
 * Loads a list of entries from the Find endpoint into a static list of maps. Each map carries the
 * keys _id, name, link and logo, taken from a DiscInfoModel built per JSON item. On code 0 the
 * list is rebuilt, and entries with an empty name are dropped. Both request methods post only the
 * base parameters from ResUtil and show a progress dialog. Listeners are notified whenever a
 * non-null response parses, so they must check code themselves.
 */
package com.veldaria.modelRequest;

import android.content.Context;

import com.chentaoFramework.model.BaseModel;
import com.chentaoFramework.model.CtCallback;
import com.chentaoFramework.view.MyProgressDialog;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.modelJson.DiscInfoModel;
import com.veldaria.util.ResUtil;
import com.veldaria.util.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class C_woJson extends BaseModel {
    /**
     * Static and shared, and replaced as a whole only by a successful getfanxian. Adapters can
     * read it directly after the notification.
     */
    public static List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();



    public C_woJson(Context context)
    {
        super(context);

    }

    public void getfanxian()
    {

        CtCallback<JSONObject> cb = new CtCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                C_woJson.this.callback(url, jo, status);
                // One try wraps the whole loop, so a JSONException on any item stops the rebuild.
                // The list then keeps only the rows added before that item, and listeners are not
                // notified.
                try
                {

                    if (jo != null)
                    {
                        if (jo.getInt("code") == 0) {
                            // Cleared only on code 0, so a failed or nonzero response leaves the
                            // earlier rows in place.
                            data.clear();
                            JSONArray jarr = jo.getJSONArray("list");
                            int len = jarr.length();
                            for (int i = 0; i < len; i++) {
                                DiscInfoModel dmodel = new DiscInfoModel(
                                        jarr.getJSONObject(i));
                                // Only entries with a non-empty name are kept. Five items with one
                                // unnamed yield four maps.
                                if (dmodel != null&&!StringHelper.isNullOrEmpty(dmodel.getName())) {
                                    Map<String, Object> dmap = new HashMap<String, Object>();
                                    dmap.put("_id", dmodel.getDiscId());
                                    dmap.put("name", dmodel.getName());
                                    dmap.put("link", dmodel.getLink());
                                    dmap.put("logo", dmodel.getLogo());
                                    data.add(dmap);
                                }
                            }
                        }

                        // Runs for every parsed response, not only for code 0.
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // No extra fields; the body is the base parameter map, encrypted.
        Map<String , String> params = ResUtil.getParams();

        cb.url(AppContentKey.Find).type(JSONObject.class)
                .method(com.androidquery.AQuery.METHOD_POST).params(ResUtil.encryParams(params));
        MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Posts the same base parameters to the same Find endpoint as getfanxian. The result is not
     * stored; the response is forwarded once its code field is found to exist.
     */
    public void savetouxaing()
    {

        CtCallback<JSONObject> cb = new CtCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                C_woJson.this.callback(url, jo, status);
                if (jo != null)
                {
                    try
                    {
                        // Only checks that code exists. Its value is never compared.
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
        Map<String , String> params = ResUtil.getParams();

        cb.url(AppContentKey.Find).type(JSONObject.class)
                .method(com.androidquery.AQuery.METHOD_POST).params(ResUtil.encryParams(params));
        MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
        aq.progress(mPro.mDialog).ajax(cb);
    }

}

/*
 * Fetches a patient's case list and exam list from the server one page at a time, and collects the
 * parsed rows in two static lists that every instance shares. Each fetch posts the page, uid and
 * pid through the encrypted parameter helper and shows a progress dialog while the request runs.
 * The response callback first hands off to the base class. It clears the matching list when page
 * is 1, and on code 0 appends the rows and notifies listeners through OnMessageResponse. On any
 * other code it only shows the server message in a toast. Readers should use the lists only after
 * that notification.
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
import com.veldaria.modelJson.MyPatientCaseListModel;
import com.veldaria.modelJson.MyPatientExamListModel;
import com.veldaria.util.ResUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class C_myPatientFileJson extends BaseModel {
    /**
     * Static, so it outlives any single instance and builds up across pages. Pages 1 and 2 with 10
     * rows each leave 20 entries here.
     */
    public static List<MyPatientCaseListModel> myPatientCaseListModels = new ArrayList<MyPatientCaseListModel>(); //病例列表集合
    /**
     * Static list for exam rows, fed only by getMyPatientExamList under the same page-1 clearing
     * rule.
     */
    public static List<MyPatientExamListModel> myPatientExamListModels = new ArrayList<MyPatientExamListModel>(); //检查集合

    Context context;
    /**
     * Shared instance handed out by getInstance. The constructor is public, so other instances can
     * still be made, and they use the same static lists.
     */
    private static C_myPatientFileJson instance;


    /**
     * Builds the instance lazily on the first call. Every later call re-points mContext and a
     * fresh AQuery at the caller's context, so toasts and dialogs appear on the most recent
     * caller.
     */
    public static C_myPatientFileJson getInstance(Context context) {
        if (instance == null) {
            instance = new C_myPatientFileJson(context);
        }
        instance.mContext = context;
        instance.aq = new AQuery(context);
        return instance;
    }

    public C_myPatientFileJson(Context context) {
        super(context);
        this.context = context;

    }

    /**
     * 病例列表
     *
     * @param page 为1时清空已有列表
     * @param uid
     * @param pid
     */
    public void getMyPatientCaseList(int page, int uid, int pid) {
        CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The base callback runs first on every response, including one where jo is null.
                C_myPatientFileJson.this.callback(url, jo, status);
                if (jo != null) {
                    // The list is cleared before code is checked, so a page-1 request that comes
                    // back with a nonzero code still leaves the list empty.
                    if (page == 1) { //page为1,可认为刷新,则集合值要清空
                        myPatientCaseListModels.clear();
                    }
                    try {
                        final int error = jo.getInt("code");
                        if (error == 0) {
                            // The org.json response is turned back into text and re-parsed with
                            // fastjson, so the caselist array can be mapped straight onto model
                            // objects. A code-0 response must carry caselist for this step to go
                            // through.
                            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(jo + "");
                            com.alibaba.fastjson.JSONArray caselist = object.getJSONArray("caselist");
                            String jsonString = caselist.toJSONString(); //把列表转成json字符串
                            List<MyPatientCaseListModel> list = com.alibaba.fastjson.JSONArray.parseArray(jsonString, MyPatientCaseListModel.class); //自动转到java对象的集合
                            for (int i = 0; i < list.size(); i++) { //有需求判断的可在该处进行
                                myPatientCaseListModels.add(list.get(i));
                            }
                            // Listeners are told only after the new rows are in the list.
                            OnMessageResponse(url, jo, status);
                        } else {
                            // On a nonzero code listeners are not notified. The list keeps its old
                            // rows, or stays empty for page 1.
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
        // Every value goes in as a string. The map is passed through encryParams before it becomes
        // the POST body.
        Map<String, String> map = ResUtil.getParams();
        map.put("page", page + "");
        map.put("uid", uid + "");
        map.put("pid", pid + "");
        cb.url(AppContentKey.MyPatientCaseList).type(JSONObject.class)
                .method(com.androidquery.AQuery.METHOD_POST).params(ResUtil.encryParams(map));
        MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * 我的病历  （检查）
     *
     * @param page
     * @param uid
     * @param pid
     */
    public void getMyPatientExamList(int page, String uid, int pid) {
        // Follows the same flow as the case list, but reads the examlist array and fills
        // myPatientExamListModels. Here uid arrives as a String and is sent as given.
        CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                C_myPatientFileJson.this.callback(url, jo, status);
                if (jo != null) {
                    if (page == 1) { //page为1,可认为刷新,则集合值要清空
                        myPatientExamListModels.clear();
                    }
                    try {
                        final int error = jo.getInt("code");
                        if (error == 0) {
                            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(jo + "");
                            com.alibaba.fastjson.JSONArray examlist = object.getJSONArray("examlist");
                            String jsonString = examlist.toJSONString(); //把列表转成json字符串
                            List<MyPatientExamListModel> list = com.alibaba.fastjson.JSONArray.parseArray(jsonString, MyPatientExamListModel.class); //自动转到java对象的集合
                            for (int i = 0; i < list.size(); i++) { //有需求判断的可在该处进行
                                myPatientExamListModels.add(list.get(i));
                            }
                            OnMessageResponse(url, jo, status);
                        } else {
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
        Map<String, String> map = ResUtil.getParams();
        map.put("page", page + "");
        // uid is put in the map unchanged, so a null uid becomes a null map value.
        map.put("uid", uid);
        map.put("pid", pid + "");
        cb.url(AppContentKey.MyPatientExamList).type(JSONObject.class)
                .method(com.androidquery.AQuery.METHOD_POST).params(ResUtil.encryParams(map));
        MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
        aq.progress(mPro.mDialog).ajax(cb);
    }
}

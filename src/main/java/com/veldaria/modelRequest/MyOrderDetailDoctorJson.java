/*
 * Wraps three order requests, each showing a progress dialog and storing its result in a static
 * field. Two of them post the same uid and orderno to the OrderDetail endpoint. Each builds an
 * OrderDetailModel from the top-level alipay and wxpay values plus the parsed order node, but each
 * keeps its own field, so one never overwrites the other. The third posts an order number to
 * OrderCancel and records only whether code was 0. Listeners read these fields after
 * OnMessageResponse.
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
import com.veldaria.modelJson.MyOrderListModel;
import com.veldaria.modelJson.OrderDetailModel;
import com.veldaria.util.ResUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderDetailDoctorJson extends BaseModel {
    /**
     * Result slot for getOrderDetail_OrderDetail. It is replaced with an empty model on each
     * non-null response.
     */
    public static OrderDetailModel orderDetailModel_OrderDetail = new OrderDetailModel();
    /**
     * Set by getOrderCancel; true only after a code-0 response.
     */
    public static boolean isOrderCancel =false;
    /**
     * Result slot for getOrderDdetail_Orderlist. It is kept apart from
     * orderDetailModel_OrderDetail even though both come from the same endpoint.
     */
    public static OrderDetailModel orderDetailModel_Orderlist= new OrderDetailModel();

    Context context;


    public MyOrderDetailDoctorJson(Context context)
    {
        super(context);

        this.context = context;

    }

    /**
     *  订单明细
     * @param uid 用户id
     * @param orderno 订单编号
     */
    public void getOrderDetail_OrderDetail(int uid,String orderno)
    {

        CtCallback<JSONObject> cb = new CtCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                MyOrderDetailDoctorJson.this.callback(url, jo, status);
                if (jo != null)
                {
                    // Replaced before code is checked, so after any failure readers see an empty
                    // model, never the previous order.
                    orderDetailModel_OrderDetail=  new OrderDetailModel();
                    try
                    {
                        final int error = jo.getInt("code");
                        if (error == 0)
                        {
                            // alipay and wxpay are read before the order node. If either is
                            // missing, JSONException leaves the model empty and skips the
                            // notification.
                            int alipay=jo.getInt("alipay");
                            int wxpay=jo.getInt("wxpay");

                            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(jo + "");
                            com.alibaba.fastjson.JSONObject orderJson = object.getJSONObject("order"); //获取需要json节点内容
                            // The order node is mapped into MyOrderListModel and wrapped together
                            // with the two payment values.
                            MyOrderListModel model = com.alibaba.fastjson.JSONObject.parseObject(orderJson.toJSONString(), MyOrderListModel.class); //解析好给一个model类

                            orderDetailModel_OrderDetail.setAlipay(alipay);
                            orderDetailModel_OrderDetail.setWxpay(wxpay);
                            orderDetailModel_OrderDetail.setOrderListModel(model);
                            OnMessageResponse(url, jo, status);

                        }else{
                            // The toast adds the numeric code after the message, for example
                            // "message 3", to tell errors apart.
                            ToastView toastView = new ToastView(mContext,
                                    jo.getString("message")+" "+jo.getInt("code"));
                            toastView.setGravity(Gravity.CENTER, 0, 0);
                            toastView.show();
                        }

                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        };
        Map<String , String> map = ResUtil.getParams();
        map.put("uid",String.valueOf(uid) );
        map.put("orderno",String.valueOf(orderno));

        cb.url(AppContentKey.OrderDetail).type(JSONObject.class)
                .method(com.androidquery.AQuery.METHOD_POST).params(ResUtil.encryParams(map));
        MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
        aq.progress(mPro.mDialog).ajax(cb);




    }
    /**
     * 取消订单
     * @param orderno 订单编号
     */
    public void getOrderCancel(String orderno)
    {

        CtCallback<JSONObject> cb = new CtCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                MyOrderDetailDoctorJson.this.callback(url, jo, status);
                if (jo != null)
                {
                    // Reset on every non-null response, so a failed cancel never leaves true from
                    // an earlier call.
                    isOrderCancel=false;

                    try
                    {
                        final int error = jo.getInt("code");
                        if (error == 0)
                        {
                            isOrderCancel=true;
                        }

                        // Called for any code, so the listener must read isOrderCancel to learn
                        // the outcome.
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
        // Sends only the order number; no uid goes with the cancel request.
        map.put("orderno",String.valueOf(orderno));

        cb.url(AppContentKey.OrderCancel).type(JSONObject.class)
                .method(com.androidquery.AQuery.METHOD_POST).params(ResUtil.encryParams(map));
        MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
        aq.progress(mPro.mDialog).ajax(cb);

    }




    /**
     *  订单列表
     * @param uid 用户id
     * @param orderno 订单编号
     */
    public void getOrderDdetail_Orderlist(int uid,String orderno)
    {

        CtCallback<JSONObject> cb = new CtCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                MyOrderDetailDoctorJson.this.callback(url, jo, status);
                if (jo != null)
                {
                    // Same reset-before-check rule as the order detail request, applied to the
                    // separate list-side field.
                    orderDetailModel_Orderlist=  new OrderDetailModel();
                    try
                    {
                        final int error = jo.getInt("code");
                        if (error == 0)
                        {
                            int alipay=jo.getInt("alipay");
                            int wxpay=jo.getInt("wxpay");
                            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(jo + "");
                            com.alibaba.fastjson.JSONObject orderJson = object.getJSONObject("order"); //获取需要json节点内容
                            MyOrderListModel model = com.alibaba.fastjson.JSONObject.parseObject(orderJson.toJSONString(), MyOrderListModel.class); //解析好给一个model类
                            orderDetailModel_Orderlist.setAlipay(alipay);
                            orderDetailModel_Orderlist.setWxpay(wxpay);
                            orderDetailModel_Orderlist.setOrderListModel(model);

                            // Notified only on code 0, once the model holds both payment values
                            // and the order.
                            OnMessageResponse(url, jo, status);
                        }else{
                            ToastView toastView = new ToastView(mContext,
                                    jo.getString("message")+" "+jo.getInt("code"));
                            toastView.setGravity(Gravity.CENTER, 0, 0);
                            toastView.show();
                        }

                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        };
        Map<String , String> map = ResUtil.getParams();
        map.put("uid",String.valueOf(uid));
        map.put("orderno",String.valueOf(orderno));

        // Same endpoint and parameters as getOrderDetail_OrderDetail. Only the static field that
        // receives the result is different.
        cb.url(AppContentKey.OrderDetail).type(JSONObject.class)
                .method(com.androidquery.AQuery.METHOD_POST).params(ResUtil.encryParams(map));
        MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
        aq.progress(mPro.mDialog).ajax(cb);
    }
}

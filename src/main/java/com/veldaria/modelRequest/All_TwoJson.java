/*
 * Sends POST requests that delete a patient, list a user's patients and start an order payment,
 * storing results in static fields shared by every instance. Each request builds its map with
 * ResUtil.getParams, encrypts it with ResUtil.encryParams and runs through AQuery with a progress
 * dialog. Each callback forwards to BaseModel.callback, writes the static result on code 0, then
 * calls OnMessageResponse so listeners can read it. A nonzero code shows the server message as a
 * centered toast.
 */
package com.veldaria.modelRequest;

import android.content.Context;
import android.view.Gravity;

import com.alibaba.fastjson.JSONArray;
import com.chentaoFramework.model.BaseModel;
import com.chentaoFramework.model.CtCallback;
import com.chentaoFramework.view.MyProgressDialog;
import com.chentaoFramework.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.modelJson.UserJiuZhenRenModel;
import com.veldaria.util.ResUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class All_TwoJson extends BaseModel {

	public static List<UserJiuZhenRenModel> jiuZhenRens_list = new ArrayList<UserJiuZhenRenModel>();//就诊人接口 返回结果
	/**
	 * Holds a String after an Alipay (type 1) payment call and a String[7] after a WeChat (type 2)
	 * call, so readers must know which call last succeeded before casting.
	 */
	public static Object result_zhifubao = null;//支付宝支付
	public All_TwoJson(Context context) {
		super(context);
	}
	
	/**
	 * Result of the last delete, read by listeners after OnMessageResponse.
	 */
	public static boolean isdel = false;
	/**根据登录用户和就诊人编号 删除就诊人
	 * 返回执行删除是否成功
	 * @param pid 就诊人编号
	 */
	public void setPatientDel(String pid) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				All_TwoJson.this.callback(url, jo, status);
				if (null != jo){
					// Reset on every non-null reply, so it is true only if the latest delete
					// returned code 0.
					isdel = false;
					try {
						if (jo.getInt("code") == 0){
							isdel = true;
							OnMessageResponse(url, jo, status);
						}else{
							ToastView toast = new ToastView(mContext, jo.getString("message"));
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();//组装参数体
		map.put("pid", pid);
		cb.url(AppContentKey.PatientDel).type(JSONObject.class)
		.method(com.androidquery.AQuery.METHOD_POST).params(ResUtil.encryParams(map));//URl地址
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**获取就诊人列表
	 * @param uid 用户编号
	 */
	public void getPatientList(int uid) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				All_TwoJson.this.callback(url, jo, status);
				if (null != jo){
					// Cleared on any non-null reply, so a nonzero code leaves the list empty.
					jiuZhenRens_list.clear();
					try {
						if (jo.getInt("code") == 0)
						{
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject("" + jo);
							List<UserJiuZhenRenModel> list = JSONArray.parseArray(json.getJSONArray("patientlist").toJSONString(),UserJiuZhenRenModel.class);//通过FastJson解析data数据
							for (int i=0; i<list.size(); i++) {
								jiuZhenRens_list.add(list.get(i));
							}
							OnMessageResponse(url, jo, status);
						}else{
							ToastView toast = new ToastView(mContext, jo.getString("message"));
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();//组装参数体
		map.put("uid", uid+"");
		cb.url(AppContentKey.PatientList).type(JSONObject.class)
		.method(com.androidquery.AQuery.METHOD_POST).params(ResUtil.encryParams(map));//URl地址
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**订单支付接口（支付宝 微信）
	 * @param uid 用户编号
	 * @param orderno 订单编号
	 * @param type 支付类型（0：表示支付成功，1：表示支付宝支付，2：微信支付）
	 */
	public void getOrderPay(int uid, String orderno, final int type) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				All_TwoJson.this.callback(url, jo, status);
				try {
					if (null != jo)
					{
						int code = jo.getInt("code");
						if (code == 0)
						{
							// Type 0 only reports success: result_zhifubao keeps its previous
							// value.
							if (type!=0) {//不是 支付成功
								if (type == 1) {//支付宝
									result_zhifubao = jo.getString("payresult");
								}else if (type == 2) {//微信
									// Order matters to readers: appid, partnerid, prepayid,
									// package, noncestr, timestamp, sign. A missing key throws
									// JSONException before the assignment, so result_zhifubao
									// stays unchanged and OnMessageResponse is skipped.
									String[] payarr = new String[7];
									JSONObject jobj = jo.getJSONObject("payresult");
									payarr[0]=jobj.getString("appid");
									payarr[1]=jobj.getString("partnerid");
									payarr[2]=jobj.getString("prepayid");
									payarr[3]=jobj.getString("package");
									payarr[4]=jobj.getString("noncestr");
									payarr[5]=jobj.getString("timestamp");
									payarr[6]=jobj.getString("sign");
									result_zhifubao = payarr;
								}
							}
							
							OnMessageResponse(url, jo, status);
						}else{
							ToastView toast = new ToastView(mContext, jo.getString("message")+" ");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();//组装参数体
		map.put("uid", uid+"");
		map.put("orderno", orderno);
		map.put("type", type+"");
		cb.url(AppContentKey.OrderPay).type(JSONObject.class)
		.method(com.androidquery.AQuery.METHOD_POST).params(ResUtil.encryParams(map));//URl地址
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
}

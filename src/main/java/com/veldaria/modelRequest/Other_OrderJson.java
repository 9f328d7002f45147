/*
 * Sends the order requests (order detail, cancel order, create order) and stores each parsed
 * answer in public static fields for listeners to read. Each public method builds a map from
 * ResUtil.getParams, passes it through ResUtil.encryParams and posts it through aq with a progress
 * dialog. The anonymous callback first hands the raw response to the base class callback. It then
 * parses the JSON into a static field and only after that calls OnMessageResponse. These statics
 * are shared by every instance, so a listener must read them in its response handler before
 * another request of the same kind replaces them.
 */
package com.veldaria.modelRequest;

import android.content.Context;
import android.view.Gravity;

import com.chentaoFramework.model.BaseModel;
import com.chentaoFramework.model.CtCallback;
import com.chentaoFramework.view.MyProgressDialog;
import com.chentaoFramework.view.ToastView;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.modelJson.CreadeOrderResult;
import com.veldaria.modelJson.MyOrderListModel;
import com.veldaria.modelJson.OrderDetailModel;
import com.veldaria.util.ResUtil;
import com.veldaria.util.StringHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Other_OrderJson extends BaseModel {


	/**
	 * 订单详情：统一共用 orderDetailModel
	 */
	public static OrderDetailModel orderDetailModel_OrderDetail = new OrderDetailModel();
	/*
	 * 取消订单返回数据
	 * true 成功，false 失败
	 */
	public static boolean isOrderCancel = false;
	
	/*
	 * 我的订单列表，点击item显示的订单接口OrderDetail返回数据
	 */
	public static OrderDetailModel orderDetailModel_Orderlist = new OrderDetailModel();
	
	/**
	 * 创建订单结果， true 成功，false 失败
	 */
	public static boolean isCreateOrderResult = false;
	/**
	 * A new object on every non-null create answer; its fields are set only when code is 0.
	 */
	public static CreadeOrderResult creadeOrderResult = new CreadeOrderResult();

	
	/**
	 * Kept next to the base class's mContext, but the toasts and dialogs here use mContext.
	 */
	Context context;
	
	public Other_OrderJson(Context context) {
		super(context);
		this.context = context;
	}

		
	/*描述：“订单详情”
	 * 参数：uid, orderno
    */
	public void getOrderDetail_OrderDetail(int _uid, String _orderno) {
		
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// Runs before the null check, so the base class sees failed requests too, where
				// json is null.
				Other_OrderJson.this.callback(url, json, status);
				// A null json leaves every static field as it was and notifies no listener from
				// here.
				if (json != null) {
					// 解析数据
					orderDetailModel_OrderDetail = new OrderDetailModel();

					try {
						// A missing "code" throws JSONException, which is only printed, so no
						// listener hears about that response.
						int _code = json.getInt("code");

						if (_code == 0) {
							int const_alipay = json.getInt("alipay");
							int const_wxpay = json.getInt("wxpay");
							
							// Turns the org.json object back into text and re-parses it with
							// fastjson, so that "order" can be bound to MyOrderListModel by bean
							// mapping.
							com.alibaba.fastjson.JSONObject objOrder = com.alibaba.fastjson.JSONObject.parseObject(json + "").getJSONObject("order");
							MyOrderListModel orderModel = com.alibaba.fastjson.JSONObject.parseObject(objOrder.toJSONString(), MyOrderListModel.class);
														
							/**
							 * 分装数据
							 */
							orderDetailModel_OrderDetail.setAlipay(const_alipay);
							orderDetailModel_OrderDetail.setWxpay(const_wxpay);
							orderDetailModel_OrderDetail.setOrderListModel(orderModel);
							
							// Listeners are told only on success; an error code gives a toast of
							// message plus code, e.g. "failed 5", and nothing else.
							Other_OrderJson.this.OnMessageResponse(url, json, status);
						} // end if (_code == 0)
						else {
							// json数据错误，提示错误信息和错误码
						 	ToastView toast = new ToastView(mContext, json
									.getString("message") + " " + _code);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}// end if (json != null)

			}// end callback
		};
		Map<String, String> params = ResUtil.getParams();

		// 添加请求参数
		params.put("uid", _uid + "");
		// Concatenating with "" turns a null orderno into the text "null" rather than omitting the
		// key.
		params.put("orderno", _orderno + "");
		
		// Posts the encrypted map to the OrderDetail endpoint; the callback above handles the
		// answer.
		cb.url(AppContentKey.OrderDetail).type(JSONObject.class).method(com.androidquery.AQuery.METHOD_POST).params(ResUtil.encryParams(params));

		MyProgressDialog mPro = new MyProgressDialog(mContext,
				"请稍后...");
		// The dialog is attached to this request, so it shows while the POST is running.
		aq.progress(mPro.mDialog).ajax(cb);
	} // end getOrderDetail_OrderDetail(int _uid, String _orderno)


	
	
	/**
	 * 描述：“取消订单”
	 * 参数：orderno
	 */
	public void getOrderCancel(String _orderno) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				Other_OrderJson.this.callback(url, json, status);
				if (json != null) {
					// 解析数据
					isOrderCancel = false;
					try {
						int _code = json.getInt("code");
						if( _code == 0 ){
							isOrderCancel = true;
						} else {
							// json数据错误
							isOrderCancel = false;
						}
						
						// Unlike the detail calls, listeners are told for every code, so they must
						// check isOrderCancel to tell success from failure.
						Other_OrderJson.this.OnMessageResponse(url, json, status);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}// end if (json != null)

			}// end callback
		};
		Map<String, String> params = ResUtil.getParams();

		// 添加请求参数
		params.put("orderno", _orderno + "");
		
		cb.url(AppContentKey.OrderCancel).type(JSONObject.class).method(com.androidquery.AQuery.METHOD_POST).params(ResUtil.encryParams(params));

		MyProgressDialog mPro = new MyProgressDialog(mContext,
				"请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	} // end getOrderCancel(String _orderno)
	
	
	
	/*描述：“订单详情”
	 * 参数：uid, orderno
    */
	public void getOrderDdetail_Orderlist(int _uid, String _orderno) {
		
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				Other_OrderJson.this.callback(url, json, status);
				if (json != null) {
					// 解析数据
					orderDetailModel_Orderlist = new OrderDetailModel();

					try {
						int _code = json.getInt("code");

						if (_code == 0) {
							int const_alipay = json.getInt("alipay");
							int const_wxpay = json.getInt("wxpay");
							
							com.alibaba.fastjson.JSONObject objOrder = com.alibaba.fastjson.JSONObject.parseObject(json + "").getJSONObject("order");
							MyOrderListModel orderModel = com.alibaba.fastjson.JSONObject.parseObject(objOrder.toJSONString(), MyOrderListModel.class);
														
							/**
							 * 分装数据
							 */
							orderDetailModel_Orderlist.setAlipay(const_alipay);
							orderDetailModel_Orderlist.setWxpay(const_wxpay);
							orderDetailModel_Orderlist.setOrderListModel(orderModel);
							
							Other_OrderJson.this.OnMessageResponse(url, json, status);
						} // end if (_code == 0)
						else {
							// json数据错误，提示错误信息和错误码
						 	ToastView toast = new ToastView(mContext, json
									.getString("message") + " " + _code);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}// end if (json != null)

			}// end callback
		};
		Map<String, String> params = ResUtil.getParams();

		// 添加请求参数
		params.put("uid", _uid + "");
		params.put("orderno", _orderno + "");
		
		// Same endpoint and parsing as getOrderDetail_OrderDetail; only the static field that
		// receives the result differs.
		cb.url(AppContentKey.OrderDetail).type(JSONObject.class).method(com.androidquery.AQuery.METHOD_POST).params(ResUtil.encryParams(params));

		MyProgressDialog mPro = new MyProgressDialog(mContext,
				"请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	} // end getOrderDdetail_Orderlist(int _uid, String _orderno)

	
	
	/**
	 * 描述：“创建订单”
	 */
	public void getCreateOrder(int uid,
			                   int productid,
			                   int count,
			                   int patientid,
			                   int doctorid,     	/* 0表示无 */
			                   String contactname,
			                   String contactphone,
			                   String contactaddress,
			                   String usertell,
			                   String suggest,
			                   String remark,
			                   int balance,
			                   int couponid,
			                   int cardid,
			                   int hospitalid,
			                   int departmentid,    /* 0 表示无*/
			                   int biaoji_id        /* 1 医院   2 科室   3 医生   0 选择 医院*/
			                   ) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				Other_OrderJson.this.callback(url, json, status);
				if (json != null) {
					// 解析数据
					isCreateOrderResult = false;
					creadeOrderResult = new CreadeOrderResult();
					
					try {
						int _code = json.getInt("code");
						if( _code == 0){
							isCreateOrderResult = true;
							
							int amount = json.getInt("amount");
							int alipay = json.getInt("alipay");
							int wxpay = json.getInt("wxpay");
							int paymoney = json.getInt("paymoney");
							String orderno = json.getString("orderno");
							
							/**
							 * 分装数据
							 */	
							creadeOrderResult.setAmount(amount);
							creadeOrderResult.setAlipay(alipay);
							creadeOrderResult.setWxpay(wxpay);
							creadeOrderResult.setPaymoney(paymoney);
							creadeOrderResult.setOrderno(orderno);
						
							Other_OrderJson.this.OnMessageResponse(url, json, status);
						} else {
							// json数据错误，提示错误信息
							 ToastView toast = new ToastView(mContext, json.getString("message") + " ");
							 toast.setGravity(Gravity.CENTER, 0, 0);
							 toast.show();
							 isCreateOrderResult = false;
							 // On an error code listeners are still notified, with
							 // isCreateOrderResult false; the toast shows the message only,
							 // without the code.
							 Other_OrderJson.this.OnMessageResponse(url, json, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}// end if (json != null)

			}// end callback
		};
		Map<String, String> params = ResUtil.getParams();
		
		// 创建订单这里，需要根据 biaoji_id 来传参数
		if(biaoji_id == 1){
			params.put("hospitalid", hospitalid + "");
			if(departmentid != 0)
				params.put("departmentid", departmentid + "");
		}else if(biaoji_id == 2){
			if(doctorid != 0)
				params.put("doctorid", doctorid + "");
			if(departmentid != 0)
				params.put("departmentid", departmentid + "");
			params.put("hospitalid", hospitalid + "");
		}else if(biaoji_id == 3){
			params.put("doctorid", doctorid + "");
		}else if(biaoji_id == 0){
			if(doctorid != 0)
				params.put("doctorid", doctorid + "");
		}
		
		
		// 添加请求参数
		params.put("uid",  uid+ "");
		// productid goes out under the key "pid".
		params.put("pid", productid + "");
		params.put("count", count + "");
		params.put("patientid", patientid + "");
		// Null strings are sent as the text "null"; only suggest is left out when it is null or
		// empty.
		params.put("contactname", contactname + "");
		params.put("contactphone", contactphone + "");
		params.put("contactaddress", contactaddress + "");
		params.put("usertell", usertell + "");
		if(!StringHelper.isNullOrEmpty(suggest))
			params.put("suggest", suggest + "");
		params.put("remark", remark + "");
		// balance is multiplied by 100 before sending, so 12 becomes "1200"; values above 21474836
		// overflow int.
		params.put("balance", balance * 100 + "");
		params.put("couponid", couponid + "");
		params.put("cardid", cardid + "");
		
		
		cb.url(AppContentKey.CreateOrder).type(JSONObject.class).method(com.androidquery.AQuery.METHOD_POST).params(ResUtil.encryParams(params));

		MyProgressDialog mPro = new MyProgressDialog(mContext,
				"请稍后...");
		// The request runs with a "please wait" dialog, and the callback above fills
		// creadeOrderResult.
		aq.progress(mPro.mDialog).ajax(cb);
	} // end getCreateOrder
	
	
} // end public class Other_OrderJson extends BaseModel

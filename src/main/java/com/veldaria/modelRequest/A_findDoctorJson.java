/*
 * Issues POST requests for quick search, doctor/hospital search and the home-page doctor list,
 * then parses replies into static lists shared by every instance. Each request starts from
 * ResUtil.getParams, adds its own fields, encrypts the map with ResUtil.encryParams, and runs
 * through AQuery with a progress dialog. Each callback first forwards to BaseModel.callback; on a
 * non-null reply with code 0 it parses with fastjson, fills the static lists, then calls
 * OnMessageResponse so listeners read fresh data. Any other code shows the server message as a
 * centered toast. Paged calls clear lists on page 1 and append afterwards.
 */
package com.veldaria.modelRequest;

import android.content.Context;
import android.view.Gravity;

import com.alibaba.fastjson.JSONArray;
import com.chentaoFramework.model.BaseModel;
import com.chentaoFramework.model.CtCallback;
import com.chentaoFramework.view.MyProgressDialog;
import com.chentaoFramework.view.ToastView;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.veldaria.appli.AppContentKey;
import com.veldaria.modelJson.DepartmentListModel;
import com.veldaria.modelJson.SearchListModel;
import com.veldaria.modelJson.UserDoctorModel;
import com.veldaria.util.ResUtil;
import com.veldaria.util.StringHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class A_findDoctorJson extends BaseModel {
	Context context;
	public A_findDoctorJson(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Shared paging flag for getDoctorSearch and getFindDoctor: a page of 20 doctors leaves it
	 * true, a page of 13 sets it false.
	 */
	public static boolean isLoadDoctorSearch = true;

	/**
	 * Cleared when page 1 arrives and appended to for later pages, so it holds every page loaded
	 * so far.
	 */
	public static List<UserDoctorModel> userDoctorModels = new ArrayList<UserDoctorModel>();//找好大夫返回结果
	/**图片轮播 快捷搜索 热门科目查询   结果*/
	public static List<SearchListModel> all_hospitallist = new ArrayList<SearchListModel>();//医院列表
	/**
	 * getQuickSearch clears this list and then replaces the reference, so any code that kept the
	 * old list sees it emptied.
	 */
	public static List<SearchListModel> searchListModels = new ArrayList<SearchListModel>();//快捷搜索（所有人） 结果
	public static List<DepartmentListModel> departmentListModels = new ArrayList<DepartmentListModel>();//热门科目（所有人） 结果
	/******************************************************************************************************/
	public void getQuickSearch() {//图片轮播（所有人） 快捷搜索（所有人）等科目查询
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Runs before the null check, so BaseModel.callback sees failed requests too.
				A_findDoctorJson.this.callback(url, jo, status);
				if (null != jo){
					// Cleared on any non-null reply, so a reply with a nonzero code leaves both
					// lists empty.
					searchListModels.clear();
					departmentListModels.clear();
					try {
						// A missing "code" throws JSONException, which is only printed: no toast
						// and no OnMessageResponse.
						if (jo.getInt("code") == 0)
						{
							// Converts the org.json reply into a fastjson object by round-tripping
							// it through its string form.
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject("" + jo);
							//快捷搜索接口：
							searchListModels = JSONArray.parseArray(json.getJSONArray("searchlist").toJSONString(),SearchListModel.class);//通过FastJson解析data数据
							departmentListModels = JSONArray.parseArray(json.getJSONArray("departmentlist").toJSONString(),DepartmentListModel.class);//通过FastJson解析data数据
							// Called only after both lists hold the parsed results.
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
		cb.url(AppContentKey.QuickSearch).type(JSONObject.class)
		.method(AQuery.METHOD_POST).params(ResUtil.encryParams(map));//URl地址
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**搜索 医院列表 医生列表
	 * @param name 医生名字与疾病名字
	 * @param ordertype 排序方式（id编号）
	 * @param districtid 地区id（区id 市id）
	 * @param departmentcode 疾病名字
	 * @param productid 品牌编号（id编号）
	 */
	public void getDoctorSearch(final int page, final int hospitalid, final String name
			, final String ordertype, final int districtid, final String departmentcode, final int productid) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_findDoctorJson.this.callback(url, jo, status);
				if (null != jo){
					// Page 1 starts a new search, so doctors and hospitals are both cleared; for
					// page 2 and later, results are appended.
					if (page == 1) {
						userDoctorModels.clear();
						all_hospitallist.clear();
					}
					try {
						if (jo.getInt("code") == 0)
						{
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject("" + jo);
							//医院列表接口：
							List<SearchListModel> hospitallist = JSONArray.parseArray(json.getJSONArray("hospitallist").toJSONString(),SearchListModel.class);//通过FastJson解析data数据
							//医生列表
							List<UserDoctorModel> list = JSONArray.parseArray(json.getJSONArray("doctorlist").toJSONString(),UserDoctorModel.class);//通过FastJson解析data数据
							
							// Hospitals are appended for every page, just like doctors.
							all_hospitallist.addAll(hospitallist);
							
							isLoadDoctorSearch = true;
							// A short page is taken as the last one, so later paging stops.
							if(list.size()<20)
								isLoadDoctorSearch = false;
							for (int i=0; i<list.size(); i++) {
								userDoctorModels.add(list.get(i));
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
		map.put("page", page+"");
		map.put("ordertype", ordertype+"");
		map.put("districtid", districtid+"");
		// page, ordertype and districtid are always sent; hospitalid and productid are sent only
		// when non-zero, and name and departmentcode only when StringHelper.isNullOrEmpty reports
		// them as non-empty.
		if (hospitalid!=0) {
			map.put("hospitalid", hospitalid+"");
		}
		
		if (!StringHelper.isNullOrEmpty(name)) {
			map.put("name" , name+"");
		}
		if (!StringHelper.isNullOrEmpty(departmentcode)) {
			map.put("departmentcode" , departmentcode+"");
		}
		if (productid!=0) {
			map.put("productid", productid+"");
		}
		
		
		cb.url(AppContentKey.DoctorSearch).type(JSONObject.class)
		.method(AQuery.METHOD_POST).params(ResUtil.encryParams(map));//URl地址
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**首页找好大夫  有数据返回
	 * 传hospitalid和productid输出编号 逻辑判断
	 * @param hospitalid 医院id 0为全部
	 * @param productid 品牌id 0为全部
	 */
	public void getFindDoctor(final int page, final int hospitalid, final int productid) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_findDoctorJson.this.callback(url, jo, status);
				if (null != jo){
					// Only doctors are cleared here; all_hospitallist keeps whatever
					// getDoctorSearch last loaded.
					if (page == 1) {
						userDoctorModels.clear();
					}
					try {
						if (jo.getInt("code") == 0)
						{
							//医生列表
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject("" + jo);
							List<UserDoctorModel> list = JSONArray.parseArray(json.getJSONArray("doctorlist").toJSONString(),UserDoctorModel.class);//通过FastJson解析data数据
							
							isLoadDoctorSearch = true;
							if(list.size()<20)
								isLoadDoctorSearch = false;
							for (int i=0; i<list.size(); i++) {
								userDoctorModels.add(list.get(i));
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
		map.put("page", page+"");
		// Unlike getDoctorSearch, hospitalid and productid are always sent, including 0.
		map.put("hospitalid", hospitalid+"");
		map.put("productid", productid+"");
		cb.url(AppContentKey.FindDoctor).type(JSONObject.class)
		.method(AQuery.METHOD_POST).params(ResUtil.encryParams(map));//URl地址
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
}

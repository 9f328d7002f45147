/*
 * Sends each of the app's server requests and stores the parsed replies in public static fields
 * that screens read afterwards. Every method builds a parameter map, encrypts it through ResUtil,
 * and posts it with AQuery behind a progress dialog. Each reply goes first to the inherited
 * callback. A non-null reply with code 0 is re-parsed with fastjson into models or lists and then
 * announced through OnMessageResponse; any other code shows the server's message in a centered
 * toast. Results are static and are cleared or replaced on each reply, so a later call overwrites
 * what an earlier caller read. Callers should get the instance through getInstance with their own
 * Context before each request.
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
import com.veldaria.modelJson.BackModel;
import com.veldaria.modelJson.CityListModel;
import com.veldaria.modelJson.DepartAndDepartModel;
import com.veldaria.modelJson.FindModel;
import com.veldaria.modelJson.HospitalModel;
import com.veldaria.modelJson.ImageItem;
import com.veldaria.modelJson.MyAmountModel;
import com.veldaria.modelJson.MyCardJuanListModel;
import com.veldaria.modelJson.MyCardListModel;
import com.veldaria.modelJson.MyMessageModel;
import com.veldaria.modelJson.MyOrderListModel;
import com.veldaria.modelJson.MyPatientCaseListModel;
import com.veldaria.modelJson.MyPatientExamListModel;
import com.veldaria.modelJson.OrderDetailModel;
import com.veldaria.modelJson.PaiXuListModel;
import com.veldaria.modelJson.PriceModel;
import com.veldaria.modelJson.PriceObjModel;
import com.veldaria.modelJson.ProductListModel;
import com.veldaria.modelJson.RecordModel;
import com.veldaria.modelJson.ShareModel;
import com.veldaria.modelJson.SymptomLIstModel;
import com.veldaria.modelJson.UserDoctorModel;
import com.veldaria.modelJson.UserJiuZhenRenModel;
import com.veldaria.util.ResUtil;
import com.veldaria.util.StringHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基类方法处理中心
 */
public class A_AllItenJson extends BaseModel {
	/**
	 * Static copy of the most recent Context given to the constructor or to getInstance. The
	 * request methods below use the inherited mContext for dialogs and toasts.
	 */
	static Context context;
	/**
	 * Created lazily by getInstance with a plain null check and no locking.
	 */
	private static A_AllItenJson instance = null;

	/**
	 * The constructor is public, so a caller can build a separate instance. Any such instance
	 * still shares every static result field below with the singleton.
	 */
	public A_AllItenJson(Context ctx) {
		super(ctx);
		context = ctx;
	}

	/**
	 * One shared instance, built with the first ctx passed in. Later calls do not rebuild it; they
	 * bind it to their ctx, for its dialogs, toasts and requests.
	 */
	public static A_AllItenJson getInstance(Context ctx) {
		if (instance == null) {
			instance = new A_AllItenJson(ctx);
		}
		// Rebinding on each call makes toasts and progress dialogs attach to the caller's screen,
		// not to the one that first built the instance.
		context = ctx;
		instance.mContext = ctx;
		// A fresh AQuery is made per call, so requests run under the current ctx, not the first
		// one.
		instance.aq = new AQuery(ctx);
		return instance;
	}

	/**
	 * 基础数据加载
	 */
	public static List<Map<String, String>> dataListModels = new ArrayList<Map<String, String>>();
	/**
	 * dataListModels takes the name/value pairs from orderlist.doctor, and this list takes those
	 * from orderlist.hospital. Both are filled as maps keyed by the CityListModel name and value
	 * constants.
	 */
	public static List<Map<String, String>> dataListModels_hosp = new ArrayList<Map<String, String>>();
	/**
	 * Filled from the dlist array by copying into this same list object, so references held
	 * elsewhere see the new entries.
	 */
	public static List<DepartAndDepartModel> listModels_keshi = new ArrayList<DepartAndDepartModel>();
	/**
	 * One map per city from clist, holding name, id and isdefault as strings, for views that need
	 * plain string maps.
	 */
	public static List<Map<String, String>> cityListModels = new ArrayList<Map<String, String>>();
	/**
	 * Reassigned to a freshly parsed list on each successful load. A caller holding the old list
	 * object sees it emptied by the clear at the start of the callback.
	 */
	public static List<CityListModel> cityListModel_list = new ArrayList<CityListModel>();
	/**
	 * Parsed from the reply's share object. It is briefly an empty ShareModel while the base data
	 * is being filled.
	 */
	public static ShareModel shareModel;
	/**
	 * abouturl, argeeurl and helpurl are read with org.json getString, which throws on a missing
	 * key. The catch below then swallows the error after the lists have already been cleared, and
	 * no listener is notified.
	 */
	public static String abouturl = "";
	public static String argeeurl = "";
	public static String helpurl = "";

	/**
	 * Loads the app's start-up data: sort options, share settings, the city list, the department
	 * list and three page links. All of it goes into the static fields above, and listeners are
	 * notified only after everything is filled.
	 */
	public void getBaseDataGet() {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The inherited callback sees every reply, a null body included. Only a non-null
				// body is processed by the rest of this method.
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// The lists are emptied before the code is checked. A reply with a non-zero
					// code therefore leaves them empty rather than keeping the previous data.
					cityListModels.clear();
					listModels_keshi.clear();
					cityListModel_list.clear();
					dataListModels_hosp.clear();
					dataListModels.clear();
					try {
						// code 0 marks success. Any other value takes the toast branch, and
						// OnMessageResponse is not called.
						if (jo.getInt("code") == 0) {
							abouturl = jo.getString("abouturl");
							argeeurl = jo.getString("argeeurl");
							helpurl = jo.getString("helpurl");
							// The runnable runs here, on this thread, and fills the lists before
							// OnMessageResponse below, so listeners read them full.
							new Thread(new Runnable() {
								@Override
								public void run() {
									// Reset to an empty model first, so a reader never sees the
									// previous load's share data while the lists are refilled. It
									// is replaced by the parsed share object further down.
									shareModel = new ShareModel();
									// The org.json reply is turned back into text and parsed again
									// with fastjson, so that nested objects can be mapped straight
									// onto model classes.
									com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
											.parseObject("" + jo);
									// orderlist holds two arrays, hospital and doctor. Each entry
									// has a name and a value, and each is flattened into one
									// string map.
									PaiXuListModel paiXuListModel = com.alibaba.fastjson.JSONObject.parseObject(
											json.getJSONObject("orderlist").toJSONString(), PaiXuListModel.class);
									int i;
									// Each hospital sort option becomes one map. For example, two
									// options in the reply yield two maps, in reply order.
									for (i = 0; i < paiXuListModel.getHospital().size(); i++) {
										Map<String, String> mappaiXu = new HashMap<String, String>();
										mappaiXu.put(CityListModel.CityListModel_name,
												paiXuListModel.getHospital().get(i).getName());
										mappaiXu.put(CityListModel.CityListModel_value,
												paiXuListModel.getHospital().get(i).getValue());
										dataListModels_hosp.add(mappaiXu);
									}
									// The loop counter is reused. The doctor sort options go into
									// dataListModels, not into the hospital list.
									for (i = 0; i < paiXuListModel.getDoctor().size(); i++) {
										Map<String, String> mappaiXu = new HashMap<String, String>();
										mappaiXu.put(CityListModel.CityListModel_name,
												paiXuListModel.getDoctor().get(i).getName());
										mappaiXu.put(CityListModel.CityListModel_value,
												paiXuListModel.getDoctor().get(i).getValue());
										dataListModels.add(mappaiXu);
									}
									com.alibaba.fastjson.JSONObject jsonObject = json.getJSONObject("share");
									// Replaces the placeholder set above with the parsed share
									// object.
									shareModel = com.alibaba.fastjson.JSONObject.parseObject(
											jsonObject.toJSONString(),ShareModel.class);
									// clist is mapped onto CityListModel objects first, then
									// converted to string maps in the loop below.
									cityListModel_list = JSONArray.parseArray(json.getJSONArray("clist").toJSONString(),
											CityListModel.class);
									for (i = 0; i < cityListModel_list.size(); i++) {
										Map<String, String> map = new HashMap<String, String>();
										map.put(CityListModel.CityListModel_name, cityListModel_list.get(i).getName());
										// Numeric id and isdefault are turned into strings with +
										// "" so that every value in the map is a String.
										map.put(CityListModel.CityListModel_id, cityListModel_list.get(i).getId() + "");
										map.put(CityListModel.CityListModel_isdefault,
												cityListModel_list.get(i).getIsdefault() + "");
										cityListModels.add(map);
									}
									// The dlist entries are added one by one into the existing
									// listModels_keshi object rather than replacing the field.
									List<DepartAndDepartModel> list_keshi = JSONArray.parseArray(
											json.getJSONArray("dlist").toJSONString(),
											DepartAndDepartModel.class);
									for (i = 0; i < list_keshi.size(); i++) {
										listModels_keshi.add(list_keshi.get(i));
									}
								}
							}).run();
							// Runs after the runnable has finished filling every list, so
							// listeners read complete data.
							OnMessageResponse(url, jo, status);
						} else {
							// The server's message text is shown as it is, centered on screen.
							ToastView toast = new ToastView(mContext, jo.getString("message"));
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						// Only org.json's JSONException is caught, from getInt or getString on a
						// missing key. No listener is notified in that case.
						e.printStackTrace();
					}
				}
			}
		};

		// ResUtil.getParams supplies the common request fields. This request adds nothing of its
		// own.
		Map<String, String> map = ResUtil.getParams();
		// Sets endpoint, reply type and POST, and sends the map through ResUtil.encryParams before
		// attaching it.
		cb.url(AppContentKey.BaseDataGet).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		// One dialog per request, shown with the wait text while AQuery runs the call.
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		// aq.progress links the dialog to this request, then ajax starts the call with the
		// callback built above.
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 首页信息列表
	 */
	public static List<FindModel> imglist = new ArrayList<FindModel>();
	/**
	 * textlist keeps its object identity: it is cleared and refilled in place, while imglist is
	 * reassigned.
	 */
	public static List<FindModel> textlist = new ArrayList<FindModel>();
	/**
	 * Flattened from the nested findlist arrays of the home reply, in the order the server sends
	 * them.
	 */
	public static List<FindModel> findlist = new ArrayList<FindModel>();

	/**
	 * 支付结果
	 */
	public static Object result_chongchi;
	/**
	 * result_chongchi holds the recharge payment payload and result_zhifubao the order payment
	 * payload. Each is a String for type 1 and a seven-element String array for type 2.
	 */
	public static Object result_zhifubao;

	/**
	 * Loads the home page: image entries, text entries and the flattened find entries, all as
	 * FindModel.
	 */
	public void getHomeInfoList() {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					imglist.clear();
					textlist.clear();
					findlist.clear();
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							// Reassigned to a new list, so a caller holding the earlier imglist
							// object sees it emptied by the clear above.
							imglist = JSONArray.parseArray(json.getJSONArray("imglist").toJSONString(),
									FindModel.class);

							List<FindModel> textlistx = JSONArray.parseArray(
									json.getJSONArray("textlist").toJSONString(), FindModel.class);
							int i = 0;
							// The entries are copied into the existing textlist, so adapters bound
							// to it see the new content.
							for (i = 0; i < textlistx.size(); i++) {
								textlist.add(textlistx.get(i));
							}

							// findlist in the reply is an array of arrays. For example,
							// [[a,b],[c]] ends as a, b, c in findlist.
							JSONArray array = JSONArray.parseArray(json.getJSONArray("findlist").toJSONString());
							for (i = 0; i < array.size(); i++) {
								ArrayList<FindModel> list = new ArrayList<FindModel>();
								JSONArray array1 = array.getJSONArray(i);
								// Each inner array is re-parsed from its own text before being
								// mapped onto FindModel and appended.
								JSONArray jsonArray = JSONArray.parseArray("" + array1);
								findlist.addAll(JSONArray.parseArray(jsonArray.toJSONString(), FindModel.class));
							}
							// Notification comes only after all three lists hold the new data.
							OnMessageResponse(url, jo, status);
						} else {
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
		Map<String, String> map = ResUtil.getParams();
		cb.url(AppContentKey.HomeInfoList).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 医生详情
	 */
	public static UserDoctorModel get_userDoctorModel;
	/**
	 * The recommend array of the doctor reply, copied into this same list object.
	 */
	public static List<UserDoctorModel> userDoctorModels = new ArrayList<UserDoctorModel>();

	/**
	 * Loads one doctor by did, along with the doctor list the reply carries under recommend.
	 */
	public void getDoctorDetail(String did) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Set to null before the code check, so a failed reply leaves no stale doctor
					// from a previous load.
					get_userDoctorModel = null;
					userDoctorModels.clear();
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							com.alibaba.fastjson.JSONObject jsonObject = json.getJSONObject("doctor");
							// The doctor object is mapped straight onto UserDoctorModel.
							get_userDoctorModel = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toJSONString(),
									UserDoctorModel.class);
							List<UserDoctorModel> list = JSONArray.parseArray(
									json.getJSONArray("recommend").toJSONString(), UserDoctorModel.class);
							// Copied element by element so that the shared list object keeps its
							// identity.
							for (int i = 0; i < list.size(); i++) {
								userDoctorModels.add(list.get(i));
							}
							OnMessageResponse(url, jo, status);
						} else {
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

		Map<String, String> map = ResUtil.getParams();
		// did is put in as given. Unlike most keys here, it is not passed through + "".
		map.put("did", did);
		cb.url(AppContentKey.DoctorDetail).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 门诊产品列表
	 */
	public static List<ProductListModel> productListModels_MedicalClinicList = new ArrayList<ProductListModel>();

	/**
	 * Fetches the clinic product list into productListModels_MedicalClinicList, clearing it on
	 * each non-null reply.
	 */
	public void getGetMedicalClinicList() {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Cleared before the code check, so a failed reply leaves the list empty.
					productListModels_MedicalClinicList.clear();
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							// The products sit under productlist, the same key used by the
							// hospital and exam product requests below.
							List<ProductListModel> list = JSONArray.parseArray(
									json.getJSONArray("productlist").toJSONString(),
									ProductListModel.class);

							// The entries are appended into the existing list rather than
							// assigned, so views bound to it stay valid.
							for (int i = 0; i < list.size(); i++) {
								productListModels_MedicalClinicList.add(list.get(i));
							}
							OnMessageResponse(url, jo, status);
						} else {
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
		Map<String, String> map = ResUtil.getParams();
		cb.url(AppContentKey.GetMedicalClinicList).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 住院产品列表
	 */
	public static List<ProductListModel> productListModels_MedicalHospital = new ArrayList<ProductListModel>();

	/**
	 * Same flow as the clinic product list, for a different endpoint, filling
	 * productListModels_MedicalHospital.
	 */
	public void getGetMedicalHospitalList() {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Cleared on every non-null reply, including a failed one.
					productListModels_MedicalHospital.clear();
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							List<ProductListModel> list = JSONArray.parseArray(
									json.getJSONArray("productlist").toJSONString(), ProductListModel.class);
							for (int i = 0; i < list.size(); i++) {
								productListModels_MedicalHospital.add(list.get(i));
							}
							// Listeners are notified only after the hospital product list is
							// refilled.
							OnMessageResponse(url, jo, status);
						} else {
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

		Map<String, String> map = ResUtil.getParams();
		cb.url(AppContentKey.GetMedicalHospitalList).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 体检产品列表
	 */
	public static List<ProductListModel> productListModels_PersonExam = new ArrayList<ProductListModel>();

	/**
	 * Same flow again for the exam product list, filling productListModels_PersonExam.
	 */
	public void getGetPersonExamList() {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Emptied before the code check, so on a non-zero code the list stays empty.
					productListModels_PersonExam.clear();
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							List<ProductListModel> list = JSONArray.parseArray(
									json.getJSONArray("productlist").toJSONString(),
									ProductListModel.class);

							// Copied into the shared list object in reply order.
							for (int i = 0; i < list.size(); i++) {
								productListModels_PersonExam.add(list.get(i));
							}
							OnMessageResponse(url, jo, status);
						} else {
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

		Map<String, String> map = ResUtil.getParams();
		cb.url(AppContentKey.GetPersonExamList).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 智能导诊
	 */
	public static List<UserDoctorModel> userDoctorModels_ZNDZRes = new ArrayList<UserDoctorModel>();
	/**
	 * true while another page may exist. It becomes false once a page brings fewer than 20
	 * doctors.
	 */
	public static boolean isLoaduserDoctorModels_ZNDZRes = true;

	/**
	 * Loads a page of doctors for departmentcode. Page 1 starts a new list; later pages append to
	 * it.
	 */
	public void getGetIntelligentGuide(final int page, String departmentcode) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Only page 1 clears, so pages 2 and up accumulate onto what earlier pages
					// loaded.
					if (page == 1)
						userDoctorModels_ZNDZRes.clear();
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							List<UserDoctorModel> list = JSONArray
									.parseArray(json.getJSONArray("doctorlist").toJSONString(), UserDoctorModel.class);
							// The flag is set true before every check, so a full page re-enables
							// loading more.
							isLoaduserDoctorModels_ZNDZRes = true;
							// Page size is taken as 20. For example, a page of 20 keeps the flag
							// true, while a page of 7 sets it false.
							if (list.size() < 20) {
								isLoaduserDoctorModels_ZNDZRes = false;
							}
							for (int i = 0; i < list.size(); i++) {
								userDoctorModels_ZNDZRes.add(list.get(i));
							}

							OnMessageResponse(url, jo, status);
						} else {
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
		Map<String, String> map = ResUtil.getParams();
		map.put("page", page + "");
		// departmentcode + "" sends the text null when the argument is null.
		map.put("departmentcode", departmentcode + "");
		cb.url(AppContentKey.GetIntelligentGuide).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 获取症状列表
	 */
	public static List<SymptomLIstModel> symptomLIstModels = new ArrayList<SymptomLIstModel>();

	/**
	 * Loads symptoms for sex and age. side and uid are sent only when uid is non-zero.
	 */
	public void getGetSymptomList(int sex, int age, final int side, int uid) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Each reply replaces the whole list; there is no paging here.
					symptomLIstModels.clear();
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							List<SymptomLIstModel> list = JSONArray.parseArray(
									json.getJSONArray("list").toJSONString(), SymptomLIstModel.class);
							for (int i = 0; i < list.size(); i++) {
								symptomLIstModels.add(list.get(i));
							}
							OnMessageResponse(url, jo, status);
						} else {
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
		Map<String, String> map = ResUtil.getParams();
		map.put("sex", sex + "");
		map.put("age", age + "");

		// With uid 0, only sex and age go out, and side is ignored even if it was set.
		if (uid != 0) {
			map.put("side", side + "");
			map.put("uid", uid + "");
		}
		cb.url(AppContentKey.GetSymptomList).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 获取身体部位列表
	 */
	public static List<BackModel> forwardlist = new ArrayList<BackModel>();
	/**
	 * backlist holds the back-side body parts and forwardlist the front side. Both are reassigned
	 * to freshly parsed lists.
	 */
	public static List<BackModel> backlist = new ArrayList<BackModel>();
	/**
	 * Holds only the name text of each agelist entry, not the whole model.
	 */
	public static ArrayList<String> agelist = new ArrayList<String>();

	/**
	 * Loads front and back body parts and the age choices in a single request.
	 */
	public void getGetBodyPartList() {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// All three are cleared first. The two BackModel lists are then reassigned, so
					// old references end empty.
					forwardlist.clear();
					backlist.clear();
					agelist.clear();
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							forwardlist = JSONArray.parseArray(json.getJSONArray("forwardlist").toJSONString(),
									BackModel.class);
							backlist = JSONArray.parseArray(json.getJSONArray("backlist").toJSONString(),
									BackModel.class);

							List<BackModel> list = JSONArray.parseArray(json.getJSONArray("agelist").toJSONString(),
									BackModel.class);
							for (int i = 0; i < list.size(); i++) {
								// Each name is turned into text with + "", so a missing name
								// becomes the text null.
								agelist.add(list.get(i).getName() + "");
							}
							OnMessageResponse(url, jo, status);
						} else {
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
		Map<String, String> map = ResUtil.getParams();
		cb.url(AppContentKey.GetBodyPartList).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 我的卡券-卡列表
	 */
	public static List<MyCardListModel> myCardLists = new ArrayList<MyCardListModel>();
	/**
	 * isLoadMyCard marks whether another card page may exist; it is false after a page of fewer
	 * than 20.
	 */
	public static boolean isLoadMyCard = true;
	/**
	 * Set by getCardBind: false on each non-null reply, true only on code 0.
	 */
	public static boolean isCardBind = false;

	/**
	 * Loads one page of the user's cards. Page 1 replaces the list; later pages append.
	 */
	public void getMyCardList(int uid, final int page) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Only the first page clears, so scrolling pages build one list.
					if (page == 1) {
						myCardLists.clear();
					}
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							List<MyCardListModel> list = JSONArray.parseArray(
									json.getJSONArray("cardlist").toJSONString(), MyCardListModel.class);
							isLoadMyCard = true;
							// A page shorter than 20 means no more pages. For example, 20 keeps
							// loading on, while 19 stops it.
							if (list.size() < 20) {
								isLoadMyCard = false;
							}
							for (int i = 0; i < list.size(); i++) {
								myCardLists.add(list.get(i));
							}
							OnMessageResponse(url, jo, status);
						} else {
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

		Map<String, String> map = ResUtil.getParams();
		map.put("uid", uid + "");
		map.put("page", page + "");
		cb.url(AppContentKey.MyCardList).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Binds a card to uid using a card number and password. Success is reported through
	 * isCardBind.
	 */
	public void getCardBind(int uid, String cardno, String pwd) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Reset before the code check, so a failed reply leaves it false.
					isCardBind = false;
					try {
						if (jo.getInt("code") == 0) {
							isCardBind = true;
							OnMessageResponse(url, jo, status);
						} else {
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

		Map<String, String> map = ResUtil.getParams();
		map.put("uid", uid + "");
		map.put("cardno", cardno + "");
		// Sent in the same encrypted map as the other fields.
		map.put("pwd", pwd + "");
		cb.url(AppContentKey.CardBind).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 我的卡券-券列表
	 */
	public static List<MyCardJuanListModel> myCouponListms = new ArrayList<MyCardJuanListModel>();
	/**
	 * isLoadMyCoup is the paging flag for coupons, false after a page of fewer than 20 entries.
	 */
	public static boolean isLoadMyCoup = true;
	/**
	 * Set by getCouponBind: true only on code 0, false for any other non-null reply.
	 */
	public static boolean isCouponBind = false;

	/**
	 * Loads one page of coupons. Page 1 replaces the list; later pages append.
	 */
	public void getMyCouponList(int uid, final int page) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Only the first page empties the list.
					if (page == 1) {
						myCouponListms.clear();
					}
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							List<MyCardJuanListModel> list = JSONArray.parseArray(
									json.getJSONArray("couponlist").toJSONString(), MyCardJuanListModel.class);
							// Set true and then lowered when fewer than 20 coupons came back, so a
							// full page keeps paging open.
							isLoadMyCoup = true;
							if (list.size() < 20) {
								isLoadMyCoup = false;
							}
							for (int i = 0; i < list.size(); i++) {
								myCouponListms.add(list.get(i));
							}
							OnMessageResponse(url, jo, status);
						} else {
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

		Map<String, String> map = ResUtil.getParams();
		map.put("uid", uid + "");
		map.put("page", page + "");
		cb.url(AppContentKey.MyCouponList).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Binds a coupon by its code to uid. The outcome goes to isCouponBind.
	 */
	public void getCouponBind(int uid, String code) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Reset first, so the flag can only be true after this reply's code 0.
					isCouponBind = false;
					try {
						if (jo.getInt("code") == 0) {
							isCouponBind = true;
							OnMessageResponse(url, jo, status);
						} else {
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

		Map<String, String> map = ResUtil.getParams();
		map.put("uid", uid + "");
		map.put("code", code + "");
		cb.url(AppContentKey.CouponBind).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 医院列表
	 */
	public static List<HospitalModel> hospitalModels = new ArrayList<HospitalModel>();
	/**
	 * Paging flag for hospitals, false once a page has fewer than 20 entries.
	 */
	public static boolean isLoadHospital = true;

	/**
	 * Searches hospitals page by page, by city and sort order. Department, name and district
	 * filters are optional.
	 */
	public void getHospitalSearch(final int page, final int cityid, final int departmentid, final String departmentcode,
			String name, final String ordertype, final int districtid) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Page 1 clears, and later pages append onto the current list.
					if (page == 1) {
						hospitalModels.clear();
					}
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							List<HospitalModel> list = JSONArray.parseArray(
									json.getJSONArray("hospitallist").toJSONString(), HospitalModel.class);
							isLoadHospital = true;
							// With 20 per page, a page of 12 sets the flag false and stops further
							// loading.
							if (list.size() < 20) {
								isLoadHospital = false;
							}
							for (int i = 0; i < list.size(); i++) {
								hospitalModels.add(list.get(i));
							}
						} else {
							ToastView toast = new ToastView(mContext, jo.getString("message"));
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						// Unlike most methods here, listeners are notified after the toast too, so
						// they run for any non-null reply whatever its code.
						OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();
		map.put("page", page + "");
		map.put("cityid", cityid + "");
		map.put("ordertype", ordertype + "");

		// departmentid and departmentcode go out only together: the id must be non-zero and the
		// code non-empty.
		if (departmentid != 0 && !StringHelper.isNullOrEmpty(departmentcode)) {
			map.put("departmentid", departmentid + "");
			map.put("departmentcode", departmentcode + "");
		}

		// name is added only when not null and not empty.
		if (!StringHelper.isNullOrEmpty(name)) {
			map.put("name", name + "");
		}
		// districtid 0 means no district filter, and the key is left out.
		if (districtid != 0) {
			map.put("districtid", districtid + "");
		}
		cb.url(AppContentKey.HospitalSearch).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 医院详情
	 */
	public static HospitalModel hospitalModelDetail;

	/**
	 * Loads one hospital by hid into hospitalModelDetail.
	 */
	public void getHospitalDetail(String hid) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Nulled before the code check, so on failure readers find null rather than
					// the previous hospital.
					hospitalModelDetail = null;
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							com.alibaba.fastjson.JSONObject jsonObject = json.getJSONObject("hospital");
							// The hospital object is mapped straight onto HospitalModel.
							hospitalModelDetail = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toJSONString(),
									HospitalModel.class);
							OnMessageResponse(url, jo, status);
						} else {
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
		Map<String, String> map = ResUtil.getParams();
		map.put("hid", hid);
		cb.url(AppContentKey.HospitalDetail).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 添加评论
	 */
	public static boolean isPingLun = false;

	/**
	 * Posts a score and a text comment for orderno. isPingLun becomes true only on code 0.
	 */
	public void getOrderCommentAdd(String orderno, int score, String content) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Reset on each non-null reply before the code is read.
					isPingLun = false;
					try {
						if (jo.getInt("code") == 0) {
							isPingLun = true;
							OnMessageResponse(url, jo, status);
						} else {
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
		Map<String, String> map = ResUtil.getParams();
		map.put("orderno", orderno + "");
		// score is an int and is sent as its decimal text.
		map.put("score", score + "");
		map.put("content", content + "");
		cb.url(AppContentKey.OrderCommentAdd).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 关注
	 */
	public static boolean isAddGuanZhu = false;
	/**
	 * isAddGuanZhu and isDelGuanZhu report the last follow and unfollow results, each set only by
	 * its own method.
	 */
	public static boolean isDelGuanZhu = false;

	/**
	 * Follows doctor did for user uid. Success sets isAddGuanZhu.
	 */
	public void getMyDoctorAdd(int uid, int did) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Cleared first, so a failed reply leaves the flag false.
					isAddGuanZhu = false;
					try {
						if (jo.getInt("code") == 0) {
							isAddGuanZhu = true;
							OnMessageResponse(url, jo, status);
						} else {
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
		Map<String, String> map = ResUtil.getParams();
		map.put("uid", uid + "");
		map.put("did", did + "");
		cb.url(AppContentKey.MyDoctorAdd).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Unfollows doctor did for user uid. Success sets isDelGuanZhu.
	 */
	public void getMyDoctorDel(int uid, int did) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					isDelGuanZhu = false;
					try {
						if (jo.getInt("code") == 0) {
							isDelGuanZhu = true;
							OnMessageResponse(url, jo, status);
						} else {
							// The toast appends the numeric code after the server message.
							ToastView toast = new ToastView(mContext, jo.getString("message") + " " + jo.getInt("code"));
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();
		map.put("uid", uid + "");
		map.put("did", did + "");
		cb.url(AppContentKey.MyDoctorDel).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 关注医生列表
	 */
	public static List<UserDoctorModel> followedDoctorModels = new ArrayList<UserDoctorModel>();

	/**
	 * Loads the followed doctors for uid into followedDoctorModels.
	 */
	public void getMyDoctorList(int uid, int page) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// The list is cleared on every non-null reply whatever the page, so a later
					// page replaces rather than extends it.
					followedDoctorModels.clear();
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							List<UserDoctorModel> userDoctorModels = JSONArray.parseArray(
									json.getJSONArray("doctorlist").toJSONString(), UserDoctorModel.class);
							// Copied into the shared list object so that existing references see
							// the data.
							for (int i = 0; i < userDoctorModels.size(); i++) {
								followedDoctorModels.add(userDoctorModels.get(i));
							}
							OnMessageResponse(url, jo, status);
						} else {
							// Both message and code are shown, and getInt reads the code again.
							ToastView toast = new ToastView(mContext, jo.getString("message") + " " + jo.getInt("code"));
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();
		map.put("uid", uid + "");
		map.put("page", page + "");
		cb.url(AppContentKey.MyDoctorList).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 获取关注医生的历史记录
	 */
	public static List<RecordModel> recordModels = new ArrayList<RecordModel>();

	/**
	 * Loads the record history between user uid and doctor did for one page.
	 */
	public void getMyDoctorDetail(int page, int uid, int did) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Cleared first, then reassigned below, so a holder of the old list object
					// sees it empty.
					recordModels.clear();
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							// The field now points to a new list holding only this page's records.
							recordModels = JSONArray.parseArray(json.getJSONArray("recordlist").toJSONString(),
									RecordModel.class);
							OnMessageResponse(url, jo, status);
						} else {
							ToastView toast = new ToastView(mContext, jo.getString("message") + " " + jo.getInt("code"));
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();
		map.put("page", page + "");
		map.put("uid", uid + "");
		map.put("did", did + "");
		cb.url(AppContentKey.MyDoctorDetail).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 我的订单列表
	 */
	public static List<MyOrderListModel> orderListModels = new ArrayList<MyOrderListModel>();
	/**
	 * Paging flag for orders, false after a page of fewer than 20.
	 */
	public static boolean isOrderList = true;

	/**
	 * Loads a page of the user's orders. Page 1 replaces the list; later pages append.
	 */
	public void getMyOrderList(int uid, final int page) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Only page 1 clears. Later pages keep what earlier pages loaded.
					if (page == 1)
						orderListModels.clear();
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							List<MyOrderListModel> list = JSONArray.parseArray(
									json.getJSONArray("orderlist").toJSONString(), MyOrderListModel.class);
							isOrderList = true;
							// For example, a page of 20 keeps isOrderList true, and a page of 5
							// sets it false.
							if (list.size() < 20) {
								isOrderList = false;
							}
							for (int i = 0; i < list.size(); i++) {
								orderListModels.add(list.get(i));
							}
							OnMessageResponse(url, jo, status);
						} else {
							ToastView toast = new ToastView(mContext, jo.getString("message") + " " + jo.getInt("code"));
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();
		map.put("uid", uid + "");
		map.put("page", page + "");
		cb.url(AppContentKey.MyOrderList).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 订单详情
	 */
	public static OrderDetailModel orderDetailModel_Orderlist = new OrderDetailModel();

	/**
	 * Loads one order with its payment options into orderDetailModel_Orderlist.
	 */
	public void getOrderDdetail_Orderlist(int uid, String orderno) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// A new empty model replaces the old one on each non-null reply. On failure,
					// readers find an empty model, not null.
					orderDetailModel_Orderlist = new OrderDetailModel();
					try {
						if (jo.getInt("code") == 0) {
							// alipay and wxpay are read as ints with org.json. If either key is
							// missing, getInt throws and nothing further is set.
							int alipay = jo.getInt("alipay");
							int wxpay = jo.getInt("wxpay");
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject("" + jo);
							com.alibaba.fastjson.JSONObject jsonObject = json.getJSONObject("order");
							// The order object is mapped onto MyOrderListModel and stored inside
							// the detail model with both payment values.
							MyOrderListModel listModel = com.alibaba.fastjson.JSONObject
									.parseObject(jsonObject.toJSONString(), MyOrderListModel.class);

							orderDetailModel_Orderlist.setAlipay(alipay);
							orderDetailModel_Orderlist.setWxpay(wxpay);
							orderDetailModel_Orderlist.setOrderListModel(listModel);
							OnMessageResponse(url, jo, status);
						} else {
							ToastView toast = new ToastView(mContext, jo.getString("message") + " " + jo.getInt("code"));
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();
		map.put("uid", uid + "");
		map.put("orderno", orderno + "");
		cb.url(AppContentKey.OrderDetail).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 获取我的消息列表
	 */
	public static List<MyMessageModel> myMessageModels = new ArrayList<MyMessageModel>();
	/**
	 * Paging flag for messages, false once a page has fewer than 20.
	 */
	public static boolean isLoadMyMessage = true;

	/**
	 * Loads a page of the user's messages. Page 1 replaces the list; later pages append.
	 */
	public void getMyMessageList(int uid, final int page) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Only the first page clears the list.
					if (page == 1)
						myMessageModels.clear();
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							List<MyMessageModel> list = JSONArray.parseArray(
									json.getJSONArray("msglist").toJSONString(), MyMessageModel.class);
							isLoadMyMessage = true;
							// A page below 20 ends paging. For example, 20 keeps it on, while 3
							// turns it off.
							if (list.size() < 20) {
								isLoadMyMessage = false;
							}
							for (int i = 0; i < list.size(); i++) {
								myMessageModels.add(list.get(i));
							}
							OnMessageResponse(url, jo, status);
						} else {
							// The message text is shown with a trailing space and no code.
							ToastView toast = new ToastView(mContext, jo.getString("message") + " ");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();
		map.put("uid", uid + "");
		map.put("page", page + "");
		cb.url(AppContentKey.MyMessageList).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 删除我的消息
	 */
	public static boolean isDelMyMessage = false;

	/**
	 * Deletes message mid for uid. isDelMyMessage is true only on code 0.
	 */
	public void setMyMessageDel(int uid, int mid) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Reset first so the flag reflects only this reply.
					isDelMyMessage = false;
					try {
						if (jo.getInt("code") == 0) {
							isDelMyMessage = true;
							OnMessageResponse(url, jo, status);
						} else {
							ToastView toast = new ToastView(mContext, jo.getString("message") + " ");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();
		map.put("uid", uid + "");
		map.put("mid", mid + "");
		cb.url(AppContentKey.MyMessageDel).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 消息更新未读状态为已读
	 */
	public static boolean isMessageReadStatusUpdate = false;

	/**
	 * Marks message mid as read for uid. The outcome is stored in isMessageReadStatusUpdate.
	 */
	public void getMessageReadStatusUpdate(int uid, int mid) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Cleared before the code check.
					isMessageReadStatusUpdate = false;
					try {
						if (jo.getInt("code") == 0) {
							isMessageReadStatusUpdate = true;
							OnMessageResponse(url, jo, status);
						} else {
							ToastView toast = new ToastView(mContext, jo.getString("message") + " ");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();
		map.put("uid", uid + "");
		map.put("mid", mid + "");
		cb.url(AppContentKey.MessageReadStatusUpdate).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 取消订单
	 */
	public static boolean isOrderCancel = false;

	/**
	 * Cancels order orderno. isOrderCancel is true only when the code is 0.
	 */
	public void getOrderCancel(String orderno) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Reset on every non-null reply.
					isOrderCancel = false;
					try {
						if (jo.getInt("code") == 0) {
							isOrderCancel = true;
							OnMessageResponse(url, jo, status);
						} else {
							ToastView toast = new ToastView(mContext, jo.getString("message") + " ");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();
		map.put("orderno", orderno + "");
		cb.url(AppContentKey.OrderCancel).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 该条消息详情
	 */
	public static MyMessageModel myMessageModel;

	/**
	 * Loads one message by mid into myMessageModel.
	 */
	public void getMyMessageDetail(int mid) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Nulled first, so a failed reply leaves no earlier message in place.
					myMessageModel = null;
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							// The message body sits under the key msg.
							com.alibaba.fastjson.JSONObject jsonObject = json.getJSONObject("msg");
							myMessageModel = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toJSONString(),
									MyMessageModel.class);
							OnMessageResponse(url, jo, status);
						} else {
							ToastView toast = new ToastView(mContext, jo.getString("message") + " ");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();
		map.put("mid", mid + "");
		cb.url(AppContentKey.MyMessageDetail).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 我的余额变化记录
	 */
	public static List<MyAmountModel> amountModels = new ArrayList<MyAmountModel>();
	/**
	 * Paging flag for the balance log, false after a page of fewer than 20.
	 */
	public static boolean isLoadAmout = true;

	/**
	 * Loads a page of the user's balance log. Page 1 replaces the list; later pages append.
	 */
	public void getMyAmountLog(int uid, final int page) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Only page 1 empties the list.
					if (page == 1)
						amountModels.clear();
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							List<MyAmountModel> list = JSONArray.parseArray(
									json.getJSONArray("loglist").toJSONString(), MyAmountModel.class);
							isLoadAmout = true;
							// With 20 per page, a short page such as 8 entries sets isLoadAmout
							// false.
							if (list.size() < 20) {
								isLoadAmout = false;
							}
							for (int i = 0; i < list.size(); i++) {
								amountModels.add(list.get(i));
							}
							OnMessageResponse(url, jo, status);
						} else {
							ToastView toast = new ToastView(mContext, jo.getString("message") + " ");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();
		map.put("uid", uid + "");
		map.put("page", page + "");
		cb.url(AppContentKey.MyAmountLog).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * True only while the last recharge reply succeeded. Reset at the start of each recharge
	 * callback.
	 */
	public static boolean isloadpay = false;

	/**
	 * Requests a recharge payload of money for uid. type selects how payresult is read: 1 as a
	 * string, 2 as an object.
	 */
	public void getRechargePay(int uid, final int type, int money) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				// Cleared before the null check, so a null reply also leaves it false.
				isloadpay = false;
				if (jo != null) {
					try {
						if (jo.getInt("code") == 0) {
							// type 0 stores nothing, and result_chongchi keeps its previous value.
							if (type == 0) {
								;
							} else if (type == 1) { // 1为支付宝，
								// For type 1, payresult is a single string and is stored as it is.
								result_chongchi = jo.getString("payresult");
							} else if (type == 2) { // 2为微信
								// For type 2, the seven fields of payresult are copied in a fixed
								// order: appid, partnerid, prepayid, package, noncestr, timestamp,
								// sign. A missing field throws, and nothing is stored.
								String[] payarr = new String[7];
								JSONObject jobj = jo.getJSONObject("payresult");
								payarr[0] = jobj.getString("appid");
								payarr[1] = jobj.getString("partnerid");
								payarr[2] = jobj.getString("prepayid");
								payarr[3] = jobj.getString("package");
								payarr[4] = jobj.getString("noncestr");
								payarr[5] = jobj.getString("timestamp");
								payarr[6] = jobj.getString("sign");
								result_chongchi = payarr;
							}
							// Set only after the payload has been stored, and before listeners
							// run, so they can read it.
							isloadpay = true;
							OnMessageResponse(url, jo, status);
						} else {
							isloadpay = false;
							ToastView toast = new ToastView(mContext, jo.getString("message") + " " + jo.getInt("code"));
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					try {
						isloadpay = false;
						// With a null body, listeners are still notified, with jo null and
						// isloadpay false. This try is needed because OnMessageResponse is called
						// where JSONException must be handled.
						OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();
		map.put("uid", uid + "");
		map.put("type", type + ""); // 1为支付宝 2为微信
		map.put("money", money + "");
		cb.url(AppContentKey.RechargePay).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 添加体检报告
	 */
	public static boolean isPatientExamAdd = false;

	/**
	 * Uploads a new exam report with its images. The text fields are encrypted first, then image
	 * files are added to the same map under their own paths.
	 */
	public void setPatientExamAdd(List<ImageItem> mDataList, int uid, int pid, String time, String company,
			String report, int count) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					isPatientExamAdd = false;
					try {
						if (jo.getInt("code") == 0) {
							isPatientExamAdd = true;
							OnMessageResponse(url, jo, status);
						} else {
							ToastView toast = new ToastView(mContext, jo.getString("message") + " ");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		// CTgetParams gives a map of Object, so File values can be added next to the string
		// fields.
		Map<String, Object> map = ResUtil.CTgetParams();
		map.put("uid", uid + "");
		map.put("pid", pid + "");
		// Dashes are stripped from time. A value with no dash sends no time key at all.
		if (time.contains("-")) {
			map.put("time", time.replace("-", ""));
		}
		map.put("company", company + "");
		map.put("report", report + "");
		// count is sent as given by the caller; it is not derived from mDataList.
		map.put("count", count + "");

		// map now points to the encrypted result. The files added below are attached to it and are
		// not part of the encryption.
		map = ResUtil.CTencryParams(map);
		// For each image, the compressed path is used when present, otherwise the source path.
		// Each file is keyed by its path, so two items with the same path collapse into one entry.
		for (int i = 0; i < mDataList.size(); i++) {
			String picPath = mDataList.get(i).thumbnailPath; // 压缩后的图片地址
			if (!StringHelper.isNullOrEmpty(picPath)) {
				map.put(picPath, new File(picPath)); // 有的话添加进请求
			} else { // 没有的话就用未压缩的
				picPath = mDataList.get(i).sourcePath;
				if (!StringHelper.isNullOrEmpty(picPath)) {
					map.put(picPath, new File(picPath)); // 有的话添加进请求
				} else { // 再没有的话给出提示
					ToastView toast = new ToastView(mContext, "上传失败,获取图片有误");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// If an item has neither path, the whole upload stops here: no request is sent
					// and no dialog shown.
					return;
				}
			}
		}
		// params receives the mixed map directly, without a second encryption step.
		cb.url(AppContentKey.PatientExamAdd).type(JSONObject.class).method(AQuery.METHOD_POST).params(map);
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 修改体检报告
	 */
	public static boolean isPatientExamUpdate = false;

	/**
	 * Updates exam report examid. Images marked id 20 are sent as a list of paths; the rest are
	 * uploaded as files.
	 */
	public void setPatientExamUpdate(int examid, String time, String company, String report, List<ImageItem> mDataList) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					isPatientExamUpdate = false;
					try {
						if (jo.getInt("code") == 0) {
							isPatientExamUpdate = true;
							OnMessageResponse(url, jo, status);
						} else {
							ToastView toast = new ToastView(mContext, jo.getString("message") + " ");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, Object> map = ResUtil.CTgetParams();

		map.put("examid", examid + "");
		// As in the add request, time is sent only when it contained dashes, which are removed.
		if (time.contains("-")) {
			map.put("time", time.replace("-", ""));
		}
		map.put("company", company + "");
		map.put("report", report + "");

		// id 为 20 的是已上传的图片，只传路径；其余为新图片
		String imgpath = "";
		// Counts only the new images, which are the ones uploaded as files below.
		int count = 0;
		for (int i = 0; i < mDataList.size(); i++) {
			if (mDataList.get(i).getId() != 20) {
				count++;
			} else {
				// Each kept path is put in front of the string, so the order is reversed. For
				// example, paths a then b give b_a_.
				imgpath = mDataList.get(i).getSourcePath() + "_" + imgpath;
			}
		}
		if (!StringHelper.isNullOrEmpty(imgpath)) {
			// Drops the trailing underscore, so b_a_ becomes b_a. An empty string is left as it
			// is.
			imgpath = imgpath.substring(0, imgpath.length() - 1);
		}

		map.put("count", count + "");
		// Sent even when empty, so the server always receives the imgpath key.
		map.put("imgpath", imgpath + "");

		// Encrypted before the file entries are added, as in the add request.
		map = ResUtil.CTencryParams(map);
		for (int i = 0; i < mDataList.size(); i++) {
			// Only images not marked 20 are attached, matching the count sent above.
			if (mDataList.get(i).getId() != 20) {
				String picPath = mDataList.get(i).thumbnailPath; // 压缩后的图片地址
				if (!StringHelper.isNullOrEmpty(picPath)) {
					map.put(picPath, new File(picPath)); // 有的话添加进请求
				} else { // 没有的话就用未压缩的
					picPath = mDataList.get(i).sourcePath;
					if (!StringHelper.isNullOrEmpty(picPath)) {
						map.put(picPath, new File(picPath)); // 有的话添加进请求
					} else { // 再没有的话给出提示
						ToastView toast = new ToastView(mContext, "上传失败,获取图片有误");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						// A new image with no usable path cancels the whole update without sending
						// anything.
						return;
					}
				}
			}
		}
		cb.url(AppContentKey.PatientExamUpdate).type(JSONObject.class).method(AQuery.METHOD_POST).params(map);
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);

	}

	/**
	 * 删除体格检查记录
	 */
	public static boolean isPatientExamDel = false;

	/**
	 * Deletes exam record examid. isPatientExamDel is true only on code 0.
	 */
	public void setPatientExamDel(int examid) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Reset first so the flag reflects only this reply.
					isPatientExamDel = false;
					try {
						if (jo.getInt("code") == 0) {
							isPatientExamDel = true;
							OnMessageResponse(url, jo, status);
						} else {
							ToastView toast = new ToastView(mContext, jo.getString("message") + " ");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();
		map.put("examid", examid + "");
		cb.url(AppContentKey.PatientExamDel).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 删除门诊记录
	 */
	public static boolean isPatientCaseDel = false;

	/**
	 * Deletes clinic record caseid. isPatientCaseDel is true only on code 0.
	 */
	public void setPatientCaseDel(int caseid) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Cleared on every non-null reply before the code check.
					isPatientCaseDel = false;
					try {
						if (jo.getInt("code") == 0) {
							isPatientCaseDel = true;
							OnMessageResponse(url, jo, status);
						} else {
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
		Map<String, String> map = ResUtil.getParams();
		map.put("caseid", caseid + "");
		cb.url(AppContentKey.PatientCaseDel).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 体检报告详情
	 */
	public static MyPatientExamListModel myPatientExamListModel;

	/**
	 * Loads one exam report by examid into myPatientExamListModel.
	 */
	public void getPatientExamDetail(int examid) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Nulled first, so readers find null after a failed load.
					myPatientExamListModel = null;
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							// The report sits under examinfo and is mapped onto
							// MyPatientExamListModel.
							com.alibaba.fastjson.JSONObject jsonObject = json.getJSONObject("examinfo");
							myPatientExamListModel = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toJSONString(),
									MyPatientExamListModel.class);
							OnMessageResponse(url, jo, status);
						} else {
							ToastView toast = new ToastView(mContext, jo.getString("message") + " ");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();
		map.put("examid", examid + "");
		cb.url(AppContentKey.PatientExamDetail).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);

	}

	/**
	 * 门诊病历详情
	 */
	public static MyPatientCaseListModel myPatientCaseListModel;

	/**
	 * Loads one clinic record by caseid into myPatientCaseListModel.
	 */
	public void getPatientCaseDetail(int caseid) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Nulled before the code check.
					myPatientCaseListModel = null;
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							// The record sits under caseinfo.
							com.alibaba.fastjson.JSONObject jsonObject = json.getJSONObject("caseinfo");
							myPatientCaseListModel = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toJSONString(),
									MyPatientCaseListModel.class);
							OnMessageResponse(url, jo, status);
						} else {
							ToastView toast = new ToastView(mContext, jo.getString("message") + " ");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();
		map.put("caseid", caseid + "");
		cb.url(AppContentKey.PatientCaseDetail).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 订单支付
	 */

	public void getOrderPay(int uid, String orderno, final int type) {
		// Requests the payment payload for order orderno and stores it in result_zhifubao. type 1
		// reads payresult as a string and type 2 as an object of seven fields. No flag is set, and
		// a null body is ignored.
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				try {
					if (jo != null) {
						if (jo.getInt("code") == 0) {
							// type 0 leaves result_zhifubao as it was.
							if (type == 0) {
								;
							} else if (type == 1) {// 1为支付宝，
								result_zhifubao = jo.getString("payresult");
							} else if (type == 2) {// 2为微信
								// Same seven fields in the same order as the recharge payload, so
								// the same code can consume both arrays.
								String[] payarr = new String[7];
								JSONObject jobj = jo.getJSONObject("payresult");
								payarr[0] = jobj.getString("appid");
								payarr[1] = jobj.getString("partnerid");
								payarr[2] = jobj.getString("prepayid");
								payarr[3] = jobj.getString("package");
								payarr[4] = jobj.getString("noncestr");
								payarr[5] = jobj.getString("timestamp");
								payarr[6] = jobj.getString("sign");
								result_zhifubao = payarr;
							}
							// Listeners run after the payload is stored, so they can read it at
							// once.
							OnMessageResponse(url, jo, status);
						} else {
							ToastView toast = new ToastView(mContext, jo.getString("message") + " ");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();
		map.put("uid", uid + "");
		// orderno is put in as given, without + "".
		map.put("orderno", orderno);
		map.put("type", type + "");
		cb.url(AppContentKey.OrderPay).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 个人中心-获取信用支付信息
	 */
	public static List<MyCardListModel> myCreditInfo_cardlist = new ArrayList<MyCardListModel>();
	public static List<MyCardJuanListModel> myCreditInfo_juanlist = new ArrayList<MyCardJuanListModel>();
	/**
	 * myCreditInfo_cardlist and myCreditInfo_juanlist hold the card and coupon lists of the credit
	 * reply, and myCreditInfo_jiuZhenRens_list holds its patientlist. All three are reassigned on
	 * success.
	 */
	public static List<UserJiuZhenRenModel> myCreditInfo_jiuZhenRens_list = new ArrayList<>();

	/**
	 * Loads the cards, coupons and patients that uid can use for product productid.
	 */
	public void getMyCreditInfo(int uid, int productid) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// The three lists are cleared and then replaced by new lists, so holders of
					// the old objects see them empty.
					myCreditInfo_cardlist.clear();
					myCreditInfo_juanlist.clear();
					myCreditInfo_jiuZhenRens_list.clear();
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							// Each array is mapped straight onto its model class.
							myCreditInfo_cardlist = JSONArray.parseArray(
									json.getJSONArray("cardlist").toJSONString(), MyCardListModel.class);
							myCreditInfo_juanlist = JSONArray.parseArray(
									json.getJSONArray("couponlist").toJSONString(), MyCardJuanListModel.class);
							myCreditInfo_jiuZhenRens_list = JSONArray.parseArray(
									json.getJSONArray("patientlist").toJSONString(), UserJiuZhenRenModel.class);
							OnMessageResponse(url, jo, status);
						} else {
							ToastView toast = new ToastView(mContext, jo.getString("message") + " ");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> map = ResUtil.getParams();
		map.put("uid", uid + "");
		map.put("productid", productid + "");
		cb.url(AppContentKey.MyCreditInfo).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 添加就诊人
	 */
	public static boolean isadd = false;

	/**
	 * Adds a patient under uid. birthday is sent only when it contains dashes, which are removed.
	 */
	public void setPatientAdd(String uid, String name, int sex, String birthday, String idcard, String mobile,
							  String relation, int isdefault, String bloodtype, int cardtype) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Reset on each non-null reply before the code check.
					isadd = false;
					try {
						if (jo.getInt("code") == 0) {
							isadd = true;
							OnMessageResponse(url, jo, status);
						} else {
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
		Map<String, String> map = ResUtil.getParams();
		map.put("uid", uid);
		map.put("name", name);
		map.put("sex", sex + "");
		// A birthday without dashes is not sent at all.
		if (birthday.contains("-")) {
			birthday = birthday.replace("-", "");
			map.put("birthday", birthday + "");
		}

		map.put("idcard", idcard);
		map.put("mobile", mobile);
		map.put("relation", relation);
		map.put("isdefault", isdefault + "");
		map.put("bloodtype", bloodtype + "");
		// cardtype and isdefault are ints sent as text. bloodtype is a String, and + "" turns a
		// null into the text null.
		map.put("cardtype", cardtype + "");
		cb.url(AppContentKey.PatientAdd).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 编辑就诊人
	 */
	public static boolean isudpate = false;

	/**
	 * Edits patient pid with the same fields as setPatientAdd. The outcome goes to isudpate.
	 */
	public void setPatientUpdate(String pid, String name, int sex, String birthday, String idcard, String mobile,
			String relation, int isdefault, String bloodtype, int cardtype) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Cleared first so the flag reflects only this reply.
					isudpate = false;
					try {
						if (jo.getInt("code") == 0) {
							isudpate = true;
							OnMessageResponse(url, jo, status);
						} else {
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
		Map<String, String> map = ResUtil.getParams();
		map.put("pid", pid);
		map.put("name", name);
		map.put("sex", sex + "");
		// As in the add request, a birthday with no dash is left out of the request.
		if (birthday.contains("-")) {
			birthday = birthday.replace("-", "");
			map.put("birthday", birthday + "");
		}
		map.put("idcard", idcard);
		map.put("mobile", mobile);
		map.put("relation", relation);
		map.put("isdefault", isdefault + "");
		map.put("bloodtype", bloodtype + "");
		map.put("cardtype", cardtype + "");
		cb.url(AppContentKey.PatientUpdate).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 获取未完成的订单
	 */
	public static List<MyOrderListModel> orderListModels_shouye = new ArrayList<MyOrderListModel>();

	/**
	 * Loads the user's unfinished orders into orderListModels_shouye, replacing the list on each
	 * non-null reply.
	 */
	public void getMyUnCompleteOrderList(int uid) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Cleared before the code check, so a failed reply leaves it empty.
					orderListModels_shouye.clear();
					try {
						if (jo.getInt("code") == 0) {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							List<MyOrderListModel> list = JSONArray.parseArray(
									json.getJSONArray("orderlist").toJSONString(), MyOrderListModel.class);
							// Copied into the shared list object in reply order.
							for (int i = 0; i < list.size(); i++) {
								orderListModels_shouye.add(list.get(i));
							}

							OnMessageResponse(url, jo, status);
						} else {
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
		Map<String, String> map = ResUtil.getParams();
		map.put("uid", uid + "");
		cb.url(AppContentKey.MyUnCompleteOrderList).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 意见反馈
	 */
	public static boolean isFeedback = false;

	/**
	 * Sends feedback text with a mobile number and a name. isFeedback is true only on code 0.
	 */
	public void setFeedback(String mobile, String name, String content) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Reset on each non-null reply.
					isFeedback = false;
					try {
						if (jo.getInt("code") == 0) {
							isFeedback = true;
							OnMessageResponse(url, jo, status);
						} else {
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
		Map<String, String> map = ResUtil.getParams();
		map.put("mobile", mobile + "");
		map.put("name", name + "");
		map.put("content", content + "");
		cb.url(AppContentKey.Feedback).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 编辑患者的婚育史
	 */
	public static boolean isPatientMaritalUpdate = false;

	/**
	 * Saves the marital history text for patient pid. Success sets isPatientMaritalUpdate.
	 */
	public void getPatientMaritalUpdate(int pid, String content) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Cleared before the code check.
					isPatientMaritalUpdate = false;
					try {
						if (jo.getInt("code") == 0) {
							isPatientMaritalUpdate = true;
							OnMessageResponse(url, jo, status);
						} else {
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
		Map<String, String> map = ResUtil.getParams();
		map.put("pid", pid + "");
		map.put("content", content + "");
		cb.url(AppContentKey.PatientMaritalUpdate).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 编辑患者的家族史
	 */
	public static boolean isPatientFamilyHistoryUpdate = false;

	/**
	 * Saves the family history text for patient pid. Success sets isPatientFamilyHistoryUpdate.
	 */
	public void getPatientFamilyHistoryUpdate(int pid, String content) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Reset on every non-null reply.
					isPatientFamilyHistoryUpdate = false;
					try {
						if (jo.getInt("code") == 0) {
							isPatientFamilyHistoryUpdate = true;
							OnMessageResponse(url, jo, status);
						} else {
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
		Map<String, String> map = ResUtil.getParams();
		map.put("pid", pid + "");
		map.put("content", content + "");
		cb.url(AppContentKey.PatientFamilyHistoryUpdate).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 编辑患者的过敏史
	 */
	public static boolean isPatientAllergyUpdate = false;

	/**
	 * Saves the allergy text for patient pid. Success sets isPatientAllergyUpdate.
	 */
	public void getPatientAllergyUpdate(int pid, String content) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Cleared first so a failure leaves it false.
					isPatientAllergyUpdate = false;
					try {
						if (jo.getInt("code") == 0) {
							isPatientAllergyUpdate = true;
							OnMessageResponse(url, jo, status);
						} else {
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
		Map<String, String> map = ResUtil.getParams();
		map.put("pid", pid + "");
		map.put("content", content + "");
		cb.url(AppContentKey.PatientAllergyUpdate).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 编辑患者的习惯
	 */
	public static boolean isPatientBabitUpdate = false;

	/**
	 * Saves the habit text for patient pid. Success sets isPatientBabitUpdate.
	 */
	public void getPatientBabitUpdate(int pid, String content) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					// Reset before the code check.
					isPatientBabitUpdate = false;
					try {
						if (jo.getInt("code") == 0) {
							isPatientBabitUpdate = true;
							OnMessageResponse(url, jo, status);
						} else {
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
		Map<String, String> map = ResUtil.getParams();
		map.put("pid", pid + "");
		map.put("content", content + "");
		cb.url(AppContentKey.PatientBabitUpdate).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 门诊挂号费用查看
	 */
	public static PriceObjModel priceObjModel;

	/**
	 * Loads clinic prices: a page url plus the appoint and noappoint price models.
	 */
	public void getGetMedicalClinic() {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					try {
						if (jo.getInt("code") == 0) {
							// Only a code 0 reply replaces the model. On failure, the previous
							// prices stay readable.
							priceObjModel = null;
							priceObjModel = new PriceObjModel();
							// url is read with org.json before the fastjson re-parse, and a
							// missing key throws before anything is built.
							String url_str = jo.getString("url");
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							com.alibaba.fastjson.JSONObject jsonObject = json.getJSONObject("noappoint");
							PriceModel noappoints = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toJSONString(),PriceModel.class);
							// appoint and noappoint are mapped onto the same PriceModel class and
							// stored side by side.
							com.alibaba.fastjson.JSONObject jsonObject1 = json.getJSONObject("appoint");
							PriceModel appoints = com.alibaba.fastjson.JSONObject.parseObject(jsonObject1.toJSONString(),PriceModel.class);
							priceObjModel.setUrl(url_str);
							priceObjModel.setModel_appoint(appoints);
							priceObjModel.setModel_noappoint(noappoints);
							OnMessageResponse(url, jo, status);
						} else {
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
		Map<String, String> map = ResUtil.getParams();
		cb.url(AppContentKey.GetMedicalClinic).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 住院费用查看
	 */
	public void getGetMedicalHospital() {
		// Loads hospital prices in the same shape as clinic prices, into the same priceObjModel.
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					try {
						if (jo.getInt("code") == 0) {
							// As in the clinic request, the model is replaced only after a code 0
							// reply.
							priceObjModel = null;
							priceObjModel = new PriceObjModel();
							String url_str = jo.getString("url");
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject("" + jo);
							com.alibaba.fastjson.JSONObject jsonObject = json.getJSONObject("noappoint");
							PriceModel noappoints = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toJSONString(),PriceModel.class);
							com.alibaba.fastjson.JSONObject jsonObject1 = json.getJSONObject("appoint");
							PriceModel appoints = com.alibaba.fastjson.JSONObject.parseObject(jsonObject1.toJSONString(),PriceModel.class);
							// The url and both price models are set together before listeners run.
							priceObjModel.setUrl(url_str);
							priceObjModel.setModel_appoint(appoints);
							priceObjModel.setModel_noappoint(noappoints);
							OnMessageResponse(url, jo, status);
						} else {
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
		Map<String, String> map = ResUtil.getParams();
		cb.url(AppContentKey.GetMedicalHospital).type(JSONObject.class).method(AQuery.METHOD_POST)
				.params(ResUtil.encryParams(map));
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 上传门诊记录
	 */
	public static boolean isPatientCaseAdd = false;

	/**
	 * Uploads a new clinic record with three image lists. Text fields are encrypted first, then
	 * each image is added as a file keyed by its path.
	 */
	public void setPatientCaseAdd(List<ImageItem> mDataList_1, List<ImageItem> mDataList_2, List<ImageItem> mDataList_3,
			int uid, int pid, String time, String hospital, String department, String doctor, String maincontent,
			String result, String medic, String advice) {

		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					isPatientCaseAdd = false;
					try {
						if (jo.getInt("code") == 0) {
							isPatientCaseAdd = true;
							OnMessageResponse(url, jo, status);
						} else {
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
		Map<String, Object> map = ResUtil.CTgetParams();

		map.put("uid", uid + "");
		map.put("pid", pid + "");
		// time is sent only when it had dashes, with every dash removed.
		if (time.contains("-")) {
			map.put("time", time.replace("-", ""));
		}
		map.put("hospital", hospital + "");
		map.put("department", department + "");
		map.put("doctor", doctor + "");
		map.put("maincontent", maincontent + "");
		map.put("result", result + "");
		map.put("medic", medic + "");
		map.put("advice", advice + "");

		// Counts per list, with a fixed 0 in the second slot. For example, lists of 2, 0 and 3
		// images give 2_0_0_3.
		String imgconfig = mDataList_1.size() + "_" + 0 + "_" + mDataList_2.size() + "_" + mDataList_3.size();
		map.put("imgconfig", imgconfig + "");

		// Encrypted before any file is added, so the files travel next to the encrypted fields.
		map = ResUtil.CTencryParams(map);
		// The lists are added in order 1, 2, 3, each preferring the compressed path over the
		// source path.
		for (int i = 0; i < mDataList_1.size(); i++) {
			String picPath = mDataList_1.get(i).thumbnailPath; // 压缩后的图片地址
			if (!StringHelper.isNullOrEmpty(picPath)) {
				map.put(picPath, new File(picPath)); // 有的话添加进请求
			} else { // 没有的话就用未压缩的
				picPath = mDataList_1.get(i).sourcePath;
				if (!StringHelper.isNullOrEmpty(picPath)) {
					map.put(picPath, new File(picPath)); // 有的话添加进请求
				} else { // 再没有的话给出提示
					ToastView toast = new ToastView(mContext, "上传失败,获取图片有误");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// One image with no path in any list stops the whole upload, and nothing is
					// sent.
					return;
				}
			}
		}

		// The second list, added after the first one, with the same path rules.
		for (int i = 0; i < mDataList_2.size(); i++) {
			String picPath = mDataList_2.get(i).thumbnailPath; // 压缩后的图片地址
			if (!StringHelper.isNullOrEmpty(picPath)) {
				map.put(picPath, new File(picPath)); // 有的话添加进请求
			} else { // 没有的话就用未压缩的
				picPath = mDataList_2.get(i).sourcePath;
				if (!StringHelper.isNullOrEmpty(picPath)) {
					map.put(picPath, new File(picPath)); // 有的话添加进请求
				} else { // 再没有的话给出提示
					ToastView toast = new ToastView(mContext, "上传失败,获取图片有误");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
			}
		}

		// The third list, added last.
		for (int i = 0; i < mDataList_3.size(); i++) {
			String picPath = mDataList_3.get(i).thumbnailPath; // 压缩后的图片地址
			if (!StringHelper.isNullOrEmpty(picPath)) {
				map.put(picPath, new File(picPath)); // 有的话添加进请求
			} else { // 没有的话就用未压缩的
				picPath = mDataList_3.get(i).sourcePath;
				if (!StringHelper.isNullOrEmpty(picPath)) {
					map.put(picPath, new File(picPath)); // 有的话添加进请求
				} else { // 再没有的话给出提示
					ToastView toast = new ToastView(mContext, "上传失败,获取图片有误");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
			}
		}

		// The mixed map of encrypted fields and files goes to params as it is.
		cb.url(AppContentKey.PatientCaseAdd).type(JSONObject.class).method(AQuery.METHOD_POST).params(map);
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 编辑门诊记录
	 */
	public static boolean isPatientCaseUpdate = false;

	/**
	 * Edits clinic record caseid. In each of the three lists, images marked 20 are sent as path
	 * strings and the rest are uploaded as files.
	 */
	public void setPatientCaseUpdate(List<ImageItem> mDataList_1, List<ImageItem> mDataList_2,
			List<ImageItem> mDataList_3, int caseid, String time, String hospital, String department, String doctor,
			String maincontent, String result, String medic, String advice) {
		CtCallback<JSONObject> cb = new CtCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				A_AllItenJson.this.callback(url, jo, status);
				if (jo != null) {
					isPatientCaseUpdate = false;
					try {
						if (jo.getInt("code") == 0) {
							isPatientCaseUpdate = true;
							OnMessageResponse(url, jo, status);
						} else {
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
		Map<String, Object> map = ResUtil.CTgetParams();

		// caseid identifies the record, and no uid is sent.
		map.put("caseid", caseid + "");
		if (time.contains("-")) {
			map.put("time", time.replace("-", ""));
		}
		map.put("hospital", hospital + "");
		map.put("department", department + "");
		map.put("doctor", doctor + "");
		map.put("maincontent", maincontent + "");
		map.put("result", result + "");
		map.put("medic", medic + "");
		map.put("advice", advice + "");

		// id 为 20 的是已上传的图片，只传路径；其余为新图片
		String imgpath_1 = "";
		String imgpath_2 = "";
		String imgpath_3 = "";
		// The counts cover only new images, one per list, and feed imgconfig below.
		int count_1 = 0;
		int count_2 = 0;
		int count_3 = 0;
		for (int i = 0; i < mDataList_1.size(); i++) {
			if (mDataList_1.get(i).getId() == 20) {
				// Kept paths are put in front, so the order reverses. For example, paths a then b
				// give b_a_.
				imgpath_1 = mDataList_1.get(i).getSourcePath() + "_" + imgpath_1;
			} else {
				count_1++;
			}
		}
		if (!StringHelper.isNullOrEmpty(imgpath_1)) {
			// The trailing underscore is cut, so b_a_ becomes b_a.
			imgpath_1 = imgpath_1.substring(0, imgpath_1.length() - 1);
		}
		map.put("imgpath1", imgpath_1 + "");

		for (int i = 0; i < mDataList_2.size(); i++) {
			if (mDataList_2.get(i).getId() == 20) {
				imgpath_2 = mDataList_2.get(i).getSourcePath() + "_" + imgpath_2;
			} else {
				count_2++;
			}
		}
		if (!StringHelper.isNullOrEmpty(imgpath_2)) {
			imgpath_2 = imgpath_2.substring(0, imgpath_2.length() - 1);
		}
		// The kept paths of the second list are sent under the key imgpath3.
		map.put("imgpath3", imgpath_2 + "");

		for (int i = 0; i < mDataList_3.size(); i++) {
			if (mDataList_3.get(i).getId() == 20) {
				imgpath_3 = mDataList_3.get(i).getSourcePath() + "_" + imgpath_3;
			} else {
				count_3++;
			}
		}
		if (!StringHelper.isNullOrEmpty(imgpath_3)) {
			imgpath_3 = imgpath_3.substring(0, imgpath_3.length() - 1);
		}
		// The kept paths of the third list are sent under imgpath4.
		map.put("imgpath4", imgpath_3 + "");

		// Built from the new-image counts, not the list sizes. For example, three items with one
		// marked 20 give a count of 2 for that list.
		String imgconfig = count_1 + "_" + 0 + "_" + count_2 + "_" + count_3;
		map.put("imgconfig", imgconfig + "");

		// Encrypted before the files are attached, as in the add request.
		map = ResUtil.CTencryParams(map);
		for (int i = 0; i < mDataList_1.size(); i++) {
			// Only unmarked images are attached, matching count_1.
			if (mDataList_1.get(i).getId() != 20) {
				String picPath = mDataList_1.get(i).thumbnailPath; // 压缩后的图片地址
				if (!StringHelper.isNullOrEmpty(picPath)) {
					map.put(picPath, new File(picPath)); // 有的话添加进请求
				} else { // 没有的话就用未压缩的
					picPath = mDataList_1.get(i).sourcePath;
					if (!StringHelper.isNullOrEmpty(picPath)) {
						map.put(picPath, new File(picPath)); // 有的话添加进请求
					} else { // 再没有的话给出提示
						ToastView toast = new ToastView(mContext, "上传失败,获取图片有误");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						// A new image with no usable path cancels the whole update.
						return;
					}
				}
			}
		}

		for (int i = 0; i < mDataList_2.size(); i++) {
			// Same rule for the second list, matching count_2.
			if (mDataList_2.get(i).getId() != 20) {
				String picPath = mDataList_2.get(i).thumbnailPath; // 压缩后的图片地址
				if (!StringHelper.isNullOrEmpty(picPath)) {
					map.put(picPath, new File(picPath)); // 有的话添加进请求
				} else { // 没有的话就用未压缩的
					picPath = mDataList_2.get(i).sourcePath;
					if (!StringHelper.isNullOrEmpty(picPath)) {
						map.put(picPath, new File(picPath)); // 有的话添加进请求
					} else { // 再没有的话给出提示
						ToastView toast = new ToastView(mContext, "上传失败,获取图片有误");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				}
			}

		}

		for (int i = 0; i < mDataList_3.size(); i++) {
			// Same rule for the third list, matching count_3.
			if (mDataList_3.get(i).getId() != 20) {
				String picPath = mDataList_3.get(i).thumbnailPath; // 压缩后的图片地址
				if (!StringHelper.isNullOrEmpty(picPath)) {
					map.put(picPath, new File(picPath)); // 有的话添加进请求
				} else { // 没有的话就用未压缩的
					picPath = mDataList_3.get(i).sourcePath;
					if (!StringHelper.isNullOrEmpty(picPath)) {
						map.put(picPath, new File(picPath)); // 有的话添加进请求
					} else { // 再没有的话给出提示
						ToastView toast = new ToastView(mContext, "上传失败,获取图片有误");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				}
			}
		}

		// Sends the combined map of fields and files with POST.
		cb.url(AppContentKey.PatientCaseUpdate).type(JSONObject.class).method(AQuery.METHOD_POST).params(map);
		MyProgressDialog mPro = new MyProgressDialog(mContext, "请稍后...");
		aq.progress(mPro.mDialog).ajax(cb);
	}
}

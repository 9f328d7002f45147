/*
 * Collects constants shared across the app: a settings key, two integer type codes, broadcast and
 * payment strings, a phone-number pattern and a long list of server endpoint names. Each endpoint
 * name holds a string equal to its own field name. Its existing comments show it used as a URL
 * path segment, sometimes followed by an id or a query string. Response handlers, such as the
 * discover fragment's, recognise which request finished by testing whether the URL ends with one
 * of these names. A URL ending in MyDoctorDetail therefore also passes a check for DoctorDetail.
 * The endpoint names are static but not final, so they are read at run time and any class could
 * reassign them.
 */
package com.veldaria.appli;

/**
 * 分类内容.
 * 
 * 
 */

public class AppContentKey {
	/**
	 * 存放 版本信息 的Key.
	 */
	public static final String SETTING_VERSION_NAME = "version_name";
	/**
	 * Computed at compile time as 1280 + 1, so it equals 1281. As a static final int it is inlined
	 * into every class that reads it, so changing it means rebuilding those classes too.
	 */
	public static final int TYPE_OF_CFG_DISTANCE = 1280 + 1;
	/**
	 * Built the same way as the constant above: 256 + 1 gives 257, again inlined at compile time
	 * wherever it is read.
	 */
	public static final int TYPE_OF_USER = 256 + 1;
	/**
	 * 广播标识.
	 */
	public static final String BOARDCAST_FLAG_LOC = "com.nsy.ecar.android.service.loc";
	/**
	 * Like the location flag above, these flags are compared only as whole strings, so each value
	 * must stay distinct from the others.
	 */
	public static final String BOARDCAST_FLAG_USER_AUTH = "com.nsy.ecar.android.user.auth";
	public static final String BOARDCAST_FLAG_WX_PAY = "com.nsy.ecar.android.pay.wx";
	public static final String BOARDCAST_FLAG_WX_SHARE = "com.nsy.ecar.android.share.wx";
	/**
	 * These static final strings are inlined at compile time like the integers above, so editing
	 * one requires rebuilding every class that reads it.
	 */
	public static final String PAY_RESULT = "pay_result";
	public static final String PAY_RESULT_OK = "pay_ok";
	public static final String PAY_RESULT_NO = "pay_no";
	public static final String APP_ID = "YOUR_WX_APP_ID";
	
	/**
	 * The pattern accepts exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more
	 * digits. So 13812345678 matches and 12812345678 fails on its second digit. With
	 * String.matches the whole input must fit, so surrounding spaces or a leading plus sign are
	 * rejected. With Matcher.find it would also match inside a longer string. The field is not
	 * final, so reassigning it changes validation everywhere it is read.
	 */
	public static String telRegex ="[1][34578]\\d{9}";//验证手机号码
	/**
	 * 地区查询
	 */
	public static String Find="Find";

	/**
	 * 注册时 获取验证码
	 */
	public static String GetCode="GetCode";

	/**
	 * 登陆
	 */
	public static String Login="Login";

	/**
	 * 上传头像
	 */
	public static String UserHeadImgUpload="UserHeadImgUpload";

	/**
	 * 编辑我
	 */
	public static String UpdateUser="UpdateUser";

	/**
	 * 意见反馈
	 */
	public static String Feedback="Feedback";

	/**
	 * 获取用户信息
	 */
	public static String GetUser="GetUser";

	/**
	 * 我的患者列表
	 */
	public static String PatientList="PatientList";

	/**
	 * 患者详情
	 */
	public static String PatientDetail="PatientDetail";

	/**
	 * 添加患者
	 */
	public static String PatientAdd="PatientAdd";

	/**
	 * 删除患者
	 */
	public static String PatientDel="PatientDel";

	/**
	 * 编辑患者
	 */
	public static String PatientUpdate="PatientUpdate";

	/**
	 * 消息列表
	 */
	public static String MyMessageList="MyMessageList";

	/**
	 * 删除消息
	 */
	public static String MyMessageDel="MyMessageDel";

	/**
	 * 消息详情 http://..../MyMessageDetail/1
	 */
	public static String MyMessageDetail="MyMessageDetail";

	/**
	 * 收益明细
	 */
	public static String MyAmountLog="MyAmountLog";

	/**
	 * 消息设为已读
	 */
	public static String MessageReadStatusUpdate="MessageReadStatusUpdate";

	/**
	 * 快捷查询
	 */
	public static String QuickSearch="QuickSearch";

	/**
	 * 搜索医生
	 */
	public static String DoctorSearch="DoctorSearch";

	/**
	 * 查看医生详情
	 */
	public static String DoctorDetail="DoctorDetail";

	/**
	 * 查看我的医生详情
	 */
	public static String MyDoctorDetail="MyDoctorDetail";
	
	/**
	 * 基础数据表
	 */
	public static String BaseDataGet="BaseDataGet";
	
	/**
	 * 通过条件查询医生列表
	 * 
	 *  Get:/FindDoctor?name=&goodAt=&hospitalId=&order=&index=0
	 */
	public static String FindDoctor="FindDoctor";

	/**
	 * 通过条件查询医院列表
	 * 
	 *  Get:/HospitalSearch?name=&order=&index=0
	 */
	public static String HospitalSearch="HospitalSearch";

	/**
	 * 查看医院详情
	 * 
	 *  Get:/HospitalDetail/1
	 */
	public static String HospitalDetail="HospitalDetail";

	/**
	 * 首页信息描述
	 */
	public static String HomeInfoList="HomeInfoList";

	/**
	 * 病历列表
	 */
	public static String MyPatientCaseList="MyPatientCaseList";

	/**
	 * 增加一个病历
	 */
	public static String PatientCaseAdd="PatientCaseAdd";

	/**
	 * 删除一个病历
	 */
	public static String PatientCaseDel="PatientCaseDel";

	/**
	 * 更新一个病历
	 */
	public static String PatientCaseUpdate="PatientCaseUpdate";

	/**
	 * 查看个人病历详情
	 */
	public static String PatientCaseDetail="PatientCaseDetail";

	/**
	 * 检查列表
	 */
	public static String MyPatientExamList="MyPatientExamList";

	/**
	 * 添加一个检查
	 */
	public static String PatientExamAdd="PatientExamAdd";

	/**
	 * 删除一个检查
	 */
	public static String PatientExamDel="PatientExamDel";

	/**
	 * 更新一个检查
	 */
	public static String PatientExamUpdate="PatientExamUpdate";

	/**
	 * 查看检查详情
	 */
	public static String PatientExamDetail="PatientExamDetail";

	/**
	 * 婚育状况
	 */
	public static String PatientMaritalUpdate="PatientMaritalUpdate";

	/**
	 * 更新家族史
	 */
	public static String PatientFamilyHistoryUpdate="PatientFamilyHistoryUpdate";

	/**
	 * 更新过敏史
	 */
	public static String PatientAllergyUpdate="PatientAllergyUpdate";

	/**
	 * 更新个人习惯
	 */
	public static String PatientBabitUpdate="PatientBabitUpdate";

	/**
	 * 我的签约医生
	 */
	public static String MyDoctorList="MyDoctorList";

	/**
	 * 签约医生
	 */
	public static String MyDoctorAdd="MyDoctorAdd";

	/**
	 *  解约医生
	 */
	public static String MyDoctorDel="MyDoctorDel";

	/**
	 *  我的订单列表
	 */
	public static String MyOrderList="MyOrderList";

	/**
	 *  订单详情
	 */
	public static String OrderDetail="OrderDetail";

	/**
	 *  创建订单
	 */
	public static String CreateOrder="CreateOrder";

	/**
	 *  服务评价
	 */
	public static String OrderCommentAdd="OrderCommentAdd";

	/**
	 *  订单支付
	 */
	public static String OrderPay="OrderPay";

	/**
	 *  充值
	 */
	public static String CreateRechargeOrder="CreateRechargeOrder";
	

	/**
	 *  充值
	 */
	public static String RechargePay="RechargePay";

	/**
	 *  未完成订单
	 */
	public static String MyUnCompleteOrderList="MyUnCompleteOrderList";

	/**
	 *  取消订单
	 */
	public static String OrderCancel="OrderCancel";

	/**
	 *  导诊
	 */
	public static String GetIntelligentGuide="GetIntelligentGuide";

	/**
	 *  部位选择症状
	 */
	public static String GetSymptomList="GetSymptomList";

	/**
	 *  部位选择病症
	 */
	public static String GetBodyPartList="GetBodyPartList";

	/**
	 *  诊所症状查询
	 */
	public static String GetMedicalClinicList="GetMedicalClinicList";

	/**
	 *  医院病症查询
	 */
	public static String GetMedicalHospitalList="GetMedicalHospitalList";

	/**
	 *  套餐查询
	 */
	public static String GetPersonExamList="GetPersonExamList";

	/**
	 * 套餐详情
	 */
	public static String PersonExamDetail="PersonExamDetail";

	/**
	 * 我的优惠券
	 */
	public static String MyCouponList="MyCouponList";

	/**
	 * 绑定优惠券
	 */
	public static String CouponBind="CouponBind";

	/**
	 * 我的银行卡
	 */
	public static String MyCardList="MyCardList";

	/**
	 * 绑定银行卡
	 */
	public static String CardBind="CardBind";

	/**
	 * 银行卡详情
	 */
	public static String CardDetail="CardDetail";
	
	/**
	 * 信誉积分查询
	 */
	public static String MyCreditInfo="MyCreditInfo";
	
	/**
	 * 诊所查询
	 */
	public static String GetMedicalClinic="GetMedicalClinic";
	
	/**
	 * 医院查询
	 */
	public static String GetMedicalHospital="GetMedicalHospital";

}

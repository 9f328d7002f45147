/*
 * Serializable holder for the result of confirming an order submission: total amount, amount
 * already paid, order number, two payment-permission flags and a list of PayListModel entries.
 * Values arrive only through setters; nothing is computed or checked here.
 */
package com.veldaria.modelJson;

import java.io.Serializable;
import java.util.List;

/**
 * 确认是否提交订单 返回结果
 */
public class CreadeOrderResult implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * The public key strings repeat their own constant names as values; they are static and
	 * non-final, so every instance shares them.
	 */
	public static String CreadeOrderResult_orderno = "CreadeOrderResult_orderno";
	public static String CreadeOrderResult_amount = "CreadeOrderResult_amount";
	public static String CreadeOrderResult_paymoney = "CreadeOrderResult_paymoney";
	public static String CreadeOrderResult_alipay = "CreadeOrderResult_alipay";
	public static String CreadeOrderResult_wxpay = "CreadeOrderResult_wxpay";
	
	
	/**
	 * Amounts are plain ints with no unit conversion here; paymoney is stored independently and is
	 * never compared with amount.
	 */
	int amount;//int    订单金额
	int paymoney;//int    已支付的金额
	String orderno;//string    订单编号
	int alipay;//int    允许使用支付宝支付 0：不允许，1：允许
	int wxpay;//int    允许使用微信支付 0：不允许，1：允许
	/**
	 * Stays null until setPaylist is called.
	 */
	List<PayListModel> paylist;
	
	public List<PayListModel> getPaylist() {
		return paylist;
	}
	public void setPaylist(List<PayListModel> paylist) {
		this.paylist = paylist;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public int getAlipay() {
		return alipay;
	}
	public void setAlipay(int alipay) {
		this.alipay = alipay;
	}
	public int getWxpay() {
		return wxpay;
	}
	public void setWxpay(int wxpay) {
		this.wxpay = wxpay;
	}
	public int getPaymoney() {
		return paymoney;
	}
	public void setPaymoney(int paymoney) {
		this.paymoney = paymoney;
	}
	public String getOrderno() {
		return orderno;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	
	
}

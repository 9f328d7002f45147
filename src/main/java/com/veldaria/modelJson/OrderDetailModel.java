/*
 * Serializable order-detail holder that pairs one MyOrderListModel with the two payment-permission
 * flags; it only stores values set from outside.
 */
package com.veldaria.modelJson;

import java.io.Serializable;

/**
 * 我的订单详情 
 */
public class OrderDetailModel implements Serializable{
	private static final long serialVersionUID = 1L;
	
	int alipay;//int    允许使用支付宝支付 0：不允许，1：允许
	int wxpay;//int    允许使用微信支付 0：不允许，1：允许
	
	/**
	 * Null until setOrderListModel is called; the flags are kept separately from it.
	 */
	MyOrderListModel orderListModel;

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

	public MyOrderListModel getOrderListModel() {
		return orderListModel;
	}

	public void setOrderListModel(MyOrderListModel orderListModel) {
		this.orderListModel = orderListModel;
	}
	
	
}

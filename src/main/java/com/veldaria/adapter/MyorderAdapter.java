/*
 * Renders MyOrderListModel entries into c_myorderlist_item rows and turns taps on each row's
 * action buttons into calls on an OrderOperatorListener. getView fills the text fields and picks
 * the doctor-name text from the product id. It then sets the visibility of the cancel, pay, share
 * and pinglun buttons from the order status, and last attaches click handlers bound to that row's
 * position. The listener is set separately through setOperatorListener, and until then taps do
 * nothing. The fields orderno, payamount, Str_Serverstatus and orderstatus are overwritten on each
 * bind, so they hold only the last row bound.
 */
package com.veldaria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldaria.modelJson.MyOrderListModel;
import com.yigenzongygz.android.R;

import java.util.List;

public class MyorderAdapter extends BaseAdapter{

	private Context context;
	List<MyOrderListModel> data;
	MyOrderListModel orderListModel;
	/**
	 * Stays null until setOperatorListener is called, and each click handler checks for null
	 * before calling it.
	 */
	private OrderOperatorListener operatorListener;
	String Str_Serverstatus;
	String orderno;
	int payamount;
	int orderstatus;
	int balance;

	public void setOperatorListener(OrderOperatorListener operatorListener) {
		this.operatorListener = operatorListener;
	}

	public  MyorderAdapter(Context context,List<MyOrderListModel> data){
		this.context = context;
		this.data = data;

	}
	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
			return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int groupPosition, View convertView, ViewGroup arg2) {
		Holder hold;
		orderListModel = data.get(groupPosition);
		if(convertView==null){
			hold = new Holder();
			convertView = View.inflate(context, R.layout.c_myorderlist_item, null);
			hold.tv_serverstatus = (TextView) convertView.findViewById(R.id.tv_serverstatus);
			hold.tv_title_docname_or_fuwu = (TextView) convertView.findViewById(R.id.tv_title_docname_or_fuwu);
			hold.tv_docname_or_fuwu = (TextView) convertView.findViewById(R.id.tv_docname_or_fuwu);
			hold.tv_doctorname = (TextView) convertView.findViewById(R.id.tv_doctorname);
			hold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			hold.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			hold.tv_expectdate = (TextView) convertView.findViewById(R.id.tv_expectdate);
			hold.tv_payamount = (TextView) convertView.findViewById(R.id.tv_payamount);
			hold.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);
			hold.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
			hold.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
			hold.tv_pinglun = (TextView) convertView.findViewById(R.id.tv_pinglun);
			convertView.setTag(hold);
		}else{
			hold = (Holder) convertView.getTag();
		}
		orderno = orderListModel.getOrderno();
		payamount = orderListModel.getPayamount();
		Str_Serverstatus =orderListModel.getServerstatus();
		orderstatus =orderListModel.getOrderstatus();
		hold.tv_serverstatus.setText(Str_Serverstatus+"");
		// Product ids 1, 2, 4 and 6 show the order's doctor name. Any other id, such as 3 or 5,
		// shows a fixed text instead.
		int producttype = orderListModel.getProductid();
		
		// This label is set to the same fixed text on every row, whatever the product type.
		hold.tv_title_docname_or_fuwu.setText("医生姓名");
		if(producttype ==1||producttype ==2||producttype ==4||producttype ==6){
			hold.tv_docname_or_fuwu.setText(orderListModel.getDoctorname()+"");
		}else{
			hold.tv_docname_or_fuwu.setText("由医跟踪为您安排");
			
		}
		

		hold.tv_doctorname.setText(orderListModel.getSupername()+"");
		hold.tv_name.setText(orderListModel.getPatient()+"");
		hold.tv_date.setText(orderListModel.getDate());
		hold.tv_expectdate.setText(orderListModel.getExpectdate());
		// The int amount is shown right after the currency sign with no decimal formatting, so 150
		// becomes "￥150".
		hold.tv_payamount.setText("￥"+payamount);
		// Status decides which actions show. Status 1 shows cancel and pay. Statuses 2 to 5 show
		// only share, and cancel is INVISIBLE so it keeps its space. Status 6 shows share and
		// pinglun. Statuses 7 and 8 hide all four. Status 9 shows pay, with cancel INVISIBLE.
		if(orderstatus==1){
			hold.tv_cancel.setVisibility(View.VISIBLE);
			hold.tv_pay.setVisibility(View.VISIBLE);
			hold.tv_share.setVisibility(View.GONE);
			hold.tv_pinglun.setVisibility(View.GONE);
		}else if(orderstatus==2||orderstatus==3||orderstatus==4||orderstatus==5){
			hold.tv_cancel.setVisibility(View.INVISIBLE);
			hold.tv_pay.setVisibility(View.GONE);
			hold.tv_share.setVisibility(View.VISIBLE);
			hold.tv_pinglun.setVisibility(View.GONE);
		}else if(orderstatus==6){
			hold.tv_cancel.setVisibility(View.GONE);
			hold.tv_pay.setVisibility(View.GONE);
			hold.tv_share.setVisibility(View.VISIBLE);
			hold.tv_pinglun.setVisibility(View.VISIBLE);
		}else if(orderstatus==7||orderstatus==8){
			hold.tv_cancel.setVisibility(View.GONE);
			hold.tv_pay.setVisibility(View.GONE);
			hold.tv_share.setVisibility(View.GONE);
			hold.tv_pinglun.setVisibility(View.GONE);
		}else if(orderstatus==9){
			hold.tv_cancel.setVisibility(View.INVISIBLE);
			hold.tv_pay.setVisibility(View.VISIBLE);
			hold.tv_share.setVisibility(View.GONE);
			hold.tv_pinglun.setVisibility(View.GONE);
		}
		// Handlers are reattached on every bind, so a recycled view reports the position it shows
		// now rather than the one it was first created for.
		setOnclick(hold,groupPosition);
		return convertView;
	}
	
	
	
	private static class Holder{
		TextView tv_serverstatus;
		TextView tv_title_docname_or_fuwu;
		TextView tv_docname_or_fuwu;
		TextView tv_doctorname;
		TextView tv_name;
		TextView tv_date;
		TextView tv_expectdate;
		TextView tv_payamount;
		TextView tv_share;
		TextView tv_pinglun;
		TextView tv_cancel;
		TextView tv_pay;
	}
	/**
	 * Receives the order number, an action code, a balance and an amount. setOnclick sends code 0
	 * for cancel, 1 for pay, 2 for share and 3 for pinglun.
	 */
	public interface OrderOperatorListener{
		void onClick(String orderno,int TagValue,int balance,int payamount);
	}
	/**
	 * Each handler reads data.get(groupPosition) at click time, not the fields set in getView, so
	 * it uses the list as it stands when tapped. The balance argument is always 0.
	 */
	private void setOnclick(Holder hold,final int groupPosition){
		hold.tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(operatorListener!=null){
					operatorListener.onClick(data.get(groupPosition).getOrderno(),0,0,0);
				}	
			}
		});
		hold.tv_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				if(operatorListener!=null){
					// Only pay passes a nonzero amount: for an order with payamount 150 the call
					// is onClick(orderno, 1, 0, 150).
					operatorListener.onClick(data.get(groupPosition).getOrderno(), 1,0,data.get(groupPosition).getPayamount());
				}	
			}
		});
		hold.tv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				if(operatorListener!=null){
					operatorListener.onClick(data.get(groupPosition).getOrderno(), 2,0,0);
				}	
			}
		});
		hold.tv_pinglun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				if(operatorListener!=null){
					operatorListener.onClick(data.get(groupPosition).getOrderno(), 3,0,0);
				}	
			}
		});
	}
}

/*
 * Stores and restores small pieces of app state in Android SharedPreferences, with each group in
 * its own private preferences file. The four saveAndget methods share one pattern: a true flag
 * writes the given values with a synchronous commit and returns null, and a false flag reads them
 * back, giving missing keys as empty strings. Lists are flattened into a size key plus keys
 * suffixed with an index, and readers loop up to that stored size to rebuild them. Any object is
 * stored by Java serialization as an uppercase hex string in the FILENAME file, using the paired
 * bytesToHexString and StringToBytes.
 */
package com.veldaria.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.veldaria.appli.ygzApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SharedPfHelper {
	/**
	 * 保存和获取用户登录得信息
	 */
	public static String FILENAME="ygzUserInfo";
	/**
	 * Writes or reads the single loginName value in the save_Login_name file; flag is unboxed, so
	 * passing a null Boolean throws NullPointerException.
	 */
	public static String saveAndget_Login_name(Context context, String content, Boolean flag)
	{
		if(flag)
		{
			SharedPreferences settings = context.getSharedPreferences("save_Login_name",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("loginName", content);
			editor.commit();
			return null;
		}
		else
		{
			SharedPreferences settings = context.getSharedPreferences("save_Login_name",Context.MODE_PRIVATE);
			settings.getString("loginName","");
			return settings.getString("loginName","");
		}
	}
	
	
	/**
	 *保存和获取推送消息
	 */
	public static String saveAndget_tuisong(Context context, String content, Boolean flag)
	{
		if(flag)
		{
			SharedPreferences settings = context.getSharedPreferences("save_tuisong",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("tuisong", content);
			editor.commit();
			return null;
		}
		else
		{
			SharedPreferences settings = context.getSharedPreferences("save_tuisong",Context.MODE_PRIVATE);
			settings.getString("tuisong","");
			return settings.getString("tuisong","");
		}
	}
	
	
	/**
	 *保存和获取定位信息
	 */
	public static Map<String, String> saveAndget_location(Context context, String latitudeTem,
			String longitudeTem, String locationTem, String[] detailItemsTem, Boolean flag)
	{
		//获得调用和取得以某个常量为参数对应的共享参数文件，如果没有该文件，则创建该共享参数文件。
		//调用 Editor可以修改该共享参数文件的内容
		if(flag)
		{
			SharedPreferences settings = context.getSharedPreferences("save_location",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			
			editor.putString("latitude", latitudeTem);
			editor.putString("longitude", longitudeTem);
			editor.putString("location", locationTem);
			// detailItemsTem must not be null. The count goes first so the reader knows how many
			// indexed keys to fetch: three items write detailItemsSize=3 and detailItems0 to
			// detailItems2.
			editor.putInt("detailItemsSize", detailItemsTem.length);
			for (int i = 0; i < detailItemsTem.length; i++) {
				editor.putString("detailItems" + i, detailItemsTem[i]);
			}
			editor.commit();
			return null;
		}
		else
		{
			
			SharedPreferences settings = context.getSharedPreferences("save_location",Context.MODE_PRIVATE);
			
			Map<String, String> map = new HashMap<>();
			map.put("latitude",settings.getString("latitude","") );
			map.put("longitude",settings.getString("longitude","") );
			map.put("location",settings.getString("location","") );
			for (int i = 0; i < settings.getInt("detailItemsSize",0); i++) {
				settings.getString("detailItems" + i,"");
				map.put("detailItems" + i, settings.getString("detailItems" + i,""));
			}
			return map;		
		}
	}
	
	
	/**
	 *保存和获取和获取广告信息
	 */
	public static List<Map<String,Object>>  saveAndget_guanggao(Context context, List<Map<String,Object>> content,Boolean flag)
	{
		if(flag)
		{
			
			SharedPreferences settings = context.getSharedPreferences("save_guanggao",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// content and each of its maps must not be null, and only the name and url entries are
			// kept.
			editor.putInt("list_size", content.size());
			for (int i = 0; i < content.size(); i++) 
			{
				// String concatenation turns a missing or null entry into the text "null", and
				// that text is what the read path then returns.
				editor.putString("list_name" + i, ""+content.get(i).get("name"));
				editor.putString("list_url" + i, ""+content.get(i).get("url"));
			}
			editor.commit();
			return null;
		}
		else
		{
			List<Map<String,Object>> StringList = new ArrayList<Map<String,Object>>();
			SharedPreferences contentdata = context.getSharedPreferences("save_guanggao",Context.MODE_PRIVATE);
			int size = contentdata.getInt("list_size", 0);
			for(int i = 0; i < size; i++)
			{
				Map<String,Object> thisMap = new HashMap<String,Object>();
				thisMap.put("name", contentdata.getString("list_name" + i, ""));
				thisMap.put("url", contentdata.getString("list_url" + i, ""));
				StringList.add(thisMap);
			}
			return StringList;
			
		}
	}
	
	
	/***************************************************************/
	/**
	 *保存对象
	 */
	public static void saveObject(Context context, String key, Object obj) {
		// obj must be Serializable; otherwise writeObject throws NotSerializableException, an
		// IOException, which is caught here, so nothing is stored.
		try {
			SharedPreferences contentdata = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor sharedata = contentdata.edit();
			// 创建字节输出流
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// 创建对象输出流，并封装字节流
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// 将对象写入字节流
			oos.writeObject(obj);
			// 将字节流编码成十六进制字符串
			String hex = bytesToHexString(baos.toByteArray());
			sharedata.putString(key, hex);
			sharedata.commit();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("duxiang =====保存obj失败");
		}
	}

	/**
	 * Encodes each byte as two uppercase hex digits, zero-padded; null gives null and an empty
	 * array gives "". For bytes 0x0A and 0xFF the result is "0AFF".
	 */
	public static String bytesToHexString(byte[] bArray) {
		if (bArray == null) {
			return null;
		}
		if (bArray.length == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer(bArray.length);
		String sTemp;
		for (int i = 0; i < bArray.length; i++) {
			// Masking maps the signed byte to 0..255, so -1 becomes 255 and prints as "FF" after
			// upper-casing.
			sTemp = Integer.toHexString(0xFF & bArray[i]);
			if (sTemp.length() < 2)
				sb.append(0);
			sb.append(sTemp.toUpperCase());
		}
		return sb.toString();
	}
	

	
	// 获得Object
	public static Object readObject(Context context, String key) {
		// Returns the deserialized object stored under key, or null when the key is absent, its
		// value is empty, or reading fails with one of the caught exceptions.
		try {
			SharedPreferences contentdata = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);  
			if (contentdata.contains(key)) {  
				String hex = contentdata.getString(key, "");
				if (TextUtils.isEmpty(hex)) {// 文件中读取的缓存为空
					return null;
				}else{
					// 读取字节
					byte[] bytes = StringToBytes(hex);
					// 封装到字节流
					ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
					// 再次封装
					ObjectInputStream bis = new ObjectInputStream(bais);
					// 读取对象
					return bis.readObject();
				}	
            }  
			
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Inverse of bytesToHexString; the input is upper-cased and trimmed first, so lowercase hex is
	 * accepted. Returns null for an odd length or for any character outside 0-9 and A-F.
	 */
	public static byte[] StringToBytes(String data) {
		String hexString = data.toUpperCase().trim();
		if (hexString.length() % 2 != 0) {
			return null;
		}
		byte[] retData = new byte[hexString.length() / 2];
		// i also advances inside the body, so each pass consumes one pair and i / 2 is that pair's
		// byte index. For "0AFF", 0+10 goes to index 0, then 240+15=255 goes to index 1 as byte
		// -1.
		for (int i = 0; i < hexString.length(); i++) {
			char hex_char1 = hexString.charAt(i);
			int int_ch1;
			// 48 is '0' and 55 maps 'A'-'F' to 10-15; the first digit of a pair is the high
			// nibble, so it is multiplied by 16.
			if (hex_char1 >= '0' && hex_char1 <= '9')
				int_ch1 = (hex_char1 - 48) * 16; 
			else if (hex_char1 >= 'A' && hex_char1 <= 'F')
				int_ch1 = (hex_char1 - 55) * 16; 
			else
				return null;
			i++;
			char hex_char2 = hexString.charAt(i);
			int int_ch2;
			if (hex_char2 >= '0' && hex_char2 <= '9')
				int_ch2 = (hex_char2 - 48); 
			else if (hex_char2 >= 'A' && hex_char2 <= 'F')
				int_ch2 = hex_char2 - 55; 
			else
				return null;
			int int_ch = int_ch1 + int_ch2;
			retData[i / 2] = (byte) int_ch;
		}
		return retData;
	}




	
	
	/**
	 * 保存足迹
	 * @param context
	 * @param listStr
	 */
	@SuppressWarnings("unchecked")
	public static void save_listzuji(Context context, List<Map<String, String>> listStr) 
	{
		// The list that is saved comes from the application instance; the passed listStr value is
		// replaced and has no effect.
		listStr= ygzApplication.getInstance().returnListMap();
		SharedPreferences settings = context.getSharedPreferences("ct_zuji",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("listStr_size", listStr.size());
		
		for (int i = 0; i < listStr.size(); i++)
		{
			Map<String, String> thisMap = listStr.get(i);			
			// Only values are stored, under listStr_size{i}_{j} in the map's key-set order, so key
			// names are lost. Two single-entry maps write listStr_size=2, listStr_size0_0 and
			// listStr_size1_0.
			Set<String> set = thisMap.keySet();
			List<String> listSet = new ArrayList<String>();
			listSet.addAll(set); 
			for(int j = 0;j < listSet.size(); j ++)
			{
				editor.putString("listStr_size" + i + "_" +j, thisMap.get(listSet.get(j)));
			}
		}
		editor.commit();
	}
	
	/**
	 * 清除足迹缓存
	 * @param context
	 */
	public static void clear_listzuji(Context context) 
	{
		
			SharedPreferences settings = context.getSharedPreferences("ct_zuji",Context.MODE_PRIVATE);	
			 SharedPreferences.Editor clean = settings.edit();
			clean.clear();
			clean.commit();
	}
	
	/**
	 * 显示足迹
	 * @param context
	 * @return
	 */
	public static List<Map<String, String>> load_listzuji(Context context) 
	{
			// Rebuilds one map per saved entry but reads only slot 0 of each, keyed by the stored
			// key name; a missing slot yields a null value.
			List<Map<String, String>> StringList = new ArrayList<Map<String, String>>();
			SharedPreferences contentdata = context.getSharedPreferences("ct_zuji",Context.MODE_PRIVATE);
			int size = contentdata.getInt("listStr_size", 0);
			for(int i = 0; i < size; i++){
				Map<String, String> thisMap = new HashMap<String, String>();
				for(int j = 0;j < 1; j++)
				{
					thisMap.put("listStr_size" + i + "_" +j,  contentdata.getString("listStr_size" + i + "_" +j, null));
				}
				StringList.add(thisMap);
			}
			return StringList;
	}






}

/*
 * Stores and reads string values in the app-private preferences file "APPSHARE". Both methods open
 * that same file by name, so a value saved under a key is what a later read of that key returns.
 */
package com.EldaZo.SkeletonCard.Utility;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUitily {
	//写入
		public static void saveValue(Context context,String key,String values){

		     SharedPreferences sp = context.getSharedPreferences("APPSHARE",Context.MODE_PRIVATE);

		     SharedPreferences.Editor editor = sp.edit();

		     editor.putString(key, values);

		     // commit writes synchronously on the calling thread, so the value is on disk when
		     // saveValue returns.
		     editor.commit();
		 } 

		//读取，没有保存值时返回默认值
		 public static String getValue(Context context,String key,Object defaultObject){

		     SharedPreferences sp = context.getSharedPreferences("APPSHARE",Context.MODE_PRIVATE);

		     try {

		         // A default that is not a String, or a non-string value stored under the key,
		         // fails with ClassCastException, which the catch below replaces with a generic
		         // RuntimeException.
		         return sp.getString(key, (String)defaultObject);

		     } catch (RuntimeException e) {

		 throw new RuntimeException("get SharedPrefrences error!!");

		     }

		}
}

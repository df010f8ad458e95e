/*
 * Acts as a launcher trampoline. It picks a Unity player activity by API level, forwards the
 * launch extras to it and always finishes itself. Before that, it seeds the package-named
 * preferences file from the preference files named after each candidate activity, but only while
 * the package file is still empty.
 */
package com.ixsanix.unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import java.util.Map;

public class UnityPlayerProxyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] activityList = new String[]{
			"com.ixsanix.unity.UnityPlayerActivity",
			"com.ixsanix.unity.UnityPlayerNativeActivity"
		};
		// caution. This method works only when uninitialized session.
		copyPlayerPrefs(this, activityList);
		
		int ver = Build.VERSION.SDK_INT;
        // Gingerbread is API 9, so API 9 and above selects UnityPlayerNativeActivity (index 1),
        // and older devices select UnityPlayerActivity.
        int unity_ver_index = (ver < Build.VERSION_CODES.GINGERBREAD) ? 0 : 1;
		Class<?> unityActivityClass = null;
		try {
			unityActivityClass = Class.forName(activityList[unity_ver_index]);
			Intent intent = new Intent(UnityPlayerProxyActivity.this, unityActivityClass);
			
	        // Suppresses the transition, so the hand-off from this proxy is not seen.
	        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        
	        // Extras are copied only when present, because putExtras needs a non-null bundle.
	        Bundle bundle = getIntent().getExtras();
	        if(bundle != null)
	          intent.putExtras(bundle);
	        
	        startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not the class was found, so this proxy never stays on the back
			// stack. A missing class just leaves nothing started.
			finish();
		}
	}
	
	/**
	 * Returns at once if the package file already has any key, so existing values are never
	 * overwritten. Only Integer, Float and String values are copied; other types are skipped. The
	 * editor is committed after each source, and a later source overwrites keys shared with an
	 * earlier one.
	 */
	protected static void copyPlayerPrefs(Context context, String[] activityNameList) {
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
		Map<String, ?> sharedData = prefs.getAll();
		if (!sharedData.isEmpty()) {
			return;
		}
		
		SharedPreferences.Editor writer = prefs.edit();
		for (String activityName : activityNameList) {
			SharedPreferences baseContextPrefs = context.getSharedPreferences(activityName, Activity.MODE_PRIVATE);
			Map<String, ?> baseContextData = baseContextPrefs.getAll();
			if (baseContextData.isEmpty()) {
				continue;
			}
			
	        for (Map.Entry<String, ?> entry : baseContextData.entrySet()) {
	        	Object value = entry.getValue();
	        	Class<?> valueClass = value.getClass();
	        	if (valueClass == Integer.class) {
	        		writer.putInt(entry.getKey(), (Integer)value);
	        		continue;
	        	}
	        	else if (valueClass == Float.class) {
	        		writer.putFloat(entry.getKey(), (Float)value);
	        		continue;
	        	}
	        	else if (valueClass == String.class) {
	        		writer.putString(entry.getKey(), (String)value);
	        		continue;
	        	}
	        }
	        
	        writer.commit();
		}
	}
}

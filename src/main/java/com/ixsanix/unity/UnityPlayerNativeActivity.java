/*
 * When the activity is created, builds a UnityPlayer view through UnityUtil and makes it the whole
 * content. The player is kept in a protected field that subclasses can reach.
 */
package com.ixsanix.unity;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The game's Unity activity: UnityPlayerProxyActivity forwards here with its extras.
 */
public class UnityPlayerNativeActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mUnityPlayer = UnityUtil.createUnityPlayer(this);
		setContentView(mUnityPlayer);
	}
}

/*
 * STAND-IN for the Unity engine's player (com.unity3d.player.UnityPlayer), which only a Unity build
 * ships. It holds just what this project calls: the current activity, UnitySendMessage and a
 * one-Context constructor. It renders nothing; it is an empty view, and the messages sent to the
 * game are kept in SENT_MESSAGES for a run to read.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** The activity the player was created with, as the engine sets it. */
    public static Activity currentActivity;

    /** Each UnitySendMessage call as {gameObject, method, message}, oldest first. */
    public static final List<String[]> SENT_MESSAGES = new ArrayList<String[]>();

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        SENT_MESSAGES.add(new String[]{gameObject, method, message});
    }
}

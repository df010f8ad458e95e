/*
 * Bridges a Unity game to the SDK on Android: Unity code calls these public methods, which either
 * return SDK state as Gson-built JSON strings or start activities, dialogs and browser intents on
 * UnityPlayer.currentActivity. Payment outcomes come back asynchronously. openPayment registers a
 * payment listener, and its callbacks go through handleWebViewEvent. That method wraps the outcome
 * with the caller's subject id and sends it as JSON to the game object named at construction, via
 * the OnWebViewResult message. Listeners that reach onCreatePayment are recorded so that tearDown
 * can detach any still attached.
 */
package com.ixsanix.unity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.app.IxsanixAboutActivity;
import com.ixsanix.game.sdk.app.IxsanixGoldActivity;
import com.ixsanix.game.sdk.app.IxsanixPaymentActivity;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.core.api.config.SocialApiEndpointConfig;
import com.ixsanix.game.sdk.download.DownloadClient;
import com.ixsanix.game.sdk.download.DownloadRequest;
import com.ixsanix.game.sdk.event.IxsanixEventBase;
import com.ixsanix.game.sdk.event.IxsanixEventPayment;
import com.ixsanix.game.sdk.util.IxsanixUtil;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EventListener;
import java.util.List;
import java.util.Map;

import oauth.signpost.OAuthConsumer;

public class NativePlugin {
	/**
	 * Receiver of every OnWebViewResult message; set once in the constructor.
	 */
	private String mUnityGameObjectName;
	
	/**
	 * Filled only from onCreatePayment, and emptied only by tearDown.
	 */
	private List<EventListener> mWebViewEventListeners = new ArrayList<EventListener>();
	
	public NativePlugin(String unityGameObjectName) {
		mUnityGameObjectName = unityGameObjectName;
	}
	
	public void setUp() {
		
	}
	
	/**
	 * Detaches every recorded payment listener from the SDK and then clears the list, so a payment
	 * still open at teardown can no longer report to Unity.
	 */
	public void tearDown() {		
		for (EventListener listener : mWebViewEventListeners) {
			if (listener instanceof IxsanixEventPayment.PaymentEventListener) {
				IxsanixEventPayment.removeEventListener((IxsanixEventPayment.PaymentEventListener)listener);
			}
		}
		
		mWebViewEventListeners.clear();
	}
	
	/**
	 * Serializes the current user id and the OAuth consumer's token and token secret, nested under
	 * accessToken. securityToken is never assigned here, and Gson by default omits null fields, so
	 * the result has the form {"userId":…,"accessToken":{"token":…,"tokenSecret":…}}.
	 */
	public String getLoginInfoAsJson() {
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.userId = IxsanixSdkCore.getSettings().getUserId();
		AccessToken accessToken = new AccessToken();
		OAuthConsumer consumer = IxsanixSdkCore.getConsumer();
		accessToken.token = consumer.getToken();
		accessToken.tokenSecret = consumer.getTokenSecret();
		loginInfo.accessToken = accessToken;
		return new Gson().toJson(loginInfo);
	}
	
	/**
	 * Gathers the app id, game name, environment and development flag from the SDK settings, and
	 * the version code and update flag from the application context. It adds the consumer key and
	 * secret and returns one JSON object. oauthSignaturePublicKey is left null, so Gson drops it
	 * from the output.
	 */
	public String getSdkSettingsAsJson() {
		SdkSettings sdkSettings = new SdkSettings();
		sdkSettings.appId = IxsanixSdk.getSettings().getAppId();
		sdkSettings.gameName = IxsanixSdk.getSettings().getGameName();
		sdkSettings.environment = IxsanixSdk.getSettings().getEnvironment();
		sdkSettings.isDevelopmentMode = IxsanixSdk.getSettings().isDevelopmentMode();
		sdkSettings.versionCode = IxsanixUtil.getVersionCode(IxsanixApplication.getContext());
		sdkSettings.canUpdate = IxsanixUtil.checkUpdateVersion(IxsanixApplication.getContext());		
		OAuthConsumer consumer = IxsanixSdkCore.getConsumer();
		sdkSettings.consumerKey = consumer.getConsumerKey();
		sdkSettings.consumerSecret = consumer.getConsumerSecret();
		return new Gson().toJson(sdkSettings);
	}
	
	/**
	 * Copies the social API scheme, host and endpoint from the SDK core configuration without
	 * parsing anything.
	 */
	public String getSocialApiInfoAsJson() {
		ApiInfo apiInfo = new ApiInfo();
		SocialApiEndpointConfig apiConfig = IxsanixSdkCore.getSocialApiEndpoints();
		apiInfo.scheme = apiConfig.getScheme();
		apiInfo.host = apiConfig.getHost();
		apiInfo.endpoint = apiConfig.getEndpoint();
		
		return new Gson().toJson(apiInfo);
	}

	public String getCoreApiInfoAsJson() {
		ApiInfo apiInfo = new ApiInfo();
		Uri uri = Uri.parse(IxsanixUtil.getIxsanixApiEndpoint(IxsanixSdk.getSettings().getEnvironment()));
		apiInfo.scheme = uri.getScheme();
		apiInfo.host = uri.getHost();
		apiInfo.endpoint = uri.getPath();
		
		return new Gson().toJson(apiInfo);
	}
	
	/**
	 * Each of these menu openers passes a format whose %s openWebPage fills with the environment's
	 * domain.
	 */
	public void openIxsanixTop() {
		this.openWebPage("https://%s/home/");
	}
	
	/**
	 * Starts the gold store screen on top of the current Unity activity.
	 */
	public void openGoldStore() {
		Activity rootActivity = UnityPlayer.currentActivity;
		Intent intent = new Intent(rootActivity, IxsanixGoldActivity.class);
		rootActivity.startActivity(intent);
	}

	public void openFaq() {
		this.openWebPage("https://%s/support/");
	}

	public void openGameSupport() {
		this.openWebPage("https://%s/support/game-inquiries/");
	}

  public void openWebsiteContact() {
		this.openWebPage("https://%s/support/general-inquiries/");
  }

	public void openPaymentContact() {
		this.openWebPage("https://%s/support/payment-inquiries/");
	}

	public void openTermsOfUse() {
		this.openWebPage("https://%s/terms/");
	}

	/**
	 * The SDK name and version are set statically before the intent is sent, so they are already
	 * in place when the About screen starts.
	 */
	public void openAboutIxsanix() {
		Activity rootActivity = UnityPlayer.currentActivity;

		IxsanixAboutActivity.setIxsanixSDKName("Ixsanix Unity SDK");
		IxsanixAboutActivity.setIxsanixSDKVersion("1.0.3");

		Intent intent = new Intent(rootActivity, IxsanixAboutActivity.class);
		rootActivity.startActivity(intent);
	}

	private void openWebPage(String urlPathFormat) {
		String url = String.format(urlPathFormat,
				IxsanixUtil.getMenuDomain(IxsanixSdk.getSettings().getEnvironment(),
										 IxsanixSdk.getSettings().isAdult()));
		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		UnityPlayer.currentActivity.startActivity(intent);
	}
	
	/**
	 * Builds an update prompt showing the version config's description. Confirming downloads the
	 * configured update URL. On success the file is handed to the package installer and the
	 * current activity finishes; on cancel or failure the code only logs.
	 */
	public void openUpdateDialog() {
		
		final Activity activity = UnityPlayer.currentActivity;
		// The theme wrapper styles the dialog with the toolbar theme instead of the activity's own
		// theme.
		final AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.IxsanixToolbarTheme));
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.update_dialog_layout, activity.findViewById(R.id.update_dialog_root));
		TextView descriptionTextView = layout.findViewById(R.id.update_dialog_description);
		String description = IxsanixSdkCore.getVersionConfig().getDescription();
		descriptionTextView.setText(description);
		dialog.setView(layout);
		dialog.setTitle(R.string.update_title);
		// A null listener makes the negative button simply dismiss the dialog.
		dialog.setNegativeButton(activity.getString(R.string.download_cancel), null);

		dialog.setPositiveButton(R.string.update_run, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				DownloadRequest downloadRequest = new DownloadRequest();
				downloadRequest.setUrl(IxsanixSdkCore.getVersionConfig().getUpdateUrl());
				downloadRequest.setListener(new DownloadRequest.DownloadRequestListener() {
					@Override
					public void onSuccess(DownloadRequest downloadRequest) {
						Log.d("#### DownloadRequest Success");
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// The downloaded path becomes a file URI tagged with the APK MIME type, so
						// the system's package installer is chosen to open it.
						intent.setDataAndType(Uri.fromFile(new File(downloadRequest.getFilePath())),
								"application/vnd.android.package-archive");
						activity.startActivity(intent);
						// Finishing the activity clears the game screen while the installer runs.
						activity.finish();
					}

					@Override
					public void onCancel(DownloadRequest downloadRequest) {
						Log.d("#### DownloadRequest cancel");
					}

					@Override
					public void onFailed(DownloadRequest downloadRequest) {
						Log.d("#### DownloadRequest failed");
					}
				});
				DownloadClient.getInstance().startDownload(activity, downloadRequest);
			}
		});
		// Back presses and outside taps are ignored; only the two buttons close the prompt.
		dialog.setCancelable(false);

		// The dialog is built on the calling thread, but show is posted to the UI thread, where
		// dialogs must be shown.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.show();
			}
		});
	}
	
	/**
	 * Registers a listener bound to subjectId before starting the payment activity, so the new
	 * screen's events are not missed; the URL travels as the "URL" extra. Error, completion and
	 * cancellation each report once to Unity and then unregister the listener. onDestroyPayment
	 * only unregisters, so a screen closed without an outcome sends nothing.
	 */
	public void openPayment(final String url, final String subjectId) {
		IxsanixEventPayment.addEventListener(new IxsanixEventPayment.PaymentEventListener() {
			
			@Override
			public void onCreatePayment() {
				// Recorded so that tearDown can detach this listener if no outcome ever arrives.
				mWebViewEventListeners.add(this);
			}
			
			@Override
			public void onDestroyPayment() {
				IxsanixEventPayment.removeEventListener(this);
			}
			
			@Override
			public void onErrorPayment(Exception e) {
				handleWebViewEvent(subjectId, WebViewEventKind.FAILED, null, e);
				IxsanixEventPayment.removeEventListener(this);
			}
			
			@Override
			public void onCompletePayment(Map<String, Object> map) {
				handleWebViewEvent(subjectId, WebViewEventKind.SUCCEEDED, map);
				IxsanixEventPayment.removeEventListener(this);
			}

			@Override
			public void onCancelPayment(Map<String, Object> jsCallbackResponse) {
				handleWebViewEvent(subjectId, WebViewEventKind.CANCELLED, jsCallbackResponse);
				IxsanixEventPayment.removeEventListener(this);
			}
		});
		
		Activity rootActivity = UnityPlayer.currentActivity;
		Intent intent = new Intent(rootActivity, IxsanixPaymentActivity.class);
		intent.putExtra("URL", url);
		rootActivity.startActivity(intent);
	}
	
	/**
	 * Overload for outcomes with no exception, which leaves message null.
	 */
	private void handleWebViewEvent(final String subjectId, final int eventKind, final Map<String, Object> map) {
		handleWebViewEvent(subjectId, eventKind, map, null);
	}
	
	/**
	 * kind is one of the WebViewEventKind codes, and message is the exception's message. The map's
	 * KEY_RESULT entry goes to value if it is a String, or to values, as each item's toString, if
	 * it is a collection; any other type leaves both null. For example, SUCCEEDED with a result of
	 * ["a",1] sends {"subjectId":…,"webViewEvent":{"kind":1,"values":["a","1"]}}.
	 */
	private void handleWebViewEvent(final String subjectId, final int eventKind, final Map<String, Object> resultMap, final Exception e) {
		WebViewEvent webViewEvent = new WebViewEvent();
		webViewEvent.kind = eventKind;
		webViewEvent.message = (e != null) ? e.getMessage() : null;
		
		Object result = (resultMap != null) ? resultMap.get(IxsanixEventBase.KEY_RESULT) : null;

		if (result instanceof String) {
			webViewEvent.value = (String) result;
		} else if (result instanceof Collection<?>) {
			List<?> resultList = (List<?>) result;
			List<String> values = new ArrayList<String>();
			for (Object item : resultList) {
				values.add(item.toString());
			}
			webViewEvent.values = values;
		}
		
		WebViewResult webViewResult = new WebViewResult();
		webViewResult.subjectId = subjectId;
		webViewResult.webViewEvent = webViewEvent;
		
		String json = new Gson().toJson(webViewResult);
		// Unity calls the OnWebViewResult method on the named game object with the JSON string as
		// its argument.
		UnityPlayer.UnitySendMessage(mUnityGameObjectName, "OnWebViewResult", json);
	}

	/**
	 * Restarts the app by scheduling its own launch intent on the AlarmManager 100 ms ahead and
	 * then exiting the process, so the alarm starts a fresh process. FLAG_CANCEL_CURRENT replaces
	 * any earlier pending intent for the same launch intent.
	 */
	public void reboot() {
		Activity activity = UnityPlayer.currentActivity;
		
		Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager manager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
		manager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
		
		System.exit(0);
   }
	
	/**
	 * These numbers are what the receiving game object sees in the kind field.
	 */
	private static class WebViewEventKind {
		public static final int SUCCEEDED = 1;
		public static final int FAILED = 2;
		public static final int CANCELLED = 3;
	}
	
	/**
	 * handleWebViewEvent sets at most one of value and values, depending on the result's type.
	 */
	private static class WebViewEvent {
		int kind;
		String value;
		List<String> values;
		String message;
	}
	
	/**
	 * The top-level payload of every OnWebViewResult message.
	 */
	private class WebViewResult {
		public String subjectId;
		public WebViewEvent webViewEvent;
	}

	private static class SdkSettings {
		public String appId;
		public String gameName;
		public String environment;
		public boolean isDevelopmentMode;
		public int versionCode;
		public boolean canUpdate;
		public String consumerKey;
		public String consumerSecret;
		public String oauthSignaturePublicKey;
	}
	
	/**
	 * Shared by both the social and core API info methods.
	 */
	private static class ApiInfo {
		public String scheme;
		public String host;
		public String endpoint;
	}

	private static class LoginInfo {
		public String userId;
		public AccessToken accessToken;
		public SecurityToken securityToken;
	}
	
	private static class AccessToken {
		public String token;
		public String tokenSecret;
	}
	
	private static class SecurityToken {
		public String token;
		public Date dateTime;
	}
}

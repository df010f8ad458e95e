/*
 * Static helpers used across the SDK. They map an environment name to API, social and menu hosts,
 * find the navigation view in a layout, compare the installed version with the server version
 * config, store the update-dialog preference, run the update download, and check storage, network
 * and empty strings. The update path calls isShowUpdateDialog, which combines checkUpdateVersion
 * with the stored preference, and then showUpdateDialog. Helpers that depend on the environment
 * read IxsanixSdk settings or IxsanixSdkCore config, so the SDK must be set up before they are
 * called.
 */
package com.ixsanix.game.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.download.DownloadClient;
import com.ixsanix.game.sdk.download.DownloadRequest;
import com.ixsanix.game.sdk.view.IxsanixNavigationView;

import java.io.File;
import java.util.Map;

public final class IxsanixUtil
{
  private IxsanixUtil()
  {
  }

  /**
   * Returns defaultValue both when the key is absent and when it maps to null; a value that is not
   * an Integer makes the cast throw ClassCastException.
   */
  public static <TKey> int getInt(Map<TKey, ?> map, TKey key, int defaultValue)
  {
    Integer value = (Integer)map.get(key);
    if (value == null)
    {
      return defaultValue;
    }
    return value;
  }

  public static String join(Iterable<?> list, String separator)
  {

    StringBuilder sb = new StringBuilder();

    for (Object o : list)
    {
      // An empty iterable yields an empty string, and a null element throws NullPointerException.
      if (sb.length() > 0)
      {
        sb.append(separator);
      }
      sb.append(o.toString());
    }

    return sb.toString();
  }

  public static String getIxsanixApiEndpoint(String env)
  {
    // A string switch throws NullPointerException for a null env; any unrecognized name falls
    // through to the production host below.
    switch (env)
    {
      case "staging":
      {
        return "https://mobileapi.stg-portal.example";
      }
      case "sbox-staging":
      {
        return "https://sbox-mobileapi.stg-portal.example";
      }
      case "develop":
      {
        return "https://mobileapi.dev-portal.example";
      }
      case "sbox-develop":
      {
        return "https://sbox-mobileapi.dev-portal.example";
      }
      case "sandbox":
      {
        return "https://sbox-mobileapi.portal.example";
      }
    }
    return "https://mobileapi.portal.example";
  }

  /**
   * AndroidAPI向けエンドポイント設定
   */
  public static String getSocialEndpoint(String env)
  {
    // Uses the same environment names as getIxsanixApiEndpoint; unknown names get the production
    // social REST endpoint.
    switch (env)
    {
      case "staging":
      {
        return "https://osapi.stg-portal.example/social_android/rest";
      }
      case "sbox-staging":
      {
        return "https://sbox-osapi.stg-portal.example/social_android/rest";
      }
      case "develop":
      {
        return "https://osapi.dev-portal.example/social_android/rest";
      }
      case "sbox-develop":
      {
        return "https://sbox-osapi.dev-portal.example/social_android/rest";
      }
      case "sandbox":
      {
        return "https://sbox-osapi.portal.example/social_android/rest";
      }
    }
    return "https://osapi.portal.example/social_android/rest";
  }

  public static String getMenuDomain(String env, boolean isAdult)
  {
    switch (env)
    {
      case "staging":
      {
        return isAdult ? "www.stg-portal-games.example" : "www.stg-portal.example";
      }
      case "sbox-staging":
      {
        return isAdult ? "sbox-www.stg-portal-games.example" : "sbox-www.stg-portal.example";
      }
      case "develop":
      {
        return isAdult ? "www.dev-portal-games.example" : "www.dev-portal.example";
      }
      case "sbox-develop":
      {
        return isAdult ? "sbox-www.dev-portal-games.example" : "sbox-www.dev-portal.example";
      }
      case "sandbox":
      {
        return isAdult ? "sbox-www.portal-games.example" : "sbox-www.portal.example";
      }
    }
    return isAdult ? "www.portal-games.example" : "www.portal.example";
  }

  /**
   * テンプレートに含まれるIxsanixNavigationViewを取得する。
   * @param view 取得元のView
   * @return IxsanixNavigationView
   */
  public static IxsanixNavigationView getNavigationView(View view)
  {
    IxsanixNavigationView baseNavi = null;
    //コンテキストのクラスがNavigationクラスだった場合
    if (view instanceof IxsanixNavigationView)
    {
      baseNavi = (IxsanixNavigationView) view;
    }
    //コンテキストのクラスが複合体のクラスの場合はさらに下の階層にIxsanixNavigationViewがないかみてみる。
    if (view instanceof ViewGroup)
    {
      ViewGroup group = (ViewGroup) view;

      for (int i = 0; i < group.getChildCount(); i++)
      {
        IxsanixNavigationView childNavi = getNavigationView(group.getChildAt(i));
        if (childNavi != null)
        {
          return childNavi;
        }
      }
    }

    return baseNavi;
  }

  /**
   * パッケージ情報取得
   * @return パッケージ情報
   */
  public static PackageInfo getPackageInfo(Context context, String packageName)
  {
    PackageManager pm = context.getPackageManager();
    PackageInfo packageInfo = null;
    try
    {
      // A missing package is printed and reported as a null result instead of being thrown.
      packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }

    return packageInfo;
  }

  /**
   * 端末ゲームクライアントVersion取得
   * @return 端末ゲームクライアントVersion
   */
  public static int getVersionCode(Context context)
  {
    PackageInfo packageInfo = getPackageInfo(context, context.getPackageName());
    // -1 is returned when the package info cannot be read, so any non-negative server code
    // compares as newer.
    int versionCode = -1;
    if (packageInfo != null)
    {
      versionCode = packageInfo.versionCode;
    }
    return versionCode;
  }

  /**
   * 次回アップデートダイアログを表示するかをSharedPreferencesに保存
   */
  public static void setShowNextUpdateDialog(Context context, boolean confirm)
  {
    SharedPreferences prefs = context.getSharedPreferences(Preferences.PREF_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(Preferences.PREF_KEY_IS_SHOW_UPDATE, confirm);
    // apply writes to disk asynchronously, but isShowNextUpdateDialog sees the new value at once.
    editor.apply();
  }

  public static boolean isShowNextUpdateDialog(Context context)
  {
    SharedPreferences prefs = context.getSharedPreferences(Preferences.PREF_NAME, Context.MODE_PRIVATE);
    // Defaults to true, so the dialog is offered until false has been stored through
    // setShowNextUpdateDialog.
    return prefs.getBoolean(Preferences.PREF_KEY_IS_SHOW_UPDATE, true);
  }

  /**
   * VersionCheckが通るかを調べる
   */
  public static boolean checkUpdateVersion(Context context)
  {
    // The comparison is strict: with server code 12 and installed code 11 an update is due, but
    // with 12 and 12 it is not.
    return IxsanixSdkCore.getVersionConfig().getCode() > IxsanixUtil.getVersionCode(context);
  }

  /**
   * UpDateDialogが表示されるかをチェックする
   * @return true 表示される false 表示されない
   */
  public static boolean isShowUpdateDialog(Context context)
  {
    // A forced update overrides the stored preference; nothing is shown when the installed version
    // is current.
    return IxsanixUtil.checkUpdateVersion(context) &&
        (IxsanixSdkCore.getVersionConfig().isForceUpdate() || IxsanixUtil.isShowNextUpdateDialog(context));
  }

  /**
   * 空き容量チェック
   * @return true 空き容量がsize以上の場合 false それ以外
   */
  public static boolean checkFileSize(String dirPath, long size)
  {
    // Null, empty and the other values that isEmpty rejects return false before StatFs is created.
    if (isEmpty(dirPath))
    {
      return false;
    }

    StatFs sf = new StatFs(dirPath);
    // The cast makes the product a long, so large volumes do not overflow int; both sides are
    // compared in KiB with truncating division. For example, 4096-byte blocks times 1000 free
    // blocks gives 4000 KiB, so a size of 4096000 bytes (4000 KiB) passes.
    long sdCardSize = (long) sf.getBlockSize() * sf.getAvailableBlocks() / 1024;

    return size / 1024 <= sdCardSize;
  }

  /**
   * UpdateDialogの表示
   */
  public static void showUpdateDialog(final Activity activity)
  {
    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
    LayoutInflater inflater =
        (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View layout = inflater.inflate(R.layout.update_dialog_layout,
        activity.findViewById(R.id.update_dialog_root));
    TextView description = layout.findViewById(R.id.update_dialog_description);
    description.setText(IxsanixSdkCore.getVersionConfig().getDescription());
    dialog.setView(layout);
    dialog.setTitle(R.string.update_title);
    dialog.setNegativeButton(activity.getString(R.string.download_cancel), null);
    dialog.setPositiveButton(R.string.update_run, new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        // Downloading starts only from the positive button, using the update URL from the version
        // config.
        DownloadRequest request = new DownloadRequest();
        request.setUrl(IxsanixSdkCore.getVersionConfig().getUpdateUrl());
        request.setListener(new DownloadRequest.DownloadRequestListener()
        {
          @Override
          public void onSuccess(DownloadRequest request)
          {
            Log.d("#### DownloadRequest Success");

            // The downloaded file is handed to the package installer through a file URI, and the
            // activity finishes after the installer is launched.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(request.getFilePath())), "application/vnd.android.package-archive");
            activity.startActivity(intent);
            activity.finish();
          }

          @Override
          public void onCancel(DownloadRequest request)
          {
            Log.d("#### DownloadRequest cancel");
          }

          @Override
          public void onFailed(DownloadRequest request)
          {
            // Cancelled and failed downloads are only logged, and no further step follows.
            Log.d("#### DownloadRequest failed");
          }
        });

        DownloadClient.getInstance().startDownload(activity, request);
      }
    });
    // The dialog is not cancelable, so back presses and outside touches leave it open; only its
    // buttons close it.
    dialog.setCancelable(false);
    dialog.show();
  }

  /**
   *  空チェック
   */
  public static boolean isEmpty(String s)
  {
    // Besides null and empty input, the literal text null and a pair of double quotes also count
    // as empty.
    return s == null || "".equals(s) || "null".equals(s) || "\"\"".equals(s);
  }

  /**
   * 保存パス取得
   */
  public static String getOutputFileDirectory()
  {
    // Always under the external storage root, with a trailing slash so that file names can be
    // appended directly.
    return Environment.getExternalStorageDirectory().getPath() + "/ixsanix/";
  }

  public static String getCookieDomain()
  {
    // The cookie domain follows the same environment and adult flag as the menu host.
    return IxsanixUtil.getMenuDomain(IxsanixSdk.getSettings().getEnvironment(), IxsanixSdk.getSettings().isAdult());
  }

  /**
   * ネットワークの接続状態を返す
   */
  public static boolean checkNetworkConnect(Context context)
  {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo info = manager.getActiveNetworkInfo();
    if (info != null)
    {
      return info.isConnected();
    }

    return false;
  }

  /**
   * Sharedpreference保存用クラス
   */
  public static final class Preferences
  {
    /**
     * setShowNextUpdateDialog and isShowNextUpdateDialog must use this same file name and key to
     * see each other's value.
     */
    public static final String PREF_NAME = "ixsanix_pref";
    public static final String PREF_KEY_IS_FIRST_START = "isFirstStart";
    public static final String PREF_KEY_IS_SHOW_UPDATE = "isShowUpdate";
  }

  /*
   * 定数文字群
   */
  public static String getCookieDomainKeyValue()
  {
    // Returns a fixed cookie attribute that does not vary with environment, unlike
    // getCookieDomain.
    return "domain=.portal.example";
  }

  public static String getCookieIdKey()
  {
    return "JOHRENID";
  }

  public static String getGoldPurchaseUrl(String env)
  {
    // Returns a format template whose %s takes a host name, such as one from getMenuDomain;
    // nothing is formatted here.
    return "https://%s/members/cart/purchase/gold/";
  }

  public static String getJsInterfaceName() { return "ixsanix"; }

  public static String getTopUrl(String env)
  {
    // Like getGoldPurchaseUrl, this is a template that needs a host substituted for %s.
    return "https://%s/home/";
  }
}

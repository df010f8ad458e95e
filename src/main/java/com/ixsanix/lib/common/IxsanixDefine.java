package com.ixsanix.lib.common;

/**
 * 定数を保持するインターフェース
 */
public interface IxsanixDefine
{
    /** 空文字マクロ */
    public static final String EMPTY_STR = "";

    /** 接続先環境 自分専用開発環境 */
    public static final String ENVIRONMENT_DEVELOP = "develop";

    /** 接続先環境 サンドボックス開発環境 */
    public static final String ENVIRONMENT_SBOX_DEVELOP = "sbox-develop";

    /** 接続先環境 サンドボックスステージング開発環境 */
    public static final String ENVIRONMENT_SBOX_STAGING = "sbox-staging";

    /** 接続先環境 サンドボックス環境 */
    public static final String ENVIRONMENT_SANDBOX = "sandbox";

    /** 接続先環境 ステージング環境 */
    public static final String ENVIRONMENT_STAGING = "staging";

    /** 接続先環境 リリース環境 */
    public static final String ENVIRONMENT_RELEASE = "release";

    /** 設定キー consumerKey */
    public static final String EXTRA_KEY_CONSUMER_KEY = "consumerKey";

    /** 設定キー consumerSecret */
    public static final String EXTRA_KEY_CONSUMER_SECRET = "consumerSecret";

    /** 設定キー appId */
    public static final String EXTRA_KEY_APP_ID = "appId";

    /** 設定キー environment */
    public static final String EXTRA_KEY_ENVIRONMENT = "environment";

    /** 設定キー loginActivityThemeColor */
    public static final String EXTRA_KEY_LOGIN_THEME_COLOR = "loginActivityThemeColor";

    /** 設定キー loginActivityRefererUserOnResult */
    public static final String EXTRA_KEY_LOGIN_REFERER_USER_RESULT = "loginActivityRefererUserOnResult";

    /** 設定キー extraLoginToR18 */
    public static final String EXTRA_KEY_LOGIN_R18 = "extraLoginToR18";

    /** ログイン画面のマクロ showHomeAsUp */
    public static final String EXTRA_KEY_SHOW_HOMEASUP = "showHomeAsUp";

    /** ログイン画面のマクロ inputId */
    public static final String EXTRA_KEY_INPUT_LOGINID = "inputId";

    /** ログイン画面のマクロ loginErrorMessageFromPortalApp */
    public static final String EXTRA_KEY_ERROR_MSG = "loginErrorMessageFromPortalApp";

    /** ログイン画面のマクロ loginResult */
    public static final String EXTRA_KEY_LOGIN_RESULT = "loginResult";

    /** ログインが中断された */
    public static final String CANCELD_LOGIN = "CANCELD_LOGIN";

    /** アプリ設定画面に遷移したときのリクエストコード */
    public static final int REQ_CODE_SETTING = 0;
}

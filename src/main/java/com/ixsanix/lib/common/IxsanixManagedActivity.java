/*
 * Base AppCompat activity for login screens that sets up a themed toolbar and keeps a registry of
 * dialogs by integer ID. Calling setContentView loads the layout, then reads intent extras to pick
 * a white or black theme and decide whether an up arrow is shown. The home button finishes the
 * activity with a cancelled result. Dialogs are registered, or lazily built through onCreateDialog
 * and onPrepareDialog in showManagedDialog, and every showing one is dismissed in onDestroy.
 */
package com.ixsanix.lib.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ixsanix.game.R;

public class IxsanixManagedActivity extends AppCompatActivity
{
    /**
     * Theme values read from the loginActivityThemeColor extra; any other value makes the color
     * lookups throw RuntimeException.
     */
    public static final int THEME_WHITE = 0;
    public static final int THEME_BLACK = 1;
    /**
     * Read from the showHomeAsUp extra in toolbarInitialize before the theme is applied, because
     * setUIWidgetTheme checks it to choose between showing and hiding the up arrow.
     */
    protected boolean isShowHomeAsUp = true;
    private int mThemeColor;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The toolbar can only be found after the layout is inflated, so initialization runs here;
        // layouts set through other setContentView overloads get no toolbar setup.
        toolbarInitialize();
    }

    @Override
    protected void onDestroy() {
        //ダイアログを閉じる
        if (mManagedDialogs != null) {
            // Only dialogs currently showing are dismissed; afterwards the registry is set to null
            // and would be recreated lazily by a later register or show.
            final int numDialogs = mManagedDialogs.size();
            for (int i = 0; i < numDialogs; i++) {
                final ManagedDialog md = mManagedDialogs.valueAt(i);
                if (md.getDialog().isShowing()) {
                    md.getDialog().dismiss();
                }
            }
            mManagedDialogs = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is consumed because the method returns true without calling super; only the
        // home button sets a result and finishes.
        if (item.getItemId() == android.R.id.home) {
            //login画面で戻るボタンが押された場合
            Intent data = new Intent();
            // The caller receives RESULT_CANCELED with the error-message extra set to
            // CANCELD_LOGIN.
            data.putExtra(IxsanixDefine.EXTRA_KEY_ERROR_MSG, IxsanixDefine.CANCELD_LOGIN);
            setResult(Activity.RESULT_CANCELED, data);
            finish();
        }
        return true;
    }

    /**
     * force set
     * 指定したIDのダイアログを切り替える。
     *
     * @param id ダイアログID
     * @param dialog ダイアログ
     */
    protected final void setCreatedDialog(int id, Dialog dialog) {
        setCreatedDialog(id, dialog, null);
    }

    /**
     * force set
     * 指定したIDのダイアログを切り替える。<br>
     *
     * @param id ダイアログID
     * @param dialog ダイアログ
     * @param args 引数
     */
    protected final void setCreatedDialog(int id, Dialog dialog,
            Bundle args) {
        // An entry already registered under the same ID is replaced in the map without being
        // dismissed; the new dialog is marked hidden and not shown.
        if (mManagedDialogs == null) {
            mManagedDialogs = new SparseArray<ManagedDialog>();
        }

        ManagedDialog md = new ManagedDialog();
        md.setId(id);
        md.setDialog(dialog);
        md.setArgs(args);
        md.setStatus(ManagedDialog.STATUS_HIDDEN);
        mManagedDialogs.put(id, md);
    }

    /**
     * 指定したIDのダイアログを表示する。
     *
     * @param id ダイアログID
     * @return 表示処理実行結果
     */
    public final boolean showManagedDialog(int id) {
        return showManagedDialog(id, null);
    }

    /**
     * 指定したIDのダイアログを表示する。
     *
     * @param id ダイアログID
     * @param args 引数
     * @return 表示処理実行結果
     */
    public final boolean showManagedDialog(int id, Bundle args) {
        if (mManagedDialogs == null) {
            mManagedDialogs = new SparseArray<ManagedDialog>();
        }

        // Example: for ID 5 with no entry, onCreateDialog(5, args) builds the dialog; a null
        // result returns false and stores nothing, otherwise the dialog is stored, prepared and
        // shown, and later calls reuse it.
        ManagedDialog md = mManagedDialogs.get(id);
        if (md == null) {
            md = new ManagedDialog();
            md.setDialog(onCreateDialog(id, args));

            if (md.getDialog() == null) {
                return false;
            }
            mManagedDialogs.put(id, md);
        }

        md.setId(id);
        md.setArgs(args);
        md.setStatus(ManagedDialog.STATUS_SHOWING);
        // onPrepareDialog runs on every show with the current args, so per-show updates belong
        // there rather than in onCreateDialog.
        onPrepareDialog(id, md.getDialog(), args);
        md.getDialog().show();
        return true;
    }

    /**
     * 指定したIDのダイアログを非表示にする。
     *
     * @param id ダイアログID
     */
    public final void dismissManagedDialog(int id) {
        if (mManagedDialogs == null) {
            // An ID that was never registered or shown throws IllegalArgumentException here,
            // whereas removeManagedDialog silently ignores it.
            throw missingDialog(id);
        }

        ManagedDialog md = mManagedDialogs.get(id);
        if (md == null) {
            throw missingDialog(id);
        }
        md.setStatus(ManagedDialog.STATUS_HIDDEN);
        md.getDialog().dismiss();
    }

    /**
     * 指定したIDのダイアログを破棄する。
     *
     * @param id ダイアログID
     */
    public final void removeManagedDialog(int id) {
        if (mManagedDialogs != null) {
            ManagedDialog md = mManagedDialogs.get(id);
            if (md != null) {
                md.getDialog().dismiss();
                mManagedDialogs.remove(id);
            }
        }
    }

    protected SparseArray<ManagedDialog> getManagedDialogs() {
        return mManagedDialogs;
    }

    /**
     * 指定したIDを持つダイアログが存在しない場合此処の例外を返す。
     *
     * @param id ダイアログID
     * @return IllegalArgumentException
     */
    private IllegalArgumentException missingDialog(int id) {
        return new IllegalArgumentException("no dialog with id " + id
                + " was ever shown via ManagedActivity#xxxxManagedDialog");
    }

    /**
     * Keyed by dialog ID; created lazily by setCreatedDialog or showManagedDialog and set to null
     * in onDestroy.
     */
    private SparseArray<ManagedDialog> mManagedDialogs;

    protected static class ManagedDialog
    {

        public static final int STATUS_SHOWING = 0;
        public static final int STATUS_HIDDEN = 1;
        private int mId;
        private Dialog mDialog;
        private Bundle mArgs;
        private int mStatus;

        public int getId() {
            return mId;
        }

        public void setId(int id) {
            mId = id;
        }

        public Dialog getDialog() {
            return mDialog;
        }

        public void setDialog(Dialog dialog) {
            mDialog = dialog;
        }

        public Bundle getArgs() {
            return mArgs;
        }

        public void setArgs(Bundle args) {
            mArgs = args;
        }

        public int getStatus() {
            return mStatus;
        }

        public void setStatus(int status) {
            mStatus = status;
        }

    }

    private void toolbarInitialize() {
        try {
            // The layout must contain a Toolbar with id ixsanix_toolbar, since every theme method
            // dereferences mToolbar.
            mToolbar = this.findViewById(R.id.ixsanix_toolbar);
            setSupportActionBar(mToolbar);
            isShowHomeAsUp = this.getIntent().getBooleanExtra(
                    IxsanixDefine.EXTRA_KEY_SHOW_HOMEASUP, true);

            // Defaults to THEME_BLACK when the extra is absent; setThemeColor needs mToolbar and
            // isShowHomeAsUp, so it has to come after the lines above.
            setThemeColor(this.getIntent().getIntExtra(
                    IxsanixDefine.EXTRA_KEY_LOGIN_THEME_COLOR, THEME_BLACK));
        } catch (Exception e) {
            // Any failure here, such as a missing toolbar or an unknown theme value, is only
            // printed, and the screen is left without its themed toolbar.
            e.printStackTrace();
        }
    }

    protected void setThemeColor(int themeColor) {
        mThemeColor = themeColor;
        setUIWidgetTheme();
    }

    protected void setUIWidgetTheme() {
        setActionBarBackgroundTheme();
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setActionBarBackgroundTheme();
        if (isShowHomeAsUp) {
            showHomeAsUp();
        } else {
            hideHomeAsUp();
        }
        setTitleTheme();
        ActivityCompat.invalidateOptionsMenu(this);
    }

    protected void setActionBarBackgroundTheme() {
        mToolbar.setBackgroundColor(getBackgroundColor());
    }

    protected int getTitleTextColor() {
        // THEME_BLACK gives a white title and up-arrow tint and THEME_WHITE gives black, each set
        // against the matching background from getBackgroundColor.
        if (mThemeColor == THEME_BLACK)
            return Color.WHITE;
        else if (mThemeColor == THEME_WHITE)
            return Color.BLACK;
        else
            throw new RuntimeException();
    }

    private int getBackgroundColor() {
        int backgroundColor = 0;
        if (mThemeColor == THEME_WHITE)
            backgroundColor = getResources().getColor(R.color.actionbar_bg_white);
        else if (mThemeColor == THEME_BLACK)
            backgroundColor = getResources().getColor(R.color.actionbar_bg_black);
        else
            throw new RuntimeException();
        return backgroundColor;
    }

    protected void hideHomeAsUp() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    protected void showHomeAsUp() {
        Drawable upArrow = ResourcesCompat.getDrawable(getResources(),
                android.R.drawable.ic_menu_revert, null);
        // The system revert icon is tinted with the title color so it contrasts with the chosen
        // background.
        upArrow.setColorFilter(getTitleTextColor() , PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void setTitleTheme() {
        mToolbar.setTitleTextColor(getTitleTextColor());
        mToolbar.setTitle(getResources().getString(R.string.title_login));
        setSupportActionBar(mToolbar);
    }
}

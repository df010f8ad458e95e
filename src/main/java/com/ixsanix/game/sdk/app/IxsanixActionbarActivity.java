/*
 * Base activity for SDK screens whose layouts include a toolbar with a logo button and a menu
 * button. Each setContentView binds the toolbar, wires both buttons and applies the current theme.
 * The theme color is black from onCreate and selects the logo, menu icon, background and title
 * colors. Any value other than THEME_WHITE or THEME_BLACK makes those lookups throw
 * RuntimeException. A logo tap opens the environment's top page in a browser, and a menu tap
 * starts IxsanixMenuListActivity with the current theme. Subclasses use the protected helpers to
 * show or hide parts and to retitle the toolbar.
 */
package com.ixsanix.game.sdk.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.auth.IxsanixAuthActivity;
import com.ixsanix.game.sdk.util.IxsanixUtil;

public abstract class IxsanixActionbarActivity extends IxsanixAuthActivity {

    public static final String KEY_THEME = "theme_color";

    public static final String KEY_TITLE = "TITLE";

    public static final String KEY_HIDE_ACTIONBAR = "hide_actionbar";

    /**
     * This must be THEME_WHITE or THEME_BLACK, or the resource lookups below throw.
     */
    private int mThemeColor;

    // サブクラスからアクセス可
    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set to black here before a subclass normally calls setContentView. If no
        // toolbar exists yet, the value is only stored and is applied when the layout is set.
        initialize();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout set here is expected to contain ixsanix_toolbar, ixsanix_logo and ixsanix_menu;
        // otherwise toolbarInitialize fails without rethrowing.
        toolbarInitialize();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every non-home item goes to intentActionbar, which ignores ids other than logo and menu.
        // The method returns true without consulting the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            intentActionbar(item.getItemId());
        }

        return true;
    }

    private void initialize() {
        // black theme by default
        setThemeColor(THEME_BLACK);
    }

    protected void toolbarInitialize() {
        try {
            // mToolbar is assigned before the lookups that can fail, so it may be non-null even
            // when setup stops partway. In that case a later setThemeColor still calls
            // setUIWidgetTheme.
            mToolbar = findViewById(R.id.ixsanix_toolbar);

            findViewById(R.id.ixsanix_logo).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intentActionbar(v.getId());
                        }
                    }
            );

            findViewById(R.id.ixsanix_menu).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intentActionbar(v.getId());
                        }
                    }
            );

            setSupportActionBar(mToolbar);

            setUIWidgetTheme();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void intentActionbar(int id) {
        if (id == R.id.ixsanix_logo) {

            // The top URL is a format pattern filled with a menu domain chosen by environment and
            // adult flag. getSettings throws if the SDK was not initialized.
            String url = String.format(IxsanixUtil.getTopUrl(IxsanixSdk.getSettings().getEnvironment()),
                    IxsanixUtil.getMenuDomain(IxsanixSdk.getSettings().getEnvironment(), IxsanixSdk.getSettings().isAdult()));

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

        } else if (id == R.id.ixsanix_menu) {

            Intent intent = new Intent(IxsanixActionbarActivity.this, IxsanixMenuListActivity.class);
            // Passing the current theme lets the menu list match this toolbar, and the actionbar
            // is explicitly left visible.
            intent.putExtra(KEY_THEME, getThemeColor());
            intent.putExtra(KEY_HIDE_ACTIONBAR, false);
            startActivity(intent);
        }
    }

    /**
     * The logo is chosen from the adult flag combined with the theme, giving four drawables. Any
     * other theme throws.
     */
    private int getLogoResourceInternal() {
        int resource;
        if (IxsanixSdk.getSettings().isAdult()) {
            switch (mThemeColor) {
                case THEME_WHITE:
                    resource = R.drawable.logo_actionbar_adult_black;
                    break;
                case THEME_BLACK:
                    resource = R.drawable.logo_actionbar_adult_white;
                    break;
                default:
                    throw new RuntimeException();
            }
        } else {
            switch (mThemeColor) {
                case THEME_WHITE:
                    resource = R.drawable.logo_actionbar;
                    break;
                case THEME_BLACK:
                    resource = R.drawable.logo_actionbar_white;
                    break;
                default:
                    throw new RuntimeException();
            }
        }
        return resource;
    }

    private int getMenuIconResourceInternal() {
        int resource;
        switch (mThemeColor) {
            case THEME_WHITE:
                resource = R.drawable.menu_icon;
                break;
            case THEME_BLACK:
                resource = R.drawable.menu_icon_white;
                break;
            default:
                throw new RuntimeException();
        }
        return resource;
    }

    private int getBackgroundColor() {
        int backgroundColor;
        switch (mThemeColor) {
            case THEME_WHITE:
                backgroundColor = getResources().getColor(R.color.actionbar_bg_white);
                break;
            case THEME_BLACK:
                backgroundColor = getResources().getColor(R.color.actionbar_bg_black);
                break;
            default:
                throw new RuntimeException();
        }
        return backgroundColor;
    }

    protected int getTitleTextColor() {
        int titleColor;
        switch (mThemeColor) {
            case THEME_WHITE:
                titleColor = Color.BLACK;
                break;
            case THEME_BLACK:
                titleColor = Color.WHITE;
                break;
            default:
                throw new RuntimeException();
        }
        return titleColor;
    }

    @Override
    protected int getThemeColor() {
        return mThemeColor;
    }

    protected Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * The color is always stored but is applied immediately only once a toolbar has been bound.
     */
    protected void setThemeColor(int color) {
        mThemeColor = color;
        if (mToolbar != null) {
            setUIWidgetTheme();
        }
    }

    protected void setUIWidgetTheme() {

        // ロゴ
        ImageButton image_logo = findViewById(R.id.ixsanix_logo);
        image_logo.setImageResource(getLogoResourceInternal());

        // メニュー
        ImageButton btn_menu = findViewById(R.id.ixsanix_menu);
        btn_menu.setImageResource(getMenuIconResourceInternal());

        // The built-in home icon, logo and title are turned off because the logo and menu are
        // separate buttons in the toolbar layout.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);

        // actionbar setting
        setActionBarBackgroundTheme();
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Invalidating makes the framework rebuild the options menu for the new theme.
        ActivityCompat.invalidateOptionsMenu(this); // call onCreateOptionsMenu()
    }

    protected void setActionBarBackgroundTheme() {
        mToolbar.setBackgroundColor(getBackgroundColor());
    }

    protected void hideActionBar() {
        getSupportActionBar().hide();
    }

    protected void showActionBar() {
        getSupportActionBar().show();
    }

    protected void hideLogo() {
        findViewById(R.id.ixsanix_logo).setVisibility(View.GONE);
    }

    protected void showLogo() {
        findViewById(R.id.ixsanix_logo).setVisibility(View.VISIBLE);
    }

    protected void hideMenuIcon() {
        findViewById(R.id.ixsanix_menu).setVisibility(View.GONE);
    }

    protected void showMenuIcon() {
        findViewById(R.id.ixsanix_menu).setVisibility(View.VISIBLE);
    }

    protected void hideHomeAsUp() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    protected void showHomeAsUp() {
        // The back icon is tinted with the title color so it follows the theme, and an unknown
        // theme throws from getTitleTextColor.
        Drawable backicon = ResourcesCompat.getDrawable(getResources(), android.R.drawable.ic_menu_revert, null);
        backicon.setColorFilter(getTitleTextColor(), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backicon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void setTitleText(String str) {
        // The color is recomputed from the current theme on each call, so retitling after a theme
        // change picks up the new color.
        mToolbar.setTitleTextColor(getTitleTextColor());
        mToolbar.setTitle(str);
        setSupportActionBar(mToolbar);
    }
}

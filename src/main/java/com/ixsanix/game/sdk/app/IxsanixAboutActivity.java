/*
 * Shows the SDK about screen. The logo depends on the adult flag, the version line comes from a
 * format string, and the toolbar is themed from an intent extra. The name and version are static,
 * so the setters change what every later instance of this screen displays in the process.
 */
package com.ixsanix.game.sdk.app;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.IxsanixSdk;

public class IxsanixAboutActivity extends AppCompatActivity {

    /**
     * These static defaults can be overwritten at any time through the setters below.
     */
    private static String IxsanixSDKVersion = "1.3.1";
    private static String IxsanixSDKName = "Ixsanix SDK";

    public static void setIxsanixSDKVersion(String s) {
        IxsanixSDKVersion = s;
    }

    public static void setIxsanixSDKName(String s) {
        IxsanixSDKName = s;
    }

    /**
     * This starts black and is overwritten by setToolbarTheme during init.
     */
    private int mThemeColor = IxsanixActionbarActivity.THEME_BLACK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ixsanix_about);

        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen, and the item is still passed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        // ロゴ
        ImageView imageView = findViewById(R.id.about_ixsanix_logo);
        int resource;

        // Throws IxsanixSdkNotInitializedException if IxsanixSdk.initialize has not run.
        if (IxsanixSdk.getSettings().isAdult()) {
            resource = R.drawable.ixsanix_logo_adult;
        } else {
            resource = R.drawable.ixsanix_logo;
        }
        imageView.setImageResource(resource);

        // actionbar setting
        
        int theme = getIntent().getIntExtra(IxsanixActionbarActivity.KEY_THEME, IxsanixActionbarActivity.THEME_BLACK);
        // The theme comes from the KEY_THEME extra and falls back to black when the extra is
        // absent.
        setToolbarTheme(theme, getString(R.string.menu_about_ixsanix));
        
        TextView tv = findViewById(R.id.versionTxt);
        tv.setText(getIxsanixSDKVersionString());
    }

    private String getIxsanixSDKVersionString() {
        // The format receives the name, then the version; by default these are "Ixsanix SDK" and
        // "1.3.1".
        return getString(R.string.txt_about_version_format, IxsanixSDKName, IxsanixSDKVersion);
    }

    private void setToolbarTheme(int theme, String titleStr) {
        mThemeColor = theme;
        Toolbar toolbar = findViewById(R.id.ixsanix_toolbar);
        Drawable backicon = ResourcesCompat.getDrawable(getResources(), android.R.drawable.ic_menu_revert, null);
        // A theme value other than WHITE or BLACK matches neither case, so the toolbar keeps its
        // layout colors and the back icon stays untinted, while the title is still set.
        switch (mThemeColor) {
            case IxsanixActionbarActivity.THEME_WHITE:
                toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_bg_white));
                toolbar.setTitleTextColor(Color.BLACK);
                backicon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                break;
            case IxsanixActionbarActivity.THEME_BLACK:
                toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_bg_black));
                toolbar.setTitleTextColor(Color.WHITE);
                backicon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                break;
        }
        toolbar.setTitle(titleStr);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was called just above.
        getSupportActionBar().setHomeAsUpIndicator(backicon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }
}

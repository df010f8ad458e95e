/*
 * Base screen for the SDK's menu lists. onCreate inflates a layout holding a ListView and a
 * toolbar, builds the rows from two parallel string-array resources named by subclasses, and
 * styles the toolbar from the theme extra. Subclasses supply the array ids and the title, handle
 * row taps in onItemClick, and use getThemeColor to pass the same theme on to the screens they
 * open. The toolbar's up button finishes the screen.
 */
package com.ixsanix.game.sdk.app;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.menu.IxsanixMenuItem;
import com.ixsanix.game.sdk.menu.adapter.IxsanixMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class IxsanixListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    protected ListView mListView;

    /**
     * テーマカラーの種類
     * 0: LightTheme
     * 1: DarkTheme(Default)
     */
    private int mThemeColor = IxsanixActionbarActivity.THEME_BLACK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ixsanix_menu_list);

        // init calls getListItem before setToolbarTheme, so an overriding getListItem runs during
        // onCreate while mThemeColor still holds its THEME_BLACK default.
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // ホームボタンが押された時の処理
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        mListView = findViewById(android.R.id.list);

        // リスト使用アダプター設定
        IxsanixMenuAdapter _adapter = new IxsanixMenuAdapter(
                getApplicationContext(),
                R.layout.adapter_menu_list,
                getListItem()
        );

        mListView.setAdapter(_adapter);
        mListView.setOnItemClickListener(this);

        setToolbarTheme(getIntent().getIntExtra(IxsanixActionbarActivity.KEY_THEME, IxsanixActionbarActivity.THEME_BLACK),
                getTitleText());
    }

    /**
     * リスト要素情報取得
     *
     * @return List<IxsanixMenuItem>
     */
    protected List<IxsanixMenuItem> getListItem() {
        List<IxsanixMenuItem> _ret = new ArrayList<>();

        String[] _arrList = getResources().getStringArray(getListArrayId());
        String[] _iconList = getResources().getStringArray(getListIconArrayId());
        // Titles decide the row count, and icons are paired by index. With 5 titles and 4 icon
        // names, the fifth row skips the lookup and keeps its default iconId. An icon name with no
        // matching drawable makes getIdentifier return 0.
        for (int i = 0; i < _arrList.length; i++) {
            IxsanixMenuItem _item = new IxsanixMenuItem();
            _item.title = _arrList[i];
            if (i < _iconList.length) {
                _item.iconId = getResources().getIdentifier(_iconList[i], "drawable", getPackageName());
            }
            // sequenceNum is the row's position in the title array, and subclasses switch on it in
            // onItemClick, so reordering the array changes what each row opens.
            _item.sequenceNum = i;

            _ret.add(_item);
        }
        return _ret;
    }

    private void setToolbarTheme(int themeColor, String title) {
        // Stored so that getThemeColor can forward the same theme to child screens.
        mThemeColor = themeColor;

        // actionbar設定
        Toolbar _ixsanixToolbar = findViewById(R.id.ixsanix_toolbar);
        Drawable _leftIcon = ResourcesCompat.getDrawable(getResources(), android.R.drawable.ic_menu_revert, null);
        // Any theme value other than white or black leaves the toolbar with its layout colours and
        // the back icon untinted.
        switch (themeColor) {
            case IxsanixActionbarActivity.THEME_WHITE:
                // 白基調
                _ixsanixToolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_bg_white));
                _ixsanixToolbar.setTitleTextColor(Color.BLACK);
                _leftIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                break;
            case IxsanixActionbarActivity.THEME_BLACK:
                _ixsanixToolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_bg_black));
                _ixsanixToolbar.setTitleTextColor(Color.WHITE);
                _leftIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                break;
        }

        _ixsanixToolbar.setTitle(title);
        // The toolbar must be set as the support action bar before getSupportActionBar can return
        // it for the up-indicator settings below.
        setSupportActionBar(_ixsanixToolbar);
        getSupportActionBar().setHomeAsUpIndicator(_leftIcon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * リスト要素情報取得用リソースIDを返却する
     *
     * @return resource id
     */
    protected abstract int getListArrayId();

    /**
     * リスト要素アイコン情報取得用リソースIDを返却する
     *
     * @return resource id
     */
    protected abstract int getListIconArrayId();

    /**
     * タイトルを返却する
     *
     * @return タイトル文字列
     */
    protected abstract String getTitleText();

    /**
     * テーマカラーを返却する
     *
     * @return テーマカラーのkbn
     */
    public int getThemeColor() {
        return mThemeColor;
    }
}

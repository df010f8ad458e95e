/*
 * A DrawerLayout whose drawer can be locked shut from XML. Each constructor calls initialize,
 * which reads the slideEnabled attribute (default true) and locks the drawer closed when it is
 * false. getDrawerGravity tells callers such as the menu button which side to open: it asks the
 * navigation view that IxsanixUtil.getNavigationView finds, and falls back to LEFT when there is
 * none.
 */
package com.ixsanix.game.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.util.IxsanixUtil;

public class IxsanixDrawerLayout extends DrawerLayout {
    /**
     * Stays true when no attrs are given, as with the one-argument constructor, because the
     * attribute lookup then returns its default.
     */
    private boolean isSlideEnabled = true;


    public IxsanixDrawerLayout(Context context) {
        super(context);
        this.initialize(null, 0);
    }

    public IxsanixDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize(attrs, 0);
    }

    public IxsanixDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initialize(attrs, defStyleAttr);
    }

    private void initialize(AttributeSet attrs, int defStyleAttr) {
        // 固有属性値取得
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.IxsanixDrawerLayout, defStyleAttr, 0);
        isSlideEnabled = typedArray.getBoolean(R.styleable.IxsanixDrawerLayout_slideEnabled, true);

        if (!isSlideEnabled) {
            this.setDrawerLockMode(IxsanixDrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        typedArray.recycle();
    }


    /**
     * スライド可能設定を取得します。
     *
     * @return {@code enabled} 可能の場合は {@code true}、不可能の場合は {@code false}
     */
    public boolean isSlideEnabled() {
        // Reports only the value read at construction; lock-mode changes made later, such as those
        // by IxsanixMenuButton, do not update it.
        return isSlideEnabled;
    }

    public int getDrawerGravity() {
        IxsanixNavigationView navigationView = IxsanixUtil.getNavigationView(this);
        if (navigationView != null) {
            return navigationView.getLayoutGravity();
        } else {
            return Gravity.LEFT;
        }
    }
}

/*
 * An ImageButton that acts as its own click listener and opens or closes a drawer. When attached
 * to a window it looks through the direct children of the activity's content view and keeps the
 * first IxsanixDrawerLayout. Each click then asks that layout which side its drawer is on, and
 * either locks the drawer closed or unlocks and opens it. Clicks before attachment, or when no
 * such layout exists, do nothing.
 */
package com.ixsanix.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Toggles the drawer of the first IxsanixDrawerLayout found directly under the activity's content
 * view.
 */
public class IxsanixMenuButton extends ImageButton implements View.OnClickListener {
    /**
     * Null until onAttachedToWindow finds a drawer layout; stays null if none is a direct child of
     * the content view.
     */
    private IxsanixDrawerLayout mDrawerLayout;


    public IxsanixMenuButton(Context context) {
        super(context);
        this.initialize(null, 0);
    }

    public IxsanixMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize(attrs, 0);
    }

    public IxsanixMenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initialize(attrs, defStyleAttr);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // IxsanixDrawerLayoutを見つける
        ViewGroup root = ((Activity) getContext()).findViewById(android.R.id.content);
        int count = root.getChildCount();
        // Only direct children are checked, so a drawer layout nested deeper is not found.
        for (int index = 0; index < count; index++) {
            View view = root.getChildAt(index);
            if (view instanceof IxsanixDrawerLayout) {
                mDrawerLayout = (IxsanixDrawerLayout) view;
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mDrawerLayout != null) {
            // ドロワが表示中ならロックして閉じ、非表示ならアンロックして開く
            int drawerGravity = mDrawerLayout.getDrawerGravity();
            // Any gravity other than RIGHT, including the LEFT fallback, drives the left drawer.
            if (drawerGravity == Gravity.RIGHT) {
                if (mDrawerLayout.isDrawerVisible(Gravity.RIGHT)) {
                    // Locking closed also closes an open drawer, so one call both hides it and
                    // blocks swiping.
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else {
                    // Clears any lock, including the one set when slideEnabled is false, before
                    // opening.
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            } else {
                if (mDrawerLayout.isDrawerVisible(Gravity.LEFT)) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        }
    }

    /**
     * ビューを初期化します。
     *
     * @param attrs        XML属性
     * @param defStyleAttr デフォルト・スタイル属性
     */
    private void initialize(AttributeSet attrs, int defStyleAttr) {
        this.setOnClickListener(this);
    }
}

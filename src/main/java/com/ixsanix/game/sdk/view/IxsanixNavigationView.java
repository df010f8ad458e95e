/*
 * Builds the drawer menu. initialize inflates a fixed layout into this view, picks the logo from
 * the adult setting, and wires each menu row to either a browser Intent or an SDK activity. Every
 * web link is rebuilt on each click from IxsanixSdk.getSettings(), so it follows the environment
 * and adult flag current at that moment, while the logo reflects them only once, at construction.
 * It also records android:layout_gravity so getLayoutGravity can tell the drawer layout and menu
 * button which side the view sits on. The context must be an Activity, since it is cast and used
 * to start activities.
 */
package com.ixsanix.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.navigation.NavigationView;
import com.ixsanix.game.R;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.app.IxsanixAboutActivity;
import com.ixsanix.game.sdk.app.IxsanixGoldActivity;
import com.ixsanix.game.sdk.util.IxsanixUtil;

public class IxsanixNavigationView extends NavigationView {
    /**
     * Kept so IxsanixDrawerLayout can tell which side to open. LEFT unless android:layout_gravity
     * says otherwise.
     */
    private int layoutGravity = Gravity.LEFT;
    /**
     * Holds the constructor's context; the listeners below use the local activity cast from the
     * same object.
     */
    private Context context;


    public IxsanixNavigationView(Context context) {
        super(context);
        this.initialize(context, null);
    }

    public IxsanixNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize(context, attrs);
    }

    public IxsanixNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            // Reads only layout_gravity from the XML, so index 0 of the array is that attribute.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_gravity});
            if (typedArray != null && typedArray.length() == 1) {
                // Without attrs, or when the attribute is absent, the LEFT default stays in place.
                this.layoutGravity = typedArray.getInteger(0, Gravity.LEFT);
                typedArray.recycle();
            }
        }

        // inflate layout
        View.inflate(context, R.layout.ixsanix_navigation_view, this);

        // A non-Activity context makes this cast throw during construction.
        final Activity activity = (Activity) context;

        // ロゴ画像の設定
        ((ImageView) this.findViewById(R.id.drawer_store_icon)).setImageResource(IxsanixSdk.getSettings().isAdult() ? R.drawable.drawer_ixsanix_logo_adult : R.drawable.drawer_ixsanix_logo);

        // ドロワーのリスナー設定
        this.findViewById(R.id.drawer_ixsanix_logo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top URL string is used as a format pattern whose placeholder receives the
                // menu domain.
                String url = String.format(IxsanixUtil.getTopUrl(IxsanixSdk.getSettings().getEnvironment()), IxsanixUtil.getMenuDomain(IxsanixSdk.getSettings().getEnvironment(), IxsanixSdk.getSettings().isAdult()));
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        // ゴールドを買うボタン
        this.findViewById(R.id.drawer_gold_store).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the SDK gold store screen inside the app rather than in a browser.
                Intent intent = new Intent(activity, IxsanixGoldActivity.class);
                activity.startActivity(intent);
            }
        });

        // FAQ
        this.findViewById(R.id.drawer_faq).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = String.format("https://%s/support/", IxsanixUtil.getMenuDomain(IxsanixSdk.getSettings().getEnvironment(), IxsanixSdk.getSettings().isAdult()));
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        // 不具合報告
        this.findViewById(R.id.drawer_game_support).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = String.format("https://%s/support/game-inquiries/", IxsanixUtil.getMenuDomain(IxsanixSdk.getSettings().getEnvironment(), IxsanixSdk.getSettings().isAdult()));
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        // 決済お問い合わせ
        this.findViewById(R.id.drawer_payment_contact).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = String.format("https://%s/support/payment-inquiries/", IxsanixUtil.getMenuDomain(IxsanixSdk.getSettings().getEnvironment(), IxsanixSdk.getSettings().isAdult()));
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        // サイトお問い合わせ
        this.findViewById(R.id.drawer_website_contact).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = String.format("https://%s/support/general-inquiries/", IxsanixUtil.getMenuDomain(IxsanixSdk.getSettings().getEnvironment(), IxsanixSdk.getSettings().isAdult()));
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        // 利用規約
        this.findViewById(R.id.drawer_terms).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = String.format("https://%s/terms/", IxsanixUtil.getMenuDomain(IxsanixSdk.getSettings().getEnvironment(), IxsanixSdk.getSettings().isAdult()));
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });

        // Ixsanixについて
        this.findViewById(R.id.drawer_about_ixsanix).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the gold store row, this opens an in-app activity.
                Intent intent = new Intent(activity, IxsanixAboutActivity.class);
                activity.startActivity(intent);
            }
        });

        // Update
        if (IxsanixUtil.checkUpdateVersion(context)) {
            // The update divider and row become visible only when checkUpdateVersion returns true;
            // otherwise they keep the visibility the inflated layout gives them, and the row gets
            // no listener.
            findViewById(R.id.drawer_update_divider).setVisibility(VISIBLE);

            View view = this.findViewById(R.id.drawer_update);
            view.setVisibility(VISIBLE);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is shown against the activity captured at construction.
                    IxsanixUtil.showUpdateDialog(activity);
                }
            });
        }
    }

    /**
     * レイアウト位置を取得します。
     *
     * @return {@code gravity} レイアウト位置
     */
    public int getLayoutGravity() {
        // start and end are resolved to LEFT or RIGHT for the view's layout direction.
        return Gravity.getAbsoluteGravity(this.layoutGravity, getLayoutDirection());
    }
}

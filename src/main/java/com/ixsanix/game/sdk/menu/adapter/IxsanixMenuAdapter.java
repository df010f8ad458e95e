package com.ixsanix.game.sdk.menu.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.menu.IxsanixMenuItem;

import java.util.List;

/**
 * メニュー用のアダプタークラス。<br>
 * メニューのアイコンとタイトルを表示する。
 */
public class IxsanixMenuAdapter extends ArrayAdapter<IxsanixMenuItem> {

	/**
	 * LayoutInflater
	 */
	private LayoutInflater mInflater;

	/**
	 * context
	 */
	private Context mContext;

	/**
	 * コンストラクタ
	 * @param context context
	 * @param resoure xml のリソースID
	 * @param list メニュー項目リスト
	 */
	public IxsanixMenuAdapter(Context context, int resoure, List<IxsanixMenuItem> list){
		// The resoure ID goes to ArrayAdapter, but getView always inflates
		// R.layout.adapter_menu_list.
		super(context, resoure, list);
		mContext = context;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Special-wording rows and normal rows are styled apart, so the list reuses a row only for an
	 * item of its own kind.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).isSpecialWording ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		IxsanixMenuItem menuItem = getItem(position);
		ViewHolder holder;

		if(view == null) {
			// The styling below runs only when a row is inflated; a recycled row is of the same kind
			// (getItemViewType), so its styling fits.
			view = mInflater.inflate(R.layout.adapter_menu_list, null);

			holder = new ViewHolder();
			holder.icon = view.findViewById(R.id.list_icon);
			holder.title = view.findViewById(R.id.list_title);
			if (menuItem.isSpecialWording == false) {

				holder.title.setTextColor(
						mContext.getResources().getColor(R.color.list_text_color));
			} else {

				// アイコンを非表示
				MarginLayoutParams mlp = (MarginLayoutParams) holder.icon.getLayoutParams();
				// Zero width and zero side margins let the centered title use the full row width.
				mlp.width = 0;
				mlp.setMargins(0, mlp.topMargin, 0, mlp.bottomMargin);
				holder.icon.setLayoutParams(mlp);

				holder.title.setTextColor(
						mContext.getResources().getColor(R.color.red));
				holder.title.setGravity(Gravity.CENTER);
				holder.title.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
			}

			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}

		// The icon is set on every bind because row views are reused across positions.
		if(menuItem.iconId != 0) {
			@SuppressWarnings("deprecation")
			Drawable icon = getContext().getResources().getDrawable(menuItem.iconId);
			holder.icon.setImageDrawable(icon);
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the icon's space, so titles stay aligned with rows that show an
			// icon.
			holder.icon.setVisibility(View.INVISIBLE);
		}

		holder.title.setText(menuItem.title);

		return view;
	}

	/**
	 * メニューの 1 エントリに対してのホルダークラス
	 */
	class ViewHolder {
		/**
		 * アイコン
		 */
		ImageView icon;

		/**
		 * タイトル
		 */
		TextView title;
	}
}

/*
 * Renders each grid cell of the "more" menu. getView inflates a cell or reuses one, fills its
 * label from the AppsFragmentInfo at that position, and sets two bitmaps loaded through
 * BitmapLoader. The icon comes from the first name in the per-position icon list held by
 * AppsDataInfo. The cell background cycles through twelve numbered images by position.
 */
package cn.tormerio.shell.more.layout3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.BitmapLoader;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.shell.fangtuantuan.R;

import java.util.List;

public final class MoreLayout3Adapter extends AppsBaseAdapter {

	public MoreLayout3Adapter(Context context,
			int checkboxId, int textViewResourceId, List objects) {
		super(context, checkboxId, textViewResourceId, objects);
	}

	public MoreLayout3Adapter(Context context,
			int checkboxId, int textViewResourceId, List objects, View parent) {
		super(context, checkboxId, textViewResourceId, objects, parent);
	}

	public MoreLayout3Adapter(Context context,
			int mtextViewResourceId, List objects) {
		super(context, mtextViewResourceId, objects);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View mView = convertView;
		// convertView is non-null when the grid recycles a cell; no holder is kept, so the child
		// views are looked up again on every call.
		if (mView == null) {
			// 没有可复用的视图时加载布局
			LayoutInflater inflater = LayoutInflater.from(mContext);
			mView = inflater.inflate(R.layout.adapter_more_layout3, null);

		}
		// Items in mList must be AppsFragmentInfo, or the cast throws ClassCastException.
		AppsFragmentInfo info = (AppsFragmentInfo) mList.get(position);
		TextView tv_name = (TextView) mView.findViewById(R.id.tv_more_layout3);
		tv_name.setText(info.getTitle());
		ImageView lv_image = (ImageView) mView
				.findViewById(R.id.lv_more_layout3);
		// 加载图片
		if (position<AppsDataInfo.getInstance(mContext).getAllMoreIconsList().size()&&
				AppsDataInfo.getInstance(mContext).getAllMoreIconsList().get(position) != null) {
			// The outer check skips positions past the end of the icon list and null entries, and
			// this one skips an empty name list. When no icon applies, nothing is set, so a
			// recycled cell keeps the icon it showed before.
			if (AppsDataInfo.getInstance(mContext).getAllMoreIconsList().get(position).size()>0) {
				 String imgName = AppsDataInfo.getInstance(mContext).getAllMoreIconsList()
						.get(position).get(0);
				 // The path is the fixed assets icon folder with the stored name appended.
				 Bitmap bitmap=BitmapLoader.getInstance().getBitmap(mContext,	"assets/projectinfo/www/images/icon/" + imgName);
				 lv_image.setBackgroundDrawable(new BitmapDrawable(
							bitmap));
				}
		}
		// 按位置循环设置背景图片
		LinearLayout moreLinearLayout = (LinearLayout) mView.findViewById(R.id.lin_more_img_layout3);
		StringBuffer filePathSb = new StringBuffer();
		// Position 0 maps to bg1, position 11 to bg12 and position 12 back to bg1. For example,
		// position 25 gives 25 % 12 = 1, which selects more_layout3_icon_bg2.png.
		int inx = position%12;
		filePathSb.append("assets/projectinfo/www/css/more_layout3_icon_bg").append(inx+1).append(".png");
		String path = filePathSb.toString();
		Bitmap img = BitmapLoader.getInstance().getBitmap(mContext, path);
		moreLinearLayout.setBackgroundDrawable(new BitmapDrawable(img));
		return mView;
	}
}

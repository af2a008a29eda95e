/*
 * Shows the member's card number and invitation code, both taken from the fragment arguments, and
 * draws the invitation code as a square QR bitmap 200 dp wide. qrCode asks ZXing for a module
 * matrix of the wanted size and copies it pixel by pixel into an ARGB bitmap.
 */
package cn.tormerio.shell.tabs.cardno.layout1.integration;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.utilities.DisplayUtil;
import cn.tormerio.base.vo.nh.MicroMallMemberVo;
import cn.tormerio.shell.fangtuantuan.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The member's card number and invitation code, the invitation code also as a QR code.
 */
public class CardNoLayout1FragmentCode extends AppsNormalFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_cardno_layout1_code, container, false);
		// The arguments must carry a MicroMallMemberVo under mMemberVo, because getCardNo is
		// called on it below.
		MicroMallMemberVo member = (MicroMallMemberVo) getArguments().getSerializable("mMemberVo");
		String invitationCode = getArguments().getString("InvitationCode");
		((TextView) view.findViewById(R.id.code_card_no)).setText(getString(R.string.card_no_label) + member.getCardNo());
		((TextView) view.findViewById(R.id.code_invitation)).setText(getString(R.string.invitation_label) + invitationCode);
		// A null or empty code leaves the QR image unset; only the label shows.
		if (!TextUtils.isEmpty(invitationCode)) {
			((ImageView) view.findViewById(R.id.code_qr_image)).setImageBitmap(qrCode(invitationCode, DisplayUtil.dip2px(getActivity(), 200)));
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.code_title));
	}

	/**
	 * Encodes the text at size by size pixels, so the bitmap matches the 200 dp request exactly.
	 */
	private static Bitmap qrCode(String text, int size) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
			// One int per pixel in row-major order: pixel (x, y) sits at y * size + x, so at size
			// 4 pixel (1, 2) is index 9.
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			// Returning null makes setImageBitmap clear the image instead of throwing.
			return null;
		}
	}
}

/*
 * Clickable text span that draws its range as bold, underlined red text. On click, it passes the
 * characters it covers to an optional listener.
 */
package ui.disease;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class LinkClickableSpan extends ClickableSpan
{
	private OnLinkClickListener objListener;

	public LinkClickableSpan(OnLinkClickListener objListener) {
		this.objListener = objListener;
	}

	@Override
	public void onClick(View view) {
		// The clicked view must be a TextView holding Spanned text; otherwise these casts throw
		// ClassCastException.
		Spanned s = (Spanned) ((TextView)view).getText();
		int start = s.getSpanStart(this);
		int end = s.getSpanEnd(this);
		// With no listener the click is ignored.
		if(objListener != null) {
			objListener.onLinkClick(s.subSequence(start, end).toString()); // 스팬 영역의 텍스트가 전달된다.
		}
	}

	/** 링크 글씨 스타일 설정 **/
	@Override
	public void updateDrawState(TextPaint textPaint) {
		textPaint.setColor(Color.parseColor("#D32F2F")); // 글씨색
		textPaint.setUnderlineText(true);				// 밑줄설정
		textPaint.setTypeface(Typeface.DEFAULT_BOLD); 	// bold체 설정
	}

	/** 링크 클릭 콜백 **/
	public interface OnLinkClickListener
	{
		void onLinkClick(String url);
	}
}

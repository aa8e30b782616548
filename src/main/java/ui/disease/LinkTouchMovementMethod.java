package ui.disease;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * LinkMovementMethod that delivers taps to LinkClickableSpan. A press on a span is a tap only if it
 * is let go on the same span, without moving beyond the touch slop and before the long-press
 * timeout; a held press is left to the view's long click. Other touches go to LinkMovementMethod.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod
{
	private static LinkTouchMovementMethod sInstance;

	private final int touchSlop;
	private LinkClickableSpan pressedSpan;
	private float downX;
	private float downY;

	private LinkTouchMovementMethod(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public static LinkTouchMovementMethod getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new LinkTouchMovementMethod(context.getApplicationContext());
		}
		return sInstance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				pressedSpan = findSpan(widget, buffer, event);
				if (pressedSpan != null) {
					downX = event.getX();
					downY = event.getY();
					// 누른 링크를 선택 영역으로 표시
					Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (pressedSpan != null) {
					if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
						release(buffer);
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (pressedSpan != null) {
					LinkClickableSpan span = pressedSpan;
					release(buffer);
					boolean held = event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout();
					if (!held && span == findSpan(widget, buffer, event)) {
						span.onClick(widget);
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (pressedSpan != null) {
					release(buffer);
					return true;
				}
				break;
		}
		return super.onTouchEvent(widget, buffer, event);
	}

	private void release(Spannable buffer) {
		pressedSpan = null;
		Selection.removeSelection(buffer);
	}

	/** 터치 위치의 LinkClickableSpan, 줄 밖이거나 없으면 null **/
	private LinkClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
		Layout layout = widget.getLayout();
		if (layout == null) {
			return null;
		}
		int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
		int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();

		int line = layout.getLineForVertical(y);
		if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
			return null;
		}
		int offset = layout.getOffsetForHorizontal(line, x);

		LinkClickableSpan[] spans = buffer.getSpans(offset, offset, LinkClickableSpan.class);
		return spans.length > 0 ? spans[0] : null;
	}
}

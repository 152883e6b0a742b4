/*
 * Each getInstance call returns a new instance bound to its handler and span class. A finger lift
 * over a matching span is consumed; every other event is copied to the handler and then passed to
 * normal link handling.
 */
package com.dorlador.miniapp_100_lugares.utils;

import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A link movement that hands taps on a text to a handler instead of opening links itself: the
 * spans of the given class under a tap as an Object[], any other touch as a MotionEvent.
 */
public class LinkMovementMethodExt extends LinkMovementMethod {

	private final Handler handler;
	private final Class<?> spanClass;

	private LinkMovementMethodExt(Handler handler, Class<?> spanClass) {
		this.handler = handler;
		this.spanClass = spanClass;
	}

	public static MovementMethod getInstance(Handler handler, Class<?> spanClass) {
		return new LinkMovementMethodExt(handler, spanClass);
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Converts view coordinates to layout coordinates: a lift at x 50 with 10 px of left
			// padding and no scroll becomes x 40 in the text.
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			Layout layout = widget.getLayout();
			if (layout != null) {
				// Finds the line under y, then the character offset nearest to x on that line.
				int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
				Object[] spans = buffer.getSpans(offset, offset, spanClass);
				if (spans.length > 0) {
					// The message's what is always 0; receivers tell the two kinds apart by the
					// type of obj.
					Message.obtain(handler, 0, spans).sendToTarget();
					return true;
				}
			}
		}
		// Sends a copy because the framework may recycle the original event once dispatch returns.
		Message.obtain(handler, 0, MotionEvent.obtain(event)).sendToTarget();
		return super.onTouchEvent(widget, buffer, event);
	}
}

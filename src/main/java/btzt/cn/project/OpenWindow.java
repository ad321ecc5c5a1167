/*
 * Puts the title and the text into one scrolling text view inside a focusable popup centred over
 * the given layout. Nothing is kept, so each call builds a new popup.
 */
package btzt.cn.project;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The translation popup over the reading screen: the title and under it the text, scrollable when
 * long. A touch outside it or Back closes it.
 */
public class OpenWindow {

	public static void openwindow(Context context, RelativeLayout layout, String text, String title){
		TextView textView = new TextView(context);
		// One TextView holds both parts, with the title on the first line.
		textView.setText(title + "\n" + text);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(18);
		textView.setPadding(24, 0, 24, 24);
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(textView);
		PopupWindow popup = new PopupWindow(scrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// On older Android releases a PopupWindow closes on an outside touch or Back only when it
		// has a background, so one is set here.
		popup.setBackgroundDrawable(new ColorDrawable(Color.rgb(255, 250, 235)));
		popup.setOutsideTouchable(true);
		popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}
}

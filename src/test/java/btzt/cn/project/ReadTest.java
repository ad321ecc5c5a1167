/*
 * Drives Read under Robolectric on the sample rows of 卷一, both in read mode from the bookmark and
 * in collect mode over favourites. Flings, the favourite button, translation and share are each
 * checked on screen. The favourite and bookmark changes are also checked in the TraChinese table
 * through the activity's own CursorData.
 */
package btzt.cn.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadTest {

	private ActivityController<Read> open(String menuName){
		Intent intent = new Intent().putExtra("menu_name", menuName).putExtra("category", "卷一");
		return Robolectric.buildActivity(Read.class, intent).setup();
	}

	/** Read in collect mode on the rows with these _ids marked as favourites. */
	private Read favourites(String ids){
		// The favourites are marked before Read starts, so its first query already sees them.
		new CursorData(RuntimeEnvironment.getApplication()).execSql("update TraChinese set collect=1 where _id in (" + ids + ")");
		return open("collect").get();
	}

	private static String text(Read read, int id){
		return ((TextView) read.findViewById(id)).getText().toString();
	}

	/** A fling from (0, 0) by dx, dy: left or up is next, right or down previous. */
	private static void fling(Read read, float dx, float dy){
		// Both events actually start at (300, 300) and both velocities are 0, so Read must decide
		// by displacement alone.
		read.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0),
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 0), 0, 0);
	}

	private static int count(Read read, String where){
		// countSC needs its clause to begin with " where ", which is added here.
		return read.data.countSC("*", "TraChinese", " where " + where);
	}

	@Test
	public void readModeShowsTheBookmarkedRow(){
		Read read = open("read").get();
		assertEquals("卷一", text(read, R.id.txtTitle));
		assertEquals("樣例格言一", text(read, R.id.cotent));
		// The traditional script labels the source 【願聞】, preceded by a newline.
		assertEquals("\n【願聞】樣例原文一", text(read, R.id.yuanwen));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void simplifiedChineseReadsSimChinese(){
		Read read = open("read").get();
		assertEquals("样例格言一", text(read, R.id.cotent));
		assertEquals("\n【原文】样例原文一", text(read, R.id.yuanwen));
	}

	@Test
	public void swipesStepByIdWithAToastAtTheFirstRow(){
		Read read = open("read").get();
		fling(read, -200, 0);
		assertEquals("樣例格言二", text(read, R.id.cotent));
		// Row 2 has no source text, so the source view is emptied rather than left showing row
		// 1's.
		assertEquals("", text(read, R.id.yuanwen));
		// A downward fling counts as previous, just like a rightward one.
		fling(read, 0, 300);
		assertEquals("樣例格言一", text(read, R.id.cotent));
		fling(read, 200, 0);
		// At the first row, a previous fling shows a toast and the row stays put.
		assertEquals("已經是第一條!", ShadowToast.getTextOfLatestToast());
		assertEquals("樣例格言一", text(read, R.id.cotent));
	}

	@Test
	public void closingMovesTheBookmarkToTheLastRowShown(){
		ActivityController<Read> controller = open("read");
		fling(controller.get(), 0, -300);
		fling(controller.get(), 0, -300);
		// Destroying the activity stores the bookmark, which is row 3 after two upward flings.
		controller.destroy();
		Read read = open("read").get();
		assertEquals("樣例格言三", text(read, R.id.cotent));
		// Exactly one position=1 row remains in 卷一, so the old bookmark was cleared.
		assertEquals(1, count(read, "category='卷一' and position=1"));
	}

	@Test
	public void collectMarksTheRowShown(){
		Read read = open("read").get();
		fling(read, -200, 0);
		read.findViewById(R.id.btnCollect).performClick();
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		// The favourite goes on the row on screen, _id 2 after one fling, not on the bookmarked
		// row.
		assertEquals(1, count(read, "collect=1 and _id=2"));
	}

	@Test
	public void favouritesAreBrowsedByIndex(){
		// Favourites are stepped through by list index, not by _id, so _ids 2 and 4 are neighbours
		// here.
		Read read = favourites("2,4");
		assertEquals("樣例格言二", text(read, R.id.cotent));
		fling(read, -200, 0);
		assertEquals("樣例格言四", text(read, R.id.cotent));
		fling(read, -200, 0);
		assertEquals("已經是最後一條!", ShadowToast.getTextOfLatestToast());
		fling(read, 200, 0);
		assertEquals("樣例格言二", text(read, R.id.cotent));
		fling(read, 200, 0);
		assertEquals("已經是第一條!", ShadowToast.getTextOfLatestToast());
		assertEquals("樣例格言二", text(read, R.id.cotent));
	}

	@Test
	public void removingFavouritesShowsTheNextAndClosesOnTheLast(){
		Read read = favourites("1,2");
		read.findViewById(R.id.btnCollect).performClick();
		// In collect mode the button removes the favourite instead of adding one.
		assertEquals(0, count(read, "collect=1 and _id=1"));
		assertEquals("樣例格言二", text(read, R.id.cotent));
		assertEquals("", text(read, R.id.yuanwen));
		read.findViewById(R.id.btnCollect).performClick();
		// Removing the last favourite finishes Read.
		assertTrue(read.isFinishing());
	}

	@Test
	public void translationOpensAPopupWithTheRowsYiwen(){
		Read read = open("read").get();
		read.findViewById(R.id.btnTranlate).performClick();
		// Drains the main looper before looking up the popup.
		shadowOf(Looper.getMainLooper()).idle();
		// The popup's content is OpenWindow's ScrollView, and its first child is the TextView.
		TextView popup = (TextView) ((android.view.ViewGroup) shadowOf(read.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
		// OpenWindow writes the title, a newline, then the text. The title here, "\n譯文", begins
		// with a newline, which gives the leading line break.
		assertEquals("\n譯文\n樣例譯文一", popup.getText().toString());
	}

	@Test
	public void shareSendsTheSayingWithItsSource(){
		Read read = open("read").get();
		read.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(read).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text joins the saying and its labelled source with no separator, and it omits
		// the newline shown on screen.
		assertEquals("樣例格言一【願聞】樣例原文一", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}

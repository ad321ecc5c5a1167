/*
 * Drives Main under Robolectric against the database built from the app's raw script. The test
 * locale is not simplified Chinese, so TraChinese and the traditional toasts are expected.
 */
package btzt.cn.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void tapOnCategoryOpensReadAtItsBookmark(){
		Main main = Robolectric.setupActivity(Main.class);
		LinearLayout categories = (LinearLayout) main.findViewById(R.id.categories);
		// The script's sample data has two categories, each with a bookmark row.
		assertEquals(2, categories.getChildCount());
		assertEquals("卷一", ((Button) categories.getChildAt(0)).getText().toString());
		categories.getChildAt(1).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("read", intent.getStringExtra("menu_name"));
		assertEquals("卷二", intent.getStringExtra("category"));
		// Feeding the captured intent to Read checks that its extras alone are enough to reach
		// 卷二's bookmark.
		Read read = Robolectric.buildActivity(Read.class, intent).setup().get();
		assertEquals("樣例格言四", ((TextView) read.findViewById(R.id.cotent)).getText().toString());
	}

	@Test
	public void buttonsToastWithoutFavouriteOrNote(){
		Main main = Robolectric.setupActivity(Main.class);
		main.findViewById(R.id.btnCollect).performClick();
		assertEquals("您還沒有收藏！", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.btnUnderstan).performClick();
		assertEquals("您還沒有閱讀心得！", ShadowToast.getTextOfLatestToast());
		// Both clicks returned before startActivity, so no activity was started.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void buttonsOpenFavouritesAndNotes(){
		Main main = Robolectric.setupActivity(Main.class);
		// These writes go to the same book.db that Main's CursorData reads, so the following
		// countSC checks find one favourite and one note.
		main.data.execSql("update TraChinese set collect=1 where _id=3");
		main.data.execSql("insert into Understand (cid,ucontent) values (3,'心得')");
		main.findViewById(R.id.btnCollect).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Read.class.getName(), intent.getComponent().getClassName());
		assertEquals("collect", intent.getStringExtra("menu_name"));
		main.findViewById(R.id.btnUnderstan).performClick();
		assertEquals(Understan.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}

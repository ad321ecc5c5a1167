/*
 * Exercises Write and Understan with Robolectric on the sample database, which starts with no
 * notes. The helpers open Write the way Read does, seed two notes before Understan starts, and
 * fake horizontal flings. notes() rereads the Understand table through a new CursorData, so saves
 * and deletes are checked in the database and not only on screen.
 */
package btzt.cn.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	/** Write as Read's btnWrite opens it on the first row of 卷一. */
	private Write write(){
		Intent intent = new Intent().putExtra("menu_name", "read").putExtra("category", "卷一");
		Read read = Robolectric.buildActivity(Read.class, intent).setup().get();
		read.findViewById(R.id.btnWrite).performClick();
		// Replays the intent Read started, so Write receives exactly the extras Read put in it.
		return Robolectric.buildActivity(Write.class, shadowOf(read).getNextStartedActivity()).setup().get();
	}

	/** Understan on the notes "a" (on row 3) and "b" (on row 1). */
	private Understan understan(){
		CursorData data = new CursorData(RuntimeEnvironment.getApplication());
		// The note with cid 3 is inserted before the one with cid 1. Showing "b" first therefore
		// proves the order is not insertion order.
		data.execSql("insert into Understand (cid,ucontent) values (3,'a'), (1,'b')");
		return Robolectric.setupActivity(Understan.class);
	}

	private static String text(Understan understan){
		return ((TextView) understan.findViewById(R.id.cotent)).getText().toString();
	}

	private static void fling(Understan understan, float dx){
		// Only x changes. A negative dx steps to the next note, a positive one to the previous,
		// and both velocities are 0.
		understan.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0),
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300 + dx, 300, 0), 0, 0);
	}

	private static List<Map<String, Object>> notes(){
		return new CursorData(RuntimeEnvironment.getApplication()).getData("*", "Understand", "");
	}

	@Test
	public void okSavesTheDatedNoteOnTheRow(){
		Write write = write();
		Calendar now = Calendar.getInstance();
		// Calendar months count from 0, hence the + 1. Month and day are not zero-padded, so
		// February 5 reads 2月5日.
		String title = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日\n讀“樣例格言一”心得:";
		assertEquals(title, ((TextView) write.findViewById(R.id.title)).getText().toString());
		((EditText) write.findViewById(R.id.edit)).setText("it's good");
		write.findViewById(R.id.ok).performClick();
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(write.isFinishing());
		// cid "1" is the _id of 卷一's first row, returned as text by getData. The stored note is
		// the title with the typed text appended.
		assertEquals("1", notes().get(0).get("cid"));
		assertEquals(title + "it's good", notes().get(0).get("ucontent"));
	}

	@Test
	public void emptyNoteIsNotSavedAndCancelCloses(){
		Write write = write();
		write.findViewById(R.id.ok).performClick();
		assertEquals("請填寫心得！", ShadowToast.getTextOfLatestToast());
		// An empty note leaves Write open and stores nothing.
		assertFalse(write.isFinishing());
		assertEquals(0, notes().size());
		write.findViewById(R.id.cancel).performClick();
		assertTrue(write.isFinishing());
	}

	@Test
	public void notesAreBrowsedInCidOrder(){
		Understan understan = understan();
		assertEquals("b", text(understan));
		fling(understan, -200);
		assertEquals("a", text(understan));
		fling(understan, -200);
		// At either end a fling shows a toast and keeps the current note.
		assertEquals("已經是最後一條!", ShadowToast.getTextOfLatestToast());
		fling(understan, 200);
		assertEquals("b", text(understan));
		fling(understan, 200);
		assertEquals("已經是第一條!", ShadowToast.getTextOfLatestToast());
		understan.findViewById(R.id.btnReturn).performClick();
		assertTrue(understan.isFinishing());
		// A second Understan is started so that Back can be checked on its own, apart from
		// btnReturn.
		understan = Robolectric.setupActivity(Understan.class);
		understan.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(understan.isFinishing());
	}

	@Test
	public void shareSendsTheNote(){
		Understan understan = understan();
		understan.findViewById(R.id.btnShare).performClick();
		// Share goes through a chooser, whose EXTRA_INTENT carries the send intent holding the
		// note on screen.
		Intent send = shadowOf(understan).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("b", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Clicks btndelect and answers its dialog with the given button. */
	private static void delete(Understan understan, int button){
		understan.findViewById(R.id.btndelect).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// Runs whatever the dialog click posted to the main looper before the assertions read the
		// database or the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void deleteAsksFirstAndClosesOnTheLastNote(){
		Understan understan = understan();
		// The negative button cancels, so both notes remain.
		delete(understan, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, notes().size());
		delete(understan, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, notes().size());
		// After "b" is deleted, the remaining note "a" is shown.
		assertEquals("a", text(understan));
		delete(understan, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, notes().size());
		// Deleting the last note closes Understan.
		assertTrue(understan.isFinishing());
	}
}

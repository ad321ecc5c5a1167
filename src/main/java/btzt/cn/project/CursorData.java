/*
 * Holds one SQLite database, built on first open by running the raw book script one statement at a
 * time. Every read comes back as a list of column-to-text maps. getListData builds on getData,
 * countSC runs its own count query, and execSql passes any write straight through, so callers
 * write all the SQL themselves.
 */
package btzt.cn.project;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The app's database: the book's rows (SimChinese, TraChinese) and the notes (Understand), made
 * from res/raw/book.sql on first use. Callers hand in the columns, table and where clause as SQL.
 */
public class CursorData extends SQLiteOpenHelper {
	private Context context;

	public CursorData(Context context){
		// onCreate runs only when book.db does not exist yet. The version stays 1 and onUpgrade is
		// empty, so edits to the script reach only a fresh database.
		super(context, "book.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db){
		// Each token, ending at a semicolon and its trailing whitespace, is one statement.
		// SQLiteOpenHelper runs onCreate inside a transaction, so a failing statement leaves no
		// half-built database.
		Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.book), "UTF-8").useDelimiter(";\\s*");
		while (scanner.hasNext()){
			db.execSQL(scanner.next());
		}
		scanner.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
	}

	/**
	 * The rows of "select cols from table where where", each a map from column name to value; a
	 * NULL column stays null. An empty where selects every row.
	 */
	public List<Map<String, Object>> getData(String cols, String table, String where){
		// The parts are joined exactly as given, so where may also carry an order by, as Main's
		// "position=1 order by _id" does.
		String sql = "select " + cols + " from " + table + (where.equals("") ? "" : " where " + where);
		Cursor cursor = getReadableDatabase().rawQuery(sql, null);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		while (cursor.moveToNext()){
			Map<String, Object> row = new HashMap<String, Object>();
			for (int c = 0; c < cursor.getColumnCount(); c++){
				// getString returns every column as text, so an _id of 1 arrives as "1".
				row.put(cursor.getColumnName(c), cursor.getString(c));
			}
			list.add(row);
		}
		cursor.close();
		return list;
	}

	/**
	 * The one row at the 0-based index position among the rows that getData gives.
	 */
	public List<Map<String, Object>> getListData(String cols, String table, String where, int position){
		// This runs the whole query on every call. A position at or past the row count throws
		// IndexOutOfBoundsException.
		return getData(cols, table, where).subList(position, position + 1);
	}

	/**
	 * The count of rows; where is "" or a clause that starts with " where ".
	 */
	public int countSC(String cols, String table, String where){
		// where is appended with no space, which is why it must be "" or start with " where ".
		return (int) DatabaseUtils.longForQuery(getReadableDatabase(), "select count(" + cols + ") from " + table + where, null);
	}

	public void execSql(String sql){
		getWritableDatabase().execSQL(sql);
	}
}

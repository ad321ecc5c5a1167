/*
 * Chooses SimChinese or TraChinese from the system locale, then adds one button per bookmark row
 * of that table to the categories layout. All buttons share onClick. The two fixed buttons count
 * rows first and show a toast in the matching script when there are none. Any other view is taken
 * as a category button, and its label is passed to Read.
 */
package btzt.cn.project;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Locale;
import java.util.Map;

/**
 * The launcher: a button for each category opens Read at that category's bookmark; the other two
 * open the favourites and the notes.
 */
public class Main extends Activity implements View.OnClickListener {
	/**
	 * Package-private, so the tests can write to the database through it.
	 */
	CursorData data;
	private String strTableName;
	private String flag="";

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Configuration config = getResources().getConfiguration();

		//　系统语言简体中文
		if (config.locale.equals(Locale.SIMPLIFIED_CHINESE)){
			strTableName = "SimChinese";
			flag="J";
		}
		// 系统语言繁体中文
		else{
			strTableName = "TraChinese";
			flag="F";
		}

		data= new CursorData(this);
		findViewById(R.id.btnCollect).setOnClickListener(this);
		findViewById(R.id.btnUnderstan).setOnClickListener(this);

		// Each category has one row with position=1, its bookmark.
		LinearLayout categories = (LinearLayout)findViewById(R.id.categories);
		// Buttons appear in _id order of the bookmark rows, one per category, as long as each
		// category has exactly one row with position=1.
		for (Map<String, Object> row : data.getData("category", strTableName, "position=1 order by _id")){
			Button btnCategory = new Button(this);
			btnCategory.setText(""+row.get("category"));
			btnCategory.setOnClickListener(this);
			categories.addView(btnCategory);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch(v.getId()){
			case R.id.btnCollect:
				// Read in collect mode needs a favourite to show.
				if (data.countSC("*", strTableName, " where collect=1")==0){
					Toast.makeText(this, flag.equals("J") ? "您还没有收藏！" : "您還沒有收藏！", Toast.LENGTH_SHORT).show();
					return;
				}
				intent.setClass(Main.this, Read.class);
				intent.putExtra("menu_name", "collect");
				break;
			case R.id.btnUnderstan:
				// Understan needs a note to show.
				if (data.countSC("*", "Understand", "")==0){
					Toast.makeText(this, flag.equals("J") ? "您还没有阅读心得！" : "您還沒有閱讀心得！", Toast.LENGTH_SHORT).show();
					return;
				}
				intent.setClass(Main.this, Understan.class);
				break;
			default:
				intent.setClass(Main.this, Read.class);
				intent.putExtra("menu_name", "read");
				// Only the generated category buttons reach this branch, so the cast holds. The
				// button's label is the category value that Read filters by.
				intent.putExtra("category", ((Button) v).getText().toString());
		}
		startActivity(intent);
	}
}

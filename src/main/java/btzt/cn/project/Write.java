/*
 * Shows a window where the user writes a reading reflection on the title passed in the "content"
 * intent extra, linked to the "cid" extra. onCreate sizes the window, picks simplified or
 * traditional script from the locale and builds a dated heading. onClick reuses that heading and
 * the script flag, so it depends on onCreate having run first. Saving joins the heading and the
 * typed text, then passes an insert into Understand to CursorData.
 */
package btzt.cn.project;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

public class Write extends Activity implements View.OnClickListener {
  
  private Button ok;
  private Button cancel;
  private EditText edit;
  private TextView title;
  
  private String content;
  private String cid;
  private String strtitle;
  private String flag;
  
  CursorData data;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.write);
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    Display display=getWindowManager().getDefaultDisplay();
    
    // The window is 100 px shorter and 50 px narrower than the default display, so a 1280x720
    // display gives 1180x670.
    layoutParams.height=display.getHeight()-100;
    layoutParams.width=display.getWidth()-50;
    layoutParams.setTitle("阅读心得");
    getWindow().setAttributes(layoutParams);

    Configuration config = getResources().getConfiguration();
    
    data = new CursorData(this);
    ok = (Button) findViewById(R.id.ok);
    ok.setOnClickListener(this);
    
    cancel = (Button) findViewById(R.id.cancel);
    cancel.setOnClickListener(this);
    
    Intent intent = getIntent();
    content = intent.getStringExtra("content");
    cid = intent.getStringExtra("cid");
    edit = (EditText) findViewById(R.id.edit);
    title = (TextView) findViewById(R.id.title);
    
    
    
    // "J" = simplified Chinese, "F" = traditional Chinese
    if(config.locale.equals(Locale.SIMPLIFIED_CHINESE)){
      flag = "J";
    }else {
      flag = "F";
    }
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    // Calendar.MONTH counts from zero, so January reads 0 and becomes 1 here.
    int month = calendar.get(Calendar.MONTH)+1;
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    
    if(flag.equals("J")){
      // Year, month and day are not zero-padded, so month 3 prints as "3", not "03".
      strtitle = year+"年"+month+"月"+day+"日"+"\n读“"+content+"”心得:";
    }else{
      strtitle = year+"年"+month+"月"+day+"日"+"\n讀“"+content+"”心得:";
    }
    
    title.setText(strtitle);
  }

  @Override
  public void onClick(View v) {
    switch(v.getId()){
      case R.id.ok:
        // Only an empty field is rejected; text made only of spaces is saved.
        if(edit.getText().toString().equals("")){
          if(flag.equals("J")){
            Toast.makeText(this, "请填写心得！", Toast.LENGTH_SHORT).show();
          }else {
            Toast.makeText(this, "請填寫心得！", Toast.LENGTH_SHORT).show();
          }
        }else{
        System.out.println("insert Understand (cid,ucontent) VALUES (" + cid+ ",'" + strtitle + edit.getText() + "')");
        // escape single quotes so the text stays inside the SQL string literal
        String ucontent = (strtitle + edit.getText()).replace("'", "''");
        // A missing cid becomes SQL NULL. Otherwise sqlEscapeString quotes the value and doubles
        // any quotes inside it.
        String cidValue = cid == null ? "NULL" : DatabaseUtils.sqlEscapeString(cid);
        data.execSql("insert into Understand (cid,ucontent) VALUES(" + cidValue + ",'" + ucontent + "')");
        Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
        finish();
        }
        break;
      case R.id.cancel:
        // Cancel closes the window without saving the typed text.
        finish();
        break;
    }
  }

}

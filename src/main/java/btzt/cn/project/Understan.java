/*
 * Browses the saved reading notes in the Understand table one at a time, by a zero-based index in
 * cid order. onCreate loads the first note and the total Count. Flings move position within
 * 0..Count-1 and reload the note at that index. Share sends the shown text. Delete asks for
 * confirmation, removes the row by its _id, then shows a neighbouring note or closes when none
 * remain.
 */
package btzt.cn.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Understan extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener{
	CursorData data;
	private GestureDetector detector;
	private ViewFlipper flipper;
	private int i=1;
	/**
	 * Index of the shown note in cid order; Count and id below hold the note total and the shown
	 * note's _id used by delete.
	 */
	private int position=0;
	private RelativeLayout layout;
	List<Map<String, Object>> list;
	private String 	id;
	private TextView content;
	private Button btndelect,btnReturn,btnShare;
	private int Count;
	private String flag ="";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and the key is still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			
		}
		return super.onKeyDown(keyCode, event); 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		data= new CursorData(this);
		detector = new GestureDetector(this);
		flipper = new ViewFlipper(this);
		flipper.setBackgroundResource(R.drawable.xinde);
		flipper.addView(getView());
		setContentView(flipper);
		layout=(RelativeLayout)findViewById(R.id.understan);
		content=(TextView)flipper.findViewById(R.id.cotent);
		btnReturn = (Button) flipper.findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		btnShare = (Button) flipper.findViewById(R.id.btnShare);
		btnShare.setOnClickListener(this);
		btndelect = (Button) flipper.findViewById(R.id.btndelect);
		btndelect.setOnClickListener(this);
		
		// The table argument carries the ORDER BY clause, so index position follows cid order;
		// list.get(0) needs at least one saved note.
		list=data.getListData("*", "Understand order by cid", "",position);
		content.setText(list.get(0).get("ucontent").toString());
		Count = data.countSC("*", "Understand","");
						
		id = list.get(0).get("_id").toString();
		// Both branches set the same images, so the locale only changes flag, which picks the
		// toast and dialog wording.
		Configuration config = getResources().getConfiguration();
		
		//　系统语言简体中文
		if (config.locale.equals(Locale.SIMPLIFIED_CHINESE)){
			flag="J";
	        btnReturn.setBackgroundResource(R.drawable.fanhui2);
	        btnShare.setBackgroundResource(R.drawable.fenxiang);
	        btndelect.setBackgroundResource(R.drawable.shanchu);
		}
		// 系统语言繁体中文
		else{
			flag="F";
	        btnReturn.setBackgroundResource(R.drawable.fanhui2);
	        btnShare.setBackgroundResource(R.drawable.fenxiang);
	        btndelect.setBackgroundResource(R.drawable.shanchu);
		}
		
	}
	
	
	private View getView(){
		 LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 	
		 return inflate.inflate(R.layout.understan, null);
		}
	

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		//向左滑后显示下一段内容
		if(e1.getX()-e2.getX()>120 || e1.getY()-e2.getY()>200)
	    {	    
		    //滑动左移动画
	    	flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.left_in));
	 		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.left_out));
	 		position++;
	 		if (position>(Count-1)){
	 			if (flag.equals("J")){
					Toast.makeText(Understan.this, "已经是最后一条!",Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(Understan.this, "已經是最後一條!",Toast.LENGTH_SHORT).show();
				}
	     		position--;
	     	} else{			 	
				 list = data.getListData("*", "Understand order by cid", "",position);
				 content.setText(list.get(0).get("ucontent").toString());
				 id = list.get(0).get("_id").toString();
			 	 flipper.showNext();  
	      }    
	 }
		//向右滑后显示上一段内容
	    else if(e1.getX()-e2.getX()<-120 || e1.getY()-e2.getY()<-200)
		 {	    
	    	 flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.right_in));
			 flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.right_out));
    		 position--;
     	     if (position<0){
     	    	 if (flag.equals("J")){
     	    		 Toast.makeText(Understan.this, "已经是第一条!",Toast.LENGTH_SHORT).show();
     	    	 }
     	    	 else{
     	    		 Toast.makeText(Understan.this, "已經是第一條!",Toast.LENGTH_SHORT).show();
     	    	 }
     	    	 position++;
         	}
     	     else{
				 list = data.getListData("*", "Understand order by cid", "",position);	 
				 content.setText(list.get(0).get("ucontent").toString());	
						
				 id = list.get(0).get("_id").toString();			 
			     //显示
			     flipper.showPrevious();  
             } 
       }
		else{
			return false;
		}
	 return true;	
}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		// Touches are handed to the GestureDetector, which calls onFling above.
		return detector.onTouchEvent(event);
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}


	@Override
	public void onShowPress(MotionEvent e) {
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnReturn:
		this.finish();
		 break;
		case R.id.btnShare:
			Intent intent=new Intent(Intent.ACTION_SEND); 
			intent.setType("text/plain"); 
			// Only the note text is shared, prefixed with "" so the CharSequence becomes a String.
			intent.putExtra(Intent.EXTRA_TEXT, ""+content.getText()); 
			startActivity(Intent.createChooser(intent, "分享到。。。")); 
			break;
		case R.id.btndelect:
			// Deletion runs only from the positive button; the negative button just dismisses the
			// dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(Understan.this);
			String queren="";
			if (flag.equals("J")){
				builder.setTitle("确认删除此条阅读心得？");	
				queren="确认";
			}
			else{
				builder.setTitle("確認刪除此條閱讀心得？");
				queren="確認";
			}
			
			builder.setIcon(-1);
			builder.setPositiveButton(queren, new DialogInterface.OnClickListener() {
               	public void onClick(DialogInterface dialoginterface, int i){
                	dialoginterface.dismiss();
                	delete();
               	}
       		});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
               	public void onClick(DialogInterface dialoginterface, int i){
               		dialoginterface.dismiss();
               	}
			});
			builder.create().show();	
			break;
		 }
	}
		
		
		/**
		 * Deletes the note by id and counts again; with none left it shows a toast and closes.
		 */
		private void delete(){
			//位置修正
			System.out.println("心得个数："+Count);
			String strsql = "delete from Understand where _id="+ id;
			System.out.println("删除心得：delete from Understand where _id="+ id);
			data.execSql(strsql);
			Toast.makeText(Understan.this,  "删除成功！",Toast.LENGTH_SHORT).show();
			Count = data.countSC("*", "Understand", "");
			System.out.println("心得个数："+Count);
			// The decrement and increment cancel out, so position keeps its value. Since the
			// deleted row is gone, that index now holds the next note, wrapping to 0 past the end.
			// Example: Count 3, index 2 deleted, so Count is 2, and 2 > 1 gives position 0.
			position--;
			if (Count ==0){
				if (flag.equals("J")){
					Toast.makeText(Understan.this,  "您还没有阅读心得！",Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(Understan.this,  "您還沒有閱讀心得！",Toast.LENGTH_SHORT).show();
				}
				this.finish();
			}
			else{
				position++;
				if (position>(Count-1)){
					position=0;
					list = data.getListData("*", "Understand order by cid", "",position);
				}else{
					list = data.getListData("*", "Understand order by cid", "",position);					
				}
				content.setText(list.get(0).get("ucontent").toString());
				id = list.get(0).get("_id").toString();
			}	
		}


}

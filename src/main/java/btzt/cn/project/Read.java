/*
 * Shows one saying at a time from a table picked by the system language. It either starts at a
 * category's bookmarked row or walks through the rows marked as collected. onCreate reads the
 * intent extras, loads the first row and fills the title, content and source text. onFling then
 * moves to the next or previous row, by _id in read mode or by index in collect mode. Buttons
 * collect or uncollect the row, share it, open the writing screen or pop up its translation. In
 * read mode, onDestroy saves the current row as the category's bookmark for the next visit.
 */
package btzt.cn.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.waps.AdView;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Read extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener {
	CursorData data; 
	private GestureDetector detector;
	private ViewFlipper flipper;
	private int i=1;
	/**
	 * In read mode this is the _id of the shown row; it starts at the category's bookmarked row
	 * and moves by one per fling, between 1 and 1000.
	 */
	private int curPosition=1;
	/**
	 * Zero-based index among the collected rows, used only in collect mode and kept between 0 and
	 * collectCount-1 by onFling and cancelCollect.
	 */
	private int position=0;
	/**
	 * Number of rows with collect=1; it is counted again after each uncollect so the forward fling
	 * knows where the list ends.
	 */
	private int collectCount=0;
	private RelativeLayout layout;
	/**
	 * The "collect" value selects collect mode; onDestroy saves the bookmark only when this equals
	 * "read".
	 */
	private String menu_name;
	private String yuanwen;
	/**
	 * Source line shown under the content, with a label in the current script; it is empty when
	 * the row's yuanwen is empty or null.
	 */
	private String yuanwenText;
	List<Map<String, Object>> list;
	/**
	 * flag is "J" for simplified Chinese and "F" otherwise; it picks the button images and the
	 * toast wording.
	 */
	private String id,wid,cid="",flag="";
	private TextView content,yuanwentxt,title;
	private Handler mHandler;//翻译窗口UI线程，更新UI
	private Button btnCollect, btnReturn, btnTranslate, btnShare,btnWrite;
	private String strTableName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	
		// Only an exact match with Locale.SIMPLIFIED_CHINESE selects the SimChinese table; every
		// other locale, English included, reads TraChinese.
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
		
		System.out.println("read"+strTableName);

		data= new CursorData(this);
		detector = new GestureDetector(this);
		flipper = new ViewFlipper(this);
		flipper.setBackgroundResource(R.drawable.disanye);
		flipper.addView(getView());
		// The buttons and text views below are looked up through the flipper, which holds the
		// single inflated read layout.
		setContentView(flipper);
		
		//获取RelativeLayout 控件对象	
		layout=(RelativeLayout)findViewById(R.id.jianti_read);
		
		//写心得按钮
		btnWrite = (Button) flipper.findViewById(R.id.btnWrite);
		btnWrite.setOnClickListener(this);
		
		//分享按钮
		btnShare = (Button) flipper.findViewById(R.id.btnShare);
		btnShare.setOnClickListener(this);
		
		//翻译按钮
		btnTranslate = (Button) flipper.findViewById(R.id.btnTranlate);
		btnTranslate.setOnClickListener(this);
		
		//返回按钮
		btnReturn = (Button) flipper.findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);
		
		//收藏按钮		
		btnCollect = (Button) flipper.findViewById(R.id.btnCollect);
		btnCollect.setOnClickListener(this);
		
		//章节标题
		title = (TextView) flipper.findViewById(R.id.txtTitle);
		
		//格言内容
		content=(TextView)flipper.findViewById(R.id.cotent);
		
		//原文内容
		yuanwentxt=(TextView)flipper.findViewById(R.id.yuanwen);
		
		//使用LinearLayout布局 控件对象	
		LinearLayout layout = (LinearLayout)flipper.findViewById(R.id.AdLinearLayout);
		//实例化广告条
		AdView adView = new AdView(this,layout);
		//调用显示广告条接口
		adView.DisplayAd();
		
        // Only the translate and write buttons differ between the two scripts; the other three
        // images are the same in both branches.
        if (flag.equals("J")){
			btnTranslate.setBackgroundResource(R.drawable.yiwen);
			btnReturn.setBackgroundResource(R.drawable.fanhui2);
			btnShare.setBackgroundResource(R.drawable.fenxiang);
			btnWrite.setBackgroundResource(R.drawable.xiexindejianti);
			btnCollect.setBackgroundResource(R.drawable.shoucang);
	      }
		  else{
			btnTranslate.setBackgroundResource(R.drawable.yiwen1);
			btnReturn.setBackgroundResource(R.drawable.fanhui2);
			btnShare.setBackgroundResource(R.drawable.fenxiang);
			btnWrite.setBackgroundResource(R.drawable.xiexinde);
			btnCollect.setBackgroundResource(R.drawable.shoucang);
	        }
		
		// 获取传入的category等参数
		Intent intent = getIntent();
	    String category = intent.getStringExtra("category");
	    cid=intent.getStringExtra("cid");
	    
	    System.out.println("cid"+cid);
		menu_name=intent.getStringExtra("menu_name");
		
		// The intent must carry menu_name, because calling equals on a null value here would
		// throw.
		if (menu_name.equals("collect")){
			// In collect mode the first collected row is shown, the collect button becomes
			// "uncollect" and the write button is hidden. list.get(0) needs at least one collected
			// row.
			list = data.getData("*", strTableName,"collect=1");
			if (flag.equals("J")){
				btnCollect.setText("     ");
				btnCollect.setBackgroundResource(R.drawable.quxiaoshoucang);
			}
			else{
				btnCollect.setBackgroundResource(R.drawable.quxiaoshoucang);
			}
			collectCount = data.countSC("*", strTableName," where collect=1");
		   	btnWrite.setVisibility(View.INVISIBLE);
		   	id = list.get(0).get("_id").toString();
		}
		else{
			// 转义单引号，避免拼接进SQL时被截断
			list = data.getData("*", strTableName,"category='"+String.valueOf(category).replace("'", "''")+"' and position=1");
			// The first query finds the category row with position=1, and its _id becomes
			// curPosition. That row is then fetched again by _id, so later flings and onDestroy
			// work from the same number.
			curPosition=Integer.parseInt(list.get(0).get("_id").toString());
		   	list = data.getData("*", strTableName,"_id="+curPosition);
		   	id = list.get(0).get("_id").toString();
		}
        // Prefixing "" turns a null column into the text "null", which the check below treats like
        // an empty one.
        yuanwen=""+list.get(0).get("yuanwen");
		System.out.println("yuanwen:"+yuanwen);	
		if (yuanwen.equals("") || yuanwen.equals("null")){
			yuanwenText="";
		}
		else{
			if (flag.equals("J")){
				yuanwenText="\n【原文】"+yuanwen;
			}
			else{
				yuanwenText="\n【願聞】"+yuanwen;
			}
		}
		title.setText(""+list.get(0).get("category"));
		content.setText(""+list.get(0).get("content"));
		yuanwentxt.setText(yuanwenText);
	}
	
	@Override
	protected void onDestroy(){
		String strsql="";
		// Two steps save the bookmark. The first clears position=1 in the category of the current
		// row, then the current row gets position=1, so onCreate's "category=... and position=1"
		// query finds it next time.
		if (menu_name.equals("read")){
			 StringBuilder sbSql = new StringBuilder();
			 sbSql.append("update ").append(strTableName);
			 sbSql.append(" set position=0 where category=(select category from ").append(strTableName); 
			 sbSql.append(" where _id=").append(curPosition).append(") and position=1");		
		   	 strsql = sbSql.toString();
			 System.out.println(strsql);
			 data.execSql(strsql);
			 strsql = "update " + strTableName +" set position=1" + " where _id=" + curPosition;		
	   		 System.out.println(strsql);
	   	     data.execSql(strsql);
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnCollect:
				// In collect mode the button removes the shown row from the collection; otherwise
				// it marks row curPosition as collected.
				if (menu_name.equals("collect"))
					cancelCollect();
				else
					addCollect();
				break;
			case R.id.btnReturn:
				this.finish();
				break;
			case R.id.btnWrite:
				// The shown row's _id and its content text are passed to Write, the id under the
				// key "cid".
				wid=list.get(0).get("_id").toString();
				System.out.print("xindeid:"+wid);
		    	Intent inte = new Intent();       
		    	inte.setClass(Read.this, Write.class); 
		    	inte.putExtra("content", ""+list.get(0).get("content"));
		    	inte.putExtra("cid", wid);
		        startActivity(inte);
		        break;
			case R.id.btnShare:
				Intent intent=new Intent(Intent.ACTION_SEND); 
				intent.setType("text/plain"); 
				// The shared text appends the labelled source without the leading newline used on
				// screen, and nothing when yuanwenText is empty.
				if (flag.equals("J")){
					intent.putExtra(Intent.EXTRA_TEXT, content.getText()+(yuanwenText.equals("") ? "" : "【原文】"+yuanwen)); 
				}
				else{
					intent.putExtra(Intent.EXTRA_TEXT, content.getText()+(yuanwenText.equals("") ? "" : "【願聞】"+yuanwen)); 
				}
				startActivity(Intent.createChooser(intent, "分享到。。。")); 
				break;
			case R.id.btnTranlate:
				  // A new Handler is made on each tap. When message 1 arrives it opens OpenWindow
				  // over layout with the row's yiwen, titled in the current script.
				  mHandler = new Handler(){
				   public void handleMessage(Message msg) {
					    super.handleMessage(msg);
						if (msg.what == 1){
							if (flag.equals("J")){
						    	 	OpenWindow.openwindow(Read.this,layout,""+list.get(0).get("yiwen"),"\n译文");
							 }  
						else{
							OpenWindow.openwindow(Read.this,layout,""+list.get(0).get("yiwen"),"\n譯文");
						}
					}
				}};
			  Runnable runnable = new Runnable(){
				   @Override
				   public void run(){
				   try {
				    Thread.sleep(100); 
					Message msg=new Message();
					msg.what=1;
					mHandler.sendMessage(msg);
				   }catch (InterruptedException e) {
				    e.printStackTrace();
					}
				}
			};
			// post runs the runnable on this handler's thread. It waits 100 ms there and then
			// sends message 1 back to the same handler.
			mHandler.post(runnable);
				break;
		}
	}
	
	private void addCollect(){	
   		String strsql = "update " + strTableName +" set collect=1"+ " where _id=" + curPosition;
   		data.execSql(strsql);
   		Toast.makeText(this,  "收藏成功！",Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Uncollects the row whose _id is in id, then counts again. The activity closes when nothing
	 * is left; otherwise another collected row is shown.
	 */
	private void cancelCollect(){		
   		String strsql = "update " + strTableName +" set collect=0"+ " where _id=" + id;
   		data.execSql(strsql);		
		Toast.makeText(this,  "取消收藏成功！",Toast.LENGTH_SHORT).show();
		collectCount = data.countSC("*", strTableName," where collect=1");
		// The decrement and increment cancel out, so position stays the same. Because the removed
		// row leaves the collect=1 set, that index now holds the following row, wrapping to 0 past
		// the end. Example: 3 collected, index 2 removed, so count is 2, and 2 > 1 gives position
		// 0.
		position--;
		if (collectCount==0){
			if (flag.equals("J")){
				Toast.makeText(this,  "您还没有收藏！",Toast.LENGTH_SHORT).show();		
			}
			else{
				Toast.makeText(this,  "您還沒有收藏！",Toast.LENGTH_SHORT).show();		
			}
			this.finish();
		}
	    else{
			position++;
			if (position>collectCount-1){
				position=0;
				list = data.getListData("*", strTableName,"collect=1",position);
			}else{
				list = data.getListData("*", strTableName,"collect=1",position);
			}
			yuanwen=""+list.get(0).get("yuanwen");
			yuanwenText=(yuanwen.equals("") || yuanwen.equals("null")) ? "" : (flag.equals("J") ? "\n【原文】" : "\n【願聞】")+yuanwen;
			content.setText(""+list.get(0).get("content"));
			title.setText(""+list.get(0).get("category"));
			yuanwentxt.setText(yuanwenText);
			id = list.get(0).get("_id").toString();
	    }	
	}
	
	private View getView(){
		 LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 	
		 return inflate.inflate(R.layout.read, null);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * A fling is forward when the finger travels more than 120 px left or 200 px up, and backward
	 * for more than 120 px right or 200 px down; any other fling returns false. Example: x from
	 * 300 to 150 is a difference of 150 > 120, so it goes forward.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		//向左滑后显示下一段内容
		if(e1.getX()-e2.getX()>120 || e1.getY()-e2.getY()>200)
		 {	    
		     //滑动左移动画
			 flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.left_in));
			 flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.left_out));
		     // curPosition advances in both modes; past 1000 it is stepped back with a "last item"
		     // toast and the view stays.
		     curPosition++;
		     if (curPosition>1000){
		    	 if (flag.equals("J")){
		    		 Toast.makeText(Read.this, "已经是最后一条!",Toast.LENGTH_SHORT).show();
				 }
			     else{
			    	 Toast.makeText(Read.this, "已經是最後一條!",Toast.LENGTH_SHORT).show();
			     }
		    	 curPosition--;
		     } else{	
		    	 if (menu_name.equals("collect")){
		    		 // Collect mode picks the row by index, not _id. Stepping past collectCount-1
		    		 // rolls back and returns early without redrawing.
		    		 position++;
		    		 if (position>collectCount-1){
		    			 if (flag.equals("J")){
		    				 Toast.makeText(Read.this, "已经是最后一条!",Toast.LENGTH_SHORT).show();
		    			 }
					     else{
					    	 Toast.makeText(Read.this, "已經是最後一條!",Toast.LENGTH_SHORT).show();
					     }
		    			 position--;
		    			 return true;
		    		 }else{
			    		 list = data.getListData("*", strTableName,"collect=1",position);
			    		 id = list.get(0).get("_id").toString();
		    		 }
		    	 }else{
		    		 list = data.getData("*", strTableName,"_id="+curPosition);
		    	 }	
		    	 System.out.print("position="+position);	
		    	 yuanwen=""+list.get(0).get("yuanwen");
				 if (yuanwen.equals("") || yuanwen.equals("null")){
						yuanwenText="";
				 }
				 else{
					if (flag.equals("J")){
						yuanwenText="\n【原文】"+yuanwen;
					}
					else{
						yuanwenText="\n【願聞】"+yuanwen;
					  }
				  }
				 content.setText(""+list.get(0).get("content"));
				 title.setText(""+list.get(0).get("category"));
				 yuanwentxt.setText(yuanwenText);
				 // The flipper holds a single view, so this only animates the text already
				 // replaced above.
				 flipper.showNext();  
		       }
		}
		//向右滑后显示上一段文字
		else if (e1.getX()-e2.getX()<-120 || e1.getY()-e2.getY()<-200){    
			 flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.right_in));
			 flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.right_out));
			 curPosition--;
		     // curPosition may not drop below 1; at 0 it is stepped back with a "first item"
		     // toast.
		     if (curPosition<=0){
		    	 if (flag.equals("J")){
		    		 Toast.makeText(Read.this, "已经是第一条!",Toast.LENGTH_SHORT).show();
				 }
			     else{
			    	 Toast.makeText(Read.this, "已經是第一條!",Toast.LENGTH_SHORT).show();
			     }
	    		 curPosition++;
	    	} else{	
	    		 if (menu_name.equals("collect")){
		    		position--;
		    		// A negative index rolls back and returns early, leaving the shown row
		    		// unchanged.
		    		if (position<0){
		    			if (flag.equals("J")){
		    				Toast.makeText(Read.this, "已经是第一条!",Toast.LENGTH_SHORT).show();
		    			}
					    else{
					    	Toast.makeText(Read.this, "已經是第一條!",Toast.LENGTH_SHORT).show();
					    }
		    			position++;
		    			return true;
		    		}else{
		    			System.out.print("position"+position);
			    		list = data.getListData("*", strTableName,"collect=1",position);
			    		id = list.get(0).get("_id").toString();
		    		}
	    		}else{
		    		list = data.getData("*", strTableName,"_id="+curPosition);
		    	}	
			    yuanwen=""+list.get(0).get("yuanwen");
			    if (yuanwen.equals("") || yuanwen.equals("null")){
				    yuanwenText="";
			    }
			    else{
				    if (flag.equals("J")){
					   yuanwenText="\n【原文】"+yuanwen;
				    }
				    else{
					   yuanwenText="\n【願聞】"+yuanwen;
				    }
			     }
				 content.setText(""+list.get(0).get("content"));
				 title.setText(""+list.get(0).get("category"));
				 yuanwentxt.setText(yuanwenText);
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
	
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touches the views don't consume go to the GestureDetector, which calls back onFling and
		// the other listener methods here.
		return detector.onTouchEvent(event);
	}
	
}

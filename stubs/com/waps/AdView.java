package com.waps;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad SDK's banner, with only what Read calls. The ad service is not rebuilt:
 * this shows no ad and leaves the given layout empty.
 */
public class AdView {

	public AdView(Context context, LinearLayout layout){
	}

	public void DisplayAd(){
	}
}

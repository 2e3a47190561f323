/*
 * Opens the BBT explanation screen from the popup's icon, using the context and activity stored by
 * BbtPopup.getInstance, with a right-to-left slide.
 */
package cn.com.beltaren.main.view;

import android.content.Intent;
import android.view.View;

import cn.com.beltaren.R;
import cn.com.beltaren.mix.BBTExplainActivity;

/**
 * 跳转问题说明Activity的监听器
 * */
class ExplainClickListener implements View.OnClickListener{
	final BbtPopup popup;

	public ExplainClickListener(BbtPopup popup) {
		this.popup=popup;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(BbtPopup.appContext, BBTExplainActivity.class);
		BbtPopup.appContext.startActivity(intent);
		// The transition is overridden right after startActivity so it applies to that launch.
		BbtPopup.paramActivity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
}

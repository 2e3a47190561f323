package cn.com.beltaren.main;

import com.a.a.af;

/*package*/ class RotationListener implements af.b {

	final MainFragment owner;

	RotationListener(final MainFragment owner) {
		this.owner = owner;
	}

	// 动画更新时记录当前旋转角度
	@Override
	public void a(af animation) {
		// Stores the latest rotation so the avatar can later resume from this angle.
		owner.avatarRotation = (Float) animation.b("rotation");
	}

}

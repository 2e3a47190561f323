/*
 * Opens the personal homepage of the tapped user and passes the whole user object as the
 * serializable "dto" extra.
 */
package cn.com.beltaren.community.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.beltaren.message.PersonalHomepageActivity;
import cn.com.beltaren.util.model.UserInfo2;

class PraiseUserClickListener implements View.OnClickListener {
    final PraiseUserAdapter adapter;
    private final UserInfo2 item;

    PraiseUserClickListener(PraiseUserAdapter discoverStudyAdapter, UserInfo2 item) {
        this.adapter = discoverStudyAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dto", item);

        Intent intent = new Intent(adapter.context, PersonalHomepageActivity.class);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}

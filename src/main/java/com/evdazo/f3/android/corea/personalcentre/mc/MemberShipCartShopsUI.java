/*
 * Screen that asks for the first page of stores using the member_id intent extra and shows only
 * the total store count in a TextView. The request is tagged with the activity and cancelled in
 * onDestroy.
 */
package com.evdazo.f3.android.corea.personalcentre.mc;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.evdazo.f3.android.corea.entity.Response4Java;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.corea.personalcentre.mc.bean.ShopBean;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.EasyToast;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.NetUtils;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.ec605932.android.R;

public class MemberShipCartShopsUI extends UI {

    private PreferencesManager mPreferencesManager;
    private TextView mInfoTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reuses the manual screen's layout, because only its info_tv is needed.
        setContentView(R.layout.framework_usercentre_membership_manual);
        super.onCreate(savedInstanceState);
        mPreferencesManager = new PreferencesManager(this);
        mInfoTv = findViewById(R.id.info_tv);

        getShopsFromServer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        McNetController.destroyAllTask(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    private String getMemberId() {
        // McNetController.getShops sends this value under the key cardSetId. It is null when the
        // extra is absent.
        return getIntent().getStringExtra("member_id");
    }

    private void getShopsFromServer() {
        McNetController.getShops(getMemberId(), mGetShopsCallback, this);
    }

    // 获取门店信息的回调
    private HttpManager.ResultCallback<Response4Java<ShopBean>> mGetShopsCallback = new HttpManager.ResultCallback<Response4Java<ShopBean>>() {
        @Override
        public void onError(Request request, Exception e) {
            // Only a lost network shows a toast. Other request errors change nothing on screen.
            if (!NetUtils.isNetworkAvailable(MemberShipCartShopsUI.this)) {
                EasyToast.showShort(R.string.global_failed_network);
            }
        }

        @Override
        public void onResponse(Response4Java<ShopBean> response) {
            // The server message is toasted whether or not the call succeeded.
            EasyToast.showShort(MemberShipCartShopsUI.this, response.getMessage());
            if (response.success()) {
                // Only getTotalCount is shown, after a Chinese label. A count of 3 displays
                // "店铺数量为:3".
                mInfoTv.setText("店铺数量为:" + Integer.toString(response.getData().getTotalCount()));
                LogManager.d("UI--->getShopsFromServer success.");
            } else {
                LogManager.d("UI--->getShopsFromServer fail");
            }
        }
    };
}

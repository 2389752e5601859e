/*
 * Static voucher page that fills the curved base layout with its own content. It sets the title
 * and shows the back button, which only closes the screen.
 */
package com.zalvetec.verification.ui.headoffice;

import android.view.View;
import android.widget.Button;

import com.zalvetec.verification.R;
import com.zalvetec.verification.base.BaseCurveActivity;

/**
 * 抵用券
 */
public class CouPonDyActivity extends BaseCurveActivity {
    private Button btn_left;

    @Override
    public int setContentViewFirst() {
        // -1 goes with the setCureveContentView call in initView, which supplies the layout
        // instead.
        return -1;
    }

    @Override
    public void initView() {
        setCureveContentView(R.layout.activity_coupon_dy);
        setCenterText(getString(R.string.text_yhq_dyq));
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
    }

    @Override
    public void initAction() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Static screen: main closes it and returns to the previous screen, while plan opens Plan on top
 * of it.
 */
package melnoria.gstbillingapp.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import melnoria.gstbillingapp.R;

import base.SecureActivity;

public class Over extends SecureActivity{


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.g6));
        C().g();
    }

    /**
     * Wired from the layout; it only finishes this screen.
     */
    public void main(View view){
        finish();
    }

    public void plan(View view){
        Intent intent=new Intent(Over.this, Plan.class);
        startActivity(intent);
    }
}

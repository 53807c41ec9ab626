/*
 * Base activity that wraps every content layout in a vertical container with an action bar above
 * it, then makes the bar's back control call the normal back handling. Subclasses call
 * setContentView as usual. The wrapping happens before super.setContentView, and initActionBar
 * runs after it, so the bar's views already exist when they are looked up by name.
 */
package com.pelterel.account.actionBar;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelterel.account.activity.JLSDKRootActivity;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;

public abstract class ActionBarActivity extends JLSDKRootActivity {

    private LinearLayout linearLayout;

    @Override
    public void setContentView(int layoutResID) {
        View view = createRootView(layoutResID);
        super.setContentView(view);
        initActionBar();
    }

    private LinearLayout createRootView(int layoutResID) {
        linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The bar is inflated first so it sits above the content in the vertical container; the
        // dialog theme gets the translucent bar layout.
        if (JoloAccoutUtil.isDialogTheme()) {
            LayoutInflater.from(this).inflate(ResourceUtil.getLayoutResIDByName(this, "jolo_action_bar_trans"),
                    linearLayout);
        } else {
            LayoutInflater.from(this).inflate(ResourceUtil.getLayoutResIDByName(this, "jolo_action_bar"), linearLayout);

        }
        LayoutInflater.from(this).inflate(layoutResID, linearLayout);
        return linearLayout;

    }

    protected void initActionBar() {
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == ResourceUtil.getIdResIDByName(ActionBarActivity.this, "action_bar_back")) {
                    onBackPressed();
                }
            }
        };
        // Both bar layouts must contain a view named action_bar_back, or findViewById returns null
        // and this call throws.
        findViewById(ResourceUtil.getIdResIDByName(this, "action_bar_back")).setOnClickListener(onClickListener);

    }

}

/*
 * Handles clicks on the link-style text of CheckableOptionView by replacing the whole content of
 * the hosting PayActivity with a new AgreementView. The context must be that PayActivity, or the
 * cast throws.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.view.AgreementView;

final class OpenPayViewListener
    implements android.view.View.OnClickListener
{

    OpenPayViewListener(CheckableOptionView checkableoptionview, Context context)
    {
        owner = checkableoptionview;
        this.context = context;
    }

    public final void onClick(View view)
    {
        ((PayActivity)context).setContentView(new AgreementView((PayActivity)context));
    }

    final Context context;
    final CheckableOptionView owner;
}

/*
 * Feeds a twelve-key, three-column grid with ten digits in shuffled order plus two blank keys.
 * Each new adapter reshuffles the shared KeypadPopup.digits list, so the digit order changes per
 * popup. Positions 0 to 8 show digits[0] to digits[8]; 9 is a blank key with id 10; 10 shows
 * digits[9]; 11 is a blank key with id 20. Every button takes its id from getItemId and shares the
 * popup's click listener, which can tell keys apart by that id.
 */
package com.unionpay.uppay.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.unionpay.uppay.model.DimenConfig;
import com.unionpay.uppay.util.DrawableUtil;
import com.unionpay.uppay.util.ScreenAdapter;

import java.util.Collections;
import java.util.HashMap;

final class KeypadAdapter extends BaseAdapter
{
    final KeypadPopup popup;
    /**
     * Width of one of three columns after subtracting two medium margins from the screen width.
     */
    private final int itemWidth = (DimenConfig.screenWidth - 2 * DimenConfig.marginMedium) / 3;
    /**
     * Buttons built so far, keyed by position. Each position is built once and returned from here
     * on every later call.
     */
    private HashMap viewCache;
    
    public KeypadAdapter(KeypadPopup popup)
    {
        this.popup = popup;
        // Shuffles the static list in place, which also changes what adapters created earlier read
        // from it; their cached buttons keep their old text.
        Collections.shuffle(KeypadPopup.digits);
        viewCache = new HashMap();
    }

    public final int getCount()
    {
        return 12;
    }

    public final Object getItem(int position)
    {
        if (position == 9)
            return "";
        if (position == 11)
            return "";
        // Position 10 reads index 9 because position 9 holds no digit, so the bottom row is blank
        // key, tenth digit, blank key.
        if (position == 10)
            return String.valueOf(((Integer) KeypadPopup.digits.get(
                    position - 1)).intValue());
        else
            return String.valueOf(((Integer) KeypadPopup.digits.get(position)).intValue());
    }

    public final long getItemId(int position)
    {
        if (position == 9)
            return 10L;
        if (position == 11)
            return 20L;
        if (position == 10)
            return ((Integer) KeypadPopup.digits.get(position - 1)).intValue();
        
        return ((Integer) KeypadPopup.digits.get(position)).intValue();
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view = (View) viewCache.get(position);
        
        if (view != null)
            return view;

        Button button;
        if (convertView == null)
        {
            button = new Button(popup.context);
            button.setTextSize(ScreenAdapter.adjustForDensity(30));
            button.setPadding(ScreenAdapter.scaleWidth(2), ScreenAdapter.scaleHeight(2), ScreenAdapter.scaleWidth(2), ScreenAdapter.scaleHeight(2));
            button.setGravity(Gravity.CENTER);
            
            button.setLayoutParams(new AbsListView.LayoutParams(itemWidth, DimenConfig.iconSize));
        }
        else
        {
            button = (Button) convertView;
        }
        
        button.setText((String) getItem(position));
        long id = getItemId(position);
        // Ids 10 and 20 mark the two blank keys and give them their own backgrounds; digit keys
        // use the pressed overlay.
        if (id == 10)
        {
            button.setBackgroundDrawable(DrawableUtil.createStateListDrawable(popup.context, DrawableUtil.disabledStateIds));
            button.setTextColor(Color.WHITE);
        }
        else if (id == 20)
        {
            button.setBackgroundDrawable(DrawableUtil.createStateListDrawable(popup.context, DrawableUtil.selectedOverlayIds));
            button.setTextColor(Color.WHITE);
        }
        else
        {
            button.setBackgroundDrawable(DrawableUtil.createStateListDrawable(popup.context, DrawableUtil.pressedOverlayIds));
            Context context = popup.context;
            button.setTextColor(DrawableUtil.createColorStateList(DrawableUtil.transparentColorIds));
        }
        
        button.setId((int)getItemId(position));
        button.setOnClickListener(popup.listener);
        
        viewCache.put(position, button);
        
        return button;
    }

}

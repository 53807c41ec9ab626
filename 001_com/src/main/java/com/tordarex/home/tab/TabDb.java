/*
 * Supplies the fixed configuration of a four-tab home screen as parallel arrays: labels, normal
 * icons, pressed icons and fragment classes. Index i of every array describes the same tab.
 * Adding, removing or reordering a tab therefore means changing all four methods together.
 */
package com.tordarex.home.tab;

import android.content.Context;

import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.fragment.GiftFragment;
import com.tordarex.home.fragment.HelpFragment;
import com.tordarex.home.fragment.PersonalCentraFragment;
import com.tordarex.home.fragment.StrategyFragment;

public class TabDb {

	public static String[] getTabsTxt(){
		String[] tabs = {"个人中心", "礼包", "宝典","帮助"};
        return tabs;
    }
	
    /**
     * Drawable ids are looked up by resource name with the given context on every call, and each
     * call returns a new array.
     */
    public static int[] getTabsImg(Context mContext){
    	int[] ids={ResourceUtil.getDrawableResIDByName(mContext, "menu_personalcenter"),
    			ResourceUtil.getDrawableResIDByName(mContext, "menu_gift") ,ResourceUtil.getDrawableResIDByName(mContext, "menu_raiders") ,
    			ResourceUtil.getDrawableResIDByName(mContext, "menu_helps")};
        return ids;
    }
    
    public static int[] getTabsImgLight(Context mContext){
    	int[] ids={ResourceUtil.getDrawableResIDByName(mContext, "menu_personalcenter_press"),
    			ResourceUtil.getDrawableResIDByName(mContext, "menu_gift_press") ,ResourceUtil.getDrawableResIDByName(mContext, "menu_raiders_press") ,
    			ResourceUtil.getDrawableResIDByName(mContext, "menu_helps_press")};
        return ids;
    }
  
    public static Class[] getFragments(){
        Class[] clz = {PersonalCentraFragment.class, 
        		GiftFragment.class, 
        		StrategyFragment.class, 
        		HelpFragment.class
        		};
        return clz;
    }
}

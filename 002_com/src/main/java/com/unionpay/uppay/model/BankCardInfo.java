/*
 * Describes one bank card: its position, name, id, type, logo file name and unique id, plus a bank
 * icon that is loaded on first request and then reused. copyTo copies every field into another
 * instance, and the no-argument constructor leaves all fields null or 0.
 */
package com.unionpay.uppay.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.unionpay.uppay.util.PaintFactory;

public class BankCardInfo {

	private int                 index;          //第几张卡
	private String              name;
	private String			id;
	private BitmapDrawable	drawable;		//银行图标
	private String            logoImageFileName;
	private String			type;			//卡类型
	private String            uniqueID;

	public BankCardInfo() 
	{
	}

	public BankCardInfo(int index, String name, String id, String type, String logo, String uniqueID) {
		this.index = index;
		this.name = name;
		this.id = id;
		this.type = type;
		this.logoImageFileName = logo;
		this.uniqueID = uniqueID;
	}
	
	public int getIndex()
	{
		return this.index;		
	}

	public String getName()
	{
		return this.name;
	}
	
	public String getId()
	{
		return this.id;		
	}

	public void setId(String newId)
	{
		this.id = newId;		
	}

	public String getType()
	{
		return this.type;		
	}

	public void setType(String type)
	{
		this.type = type;
	}
	
	public String getLogoImageFileName()
	{
		return this.logoImageFileName;
	}

	public String getUniqueID() {
		return uniqueID;
	}

	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}

	/**
	 * 获取银行图标，首次调用时加载并缓存
	 * @param context android.content.Context
	 * @return 银行图标
	 */
	public BitmapDrawable getDrawable(Context context)
	{
	    // A null drawable triggers a load through the stateHelper of the PayData that PaintFactory
	    // returns for this context; if that load yields null, the next call tries again.
	    if (this.drawable == null){
            this.drawable = PaintFactory.getPayData(context).stateHelper
                    .loadDrawableFromFile(context, this.logoImageFileName);
        }

		return this.drawable;
	}

	public void copyTo(BankCardInfo dst)
	{
		dst.index = this.index;
		dst.id = this.id;
		// The drawable reference is shared, so both cards then hold the same BitmapDrawable
		// instance.
		dst.drawable = this.drawable;
		dst.logoImageFileName = this.logoImageFileName;		
		dst.name = this.name;
		dst.type = this.type;
		dst.uniqueID = this.uniqueID;
	}
}

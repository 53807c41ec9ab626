/*
 * Plain paging triple passed between PageBean and the list requests and responses; the TLV codec
 * reads and writes each field under its annotation tag.
 */
package com.tordarex.home.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * Paging block of the list requests and responses. Page indexes start at 1; pageItemCount is the
 * total number of items the whole list holds, not the size of one page.
 */
public class Page {
	/**
	 * The three tags are consecutive numbers that name the fields on the wire, so they must match
	 * the ones the server uses.
	 */
	@TLVAttribute(tag = 10021001)
	private int pageIndex;
	@TLVAttribute(tag = 10021002)
	private int pageSize;
	@TLVAttribute(tag = 10021003)
	private int pageItemCount;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageItemCount() {
		return pageItemCount;
	}

	public void setPageItemCount(int pageItemCount) {
		this.pageItemCount = pageItemCount;
	}

	@Override
	public String toString() {
		return "Page [pageIndex=" + pageIndex + ", pageSize=" + pageSize + ", pageItemCount=" + pageItemCount + "]";
	}
}

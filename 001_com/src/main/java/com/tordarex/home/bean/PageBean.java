/*
 * Tracks where a paged list stands: convertToNetPage builds the next request, setPage takes in
 * each response, hasNext decides whether to ask again, and reset starts over for a refresh.
 */
package com.tordarex.home.bean;

/**
 * Client-side paging state of one list: the last page received (0 before the first), the page
 * size and the total item count the server reported.
 */
public class PageBean {
	/**
	 * Used until a response reports a positive page size.
	 */
	private static final int DEFAULT_PAGE_SIZE = 10;

	public int pageIndex = 0;
	private int pageSize = DEFAULT_PAGE_SIZE;
	private int pageItemCount = 0;

	/**
	 * A request page carrying the last received index and the page size; callers add 1 to the
	 * index to ask for the next page.
	 */
	public static Page convertToNetPage(PageBean pageBean) {
		Page page = new Page();
		page.setPageIndex(pageBean.pageIndex);
		page.setPageSize(pageBean.pageSize);
		return page;
	}

	/**
	 * Takes over the paging of a response; a null page leaves the state as it was.
	 */
	public void setPage(Page page) {
		if (page == null) {
			return;
		}
		pageIndex = page.getPageIndex();
		pageItemCount = page.getPageItemCount();
		// A zero or negative size would make hasNext true for as long as any items exist, so the
		// previous size is kept.
		if (page.getPageSize() > 0) {
			pageSize = page.getPageSize();
		}
	}

	/**
	 * True while the pages received so far do not yet cover all items.
	 */
	public boolean hasNext() {
		// Example: page 2 of size 10 with 25 items gives 20 < 25, so there is more; after page 3,
		// 30 >= 25 ends it. Before any response both sides are 0, so it is false.
		return pageIndex * pageSize < pageItemCount;
	}

	/**
	 * The page size is kept, so the next request asks for the same size.
	 */
	public void reset() {
		pageIndex = 0;
		pageItemCount = 0;
	}
}

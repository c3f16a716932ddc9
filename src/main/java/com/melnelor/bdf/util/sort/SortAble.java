package com.melnelor.bdf.util.sort;

public interface SortAble
{
	/**
	 * May return null. SortCompare's descending order places such items after all numbered ones,
	 * its ascending order before them.
	 */
	public Integer getSortNo();

	public void setSortNo(Integer sortNo);
}

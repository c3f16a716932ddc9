package com.melnelor.bdf.util.sort;

public interface SortAble
{
	/**
	 * May return null. SortCompare places such items after all numbered ones.
	 */
	public Integer getSortNo();

	public void setSortNo(Integer sortNo);
}

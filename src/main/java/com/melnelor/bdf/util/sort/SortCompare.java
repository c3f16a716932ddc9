package com.melnelor.bdf.util.sort;

import java.util.Comparator;

public class SortCompare {
	
	public static Comparator getCompareDesc(){
		return new Comparator<SortAble>() {
			public int compare(SortAble o1, SortAble o2) {
				return CompareDesc(o1, o2);
			}
		};
	}
	
	public static Comparator<SortAble> getCompareAsc(){
		return new Comparator<SortAble>() {
			public int compare(SortAble o1, SortAble o2) {
				return CompareAsc(o1, o2);
			}
		};
	}
	
	/**
	 * Orders by sortNo descending, with null items or null numbers last. For example, 3 against 5
	 * gives 2, so 5 comes first.
	 */
	public static int CompareDesc(SortAble x, SortAble y)
	{
		int retval = 0;
		if (x == null || x.getSortNo()==null)
		{
			if (y == null || y.getSortNo()== null)
			{
				retval = 0;
			}
			else
			{
				retval = 1;
			}
		}
		else
		{
			if (y == null || y.getSortNo() == null)
			{
				retval = -1;
			}
			else
			{
				retval = y.getSortNo() - x.getSortNo();
			}
		}
		return retval;
	}

	/**
	 * Swaps the arguments, so it orders by sortNo ascending with nulls first.
	 */
	public static int CompareAsc(SortAble x, SortAble y)
	{
		return SortCompare.CompareDesc(y, x);
	}

}

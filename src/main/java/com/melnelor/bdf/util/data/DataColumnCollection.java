/*
 * A List of DataColumn backed by an ArrayList for order and a HashMap from column name to column
 * for lookup. Every mutating method updates both, keeping the rule that names are non-empty,
 * unique and each mapped to its listed column. Adding a column whose name is empty or already used
 * throws RuntimeException, while re-adding a column the list already contains (by equals) is
 * skipped. Read-only methods delegate to the list; get(String) reads the map.
 */
package com.melnelor.bdf.util.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class DataColumnCollection implements List<DataColumn>{
	
	/**
	 * Exact, case-sensitive name index used both for the uniqueness checks and for get(String).
	 */
	private Map<String,DataColumn> map = new HashMap<String,DataColumn>();
	private List<DataColumn> list = new ArrayList<DataColumn>();

	public int size() {
		return list.size();
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}

	public boolean contains(Object o) {
		return list.contains(o);
	}

	public Iterator<DataColumn> iterator() {
		return list.iterator();
	}

	public Object[] toArray() {
		return list.toArray();
	}

	public <T> T[] toArray(T[] a) {
		return list.toArray(a);
	}
	
	/**
	 * 添加一个新列
	 * @param String columnName
	 * @param int dataType
	 * @return DataColumn
	 */
	public DataColumn add(String columnName,int dataType){
		//建立一个新的DataColumn对象
		DataColumn dc = new DataColumn(columnName, dataType);
		//放进列集合对象中
		this.add(dc);
		return dc;
	}
	
	/**
	 * Same as the int overload but types the column by class; an empty or taken name throws from
	 * add(DataColumn) before anything is returned.
	 */
	public DataColumn add(String columnName,Class<?> dataClass){
		//建立一个新的DataColumn对象
		DataColumn dc = new DataColumn(columnName, dataClass);
		//放进列集合对象中
		this.add(dc);
		return dc;
	}

	/**
	 * A null column or one already in the list returns false without throwing; only a new column
	 * is checked for name rules.
	 */
	public boolean add(DataColumn e) {
		//e能加入list
		//符合条件为：
		//1.e不为空
		//2.e的columnName不为空
		//3.e的columnName还不存在,在列集合里，不重名
		//4.e本身在列集合里不存在
		if(e!=null&&!list.contains(e)){
			if(e.getColumnName()==null||e.getColumnName().length()==0){
				//判断名字是否为空
				throw new RuntimeException("the column name cannot be empty!");
			}else{
				if(map.containsKey(e.getColumnName())){
					//判断名字是否重名
					throw new RuntimeException("the column already exists! [columnName:"+e.getColumnName()+"]");
				}else{
					map.put(e.getColumnName(), e);
					return list.add(e);	
				}				
			}					
		}
		return false;
	}

	public boolean remove(Object o) {
		if(list.contains(o)){
			// The name entry is dropped only when o is a listed column, so the cast applies only
			// to objects found in the list.
			map.remove(((DataColumn)o).getColumnName());
		}
		return list.remove(o);
	}

	public boolean containsAll(Collection<?> c) {
		return list.containsAll(c);
	}

	public boolean addAll(Collection<? extends DataColumn> c) {
		// A null or empty collection changes nothing and returns false.
		if(c==null||c.size()==0){
			return false;
		}
		boolean modified = false;
		Iterator<? extends DataColumn> e = c.iterator();
		while (e.hasNext()) {
			DataColumn dc = e.next();
			// Columns go in one at a time, so if a later one throws, the earlier ones stay added;
			// a second column with a name already taken in c hits the map check and throws.
			if(list.contains(dc)){
				continue;
			}
			if(dc.getColumnName()==null || dc.getColumnName().length()==0){
				throw new RuntimeException("the column name cannot be empty!");
			}else{
				if(map.containsKey(dc.getColumnName())){
					throw new RuntimeException("the column already exists! [columnName:"+dc.getColumnName()+"]");
				}else{
					list.add(dc);
					map.put(dc.getColumnName(), dc);
					modified = true;
				}				
			}
		}
		return modified;
	}

	public boolean addAll(int index, Collection<? extends DataColumn> c) {
		if(c==null||c.size()==0){
			return false;
		}
		boolean modified = false;
		Iterator<? extends DataColumn> e = c.iterator();
		// New columns are collected first, so they go in as one block at index in their original
		// order, and their names enter the map only once the list has taken them.
		List<DataColumn> newColumns = new ArrayList<DataColumn>();
		Map<String,DataColumn> newNames = new HashMap<String,DataColumn>();
		while (e.hasNext()) {
			DataColumn dc = e.next();
			if(list.contains(dc)){
				continue;
			}
			if(dc.getColumnName()==null || dc.getColumnName().length()==0){
				throw new RuntimeException("the column name cannot be empty!");
			}else{
				if(map.containsKey(dc.getColumnName()) || newNames.containsKey(dc.getColumnName())){
					throw new RuntimeException("the column already exists! [columnName:"+dc.getColumnName()+"]");
				}else{
					newColumns.add(dc);
					newNames.put(dc.getColumnName(), dc);
					modified = true;
				}
			}
		}
		// With [A, B], index 1 and c = [C, D] the list becomes [A, C, D, B]; an index out of range
		// throws here, before the map is touched.
		list.addAll(index, newColumns);
		map.putAll(newNames);
		return modified;
	}

	public boolean removeAll(Collection<?> c) {
		boolean modified = false;
		Iterator<DataColumn> e = list.iterator();
		while (e.hasNext()) {
			DataColumn dc = e.next();
			if (c.contains(dc)) {
				// Removing through the iterator keeps the loop valid, and each removed column's
				// name leaves the map with it.
				e.remove();
				map.remove(dc.getColumnName());
				modified = true;
			}
		}
		return modified;
	}

	public boolean retainAll(Collection<?> c) {
		boolean modified = false;
		// iterator() returns the list's own iterator, so e.remove() deletes straight from the
		// list.
		Iterator<DataColumn> e = iterator();
		while (e.hasNext()) {
			DataColumn dc = e.next();
			if (!c.contains(dc)) {
				e.remove();
				map.remove(dc.getColumnName());
				modified = true;
			}
		}
		return modified;
	}

	public void clear() {
		list.clear();
		map.clear();
	}

	public DataColumn get(int index) {
		return list.get(index);
	}
	
	/**
	 * Returns null when no column has exactly this name.
	 */
	public DataColumn get(String columnName){		
		return map.get(columnName);
	}

	public DataColumn set(int index, DataColumn element) {
		// 替换列
		if (index >= list.size()) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + list.size());
		}
		// 新列名不能为空
		if (element.getColumnName() == null || element.getColumnName().length() == 0) {
			throw new RuntimeException("the column name cannot be empty!");
		} 
		// 替换
		DataColumn column = list.get(index);
		// The new name may be the replaced column's own; any other column holding it blocks the
		// swap. With [id, name], set(0, column "name") throws, set(0, column "id2") replaces id.
		if (map.containsKey(element.getColumnName()) && map.get(element.getColumnName()) != column) {
			throw new RuntimeException("the column already exists! [columnName:"+element.getColumnName()+"]");
		}
		// The old name is removed before the new one is put, so a same-name replacement ends with
		// the new column mapped.
		map.remove(column.getColumnName());
		map.put(element.getColumnName(), element);
		return list.set(index, element);
	}

	public void add(int index, DataColumn element) {
		//将一个新的dataColumn放入指定位置的列
			if (index <= list.size() && index >= 0) {
				if(element.getColumnName()==null||element.getColumnName().length()==0){
					throw new RuntimeException("the column name cannot be empty!");
				}else{
					// A column already at this exact index is a no-op; at any other index it
					// throws rather than being moved.
					if(list.contains(element)){
						if(list.indexOf(element) == index){
							//已经存在，并且位置正确
							return;
						}else{
							throw new RuntimeException("the column already exists, but the index incorrect!");
						}
					}
					else{
						if(map.containsKey(element.getColumnName())){
							throw new RuntimeException("the column already exists! [columnName:"+element.getColumnName()+"]");
						}else{
							list.add(index, element);	
							map.put(element.getColumnName(), element);
						}				
					}
				}					
			} else {
				throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + list.size());
			}
	}

	public DataColumn remove(int index) {
		DataColumn dc = list.remove(index);
		if(dc!=null){
			// The removed column's name is freed, so a later column may reuse it.
			map.remove(dc.getColumnName());
		}
		return dc;
	}

	public int indexOf(Object o) {
		return list.indexOf(o);
	}

	public int lastIndexOf(Object o) {
		return list.lastIndexOf(o);
	}

	public ListIterator<DataColumn> listIterator() {
		return list.listIterator();
	}

	public ListIterator<DataColumn> listIterator(int index) {
		return list.listIterator(index);
	}
	
	public List<DataColumn> subList(int fromIndex, int toIndex) {
		return list.subList(fromIndex, toIndex);
	}
}

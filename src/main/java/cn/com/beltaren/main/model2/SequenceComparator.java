/*
 * Orders ClassInfo objects by the absolute value of their sortKey, so 2 sorts before -4; any other
 * type throws ClassCastException.
 */
package cn.com.beltaren.main.model2;

import java.util.Comparator;

public class SequenceComparator implements Comparator{
	@Override
	public int compare(Object object1, Object object2){
	    ClassInfo classItem1 = (ClassInfo) object1;
	    ClassInfo classItem2 = (ClassInfo) object2;
	    return compareItems(classItem1, classItem2);
	}

	public int compareItems(ClassInfo classItem1, ClassInfo classItem2)
	{
        
		return (Math.abs(classItem1.getSortKey()) -Math.abs(classItem2.getSortKey()));
	}
}

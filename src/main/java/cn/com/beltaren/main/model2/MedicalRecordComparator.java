/*
 * Orders MusicItem objects by the absolute value of their sortKey, so -3 sorts before 5; any other
 * type throws ClassCastException.
 */
package cn.com.beltaren.main.model2;

import java.util.Comparator;

public class MedicalRecordComparator implements Comparator{
	@Override
	public int compare(Object object1, Object object2){
	    MusicItem MusicItem1 = (MusicItem) object1;
	    MusicItem MusicItem2 = (MusicItem) object2;
	    return compareRecords(MusicItem1, MusicItem2);
	}

	public int compareRecords(MusicItem musicItem, MusicItem musicItem2)
	{
        
		
		return (Math.abs(musicItem.getSortKey() )-Math.abs(musicItem2.getSortKey())); 
	}
}

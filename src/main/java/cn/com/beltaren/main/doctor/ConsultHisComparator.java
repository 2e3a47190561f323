package cn.com.beltaren.main.doctor;

import cn.com.beltaren.main.model2.ConsultItem;

import java.util.Comparator;

/**
 * Orders consult history items by creation date, ascending.
 */
class ConsultHisComparator implements Comparator<ConsultItem> {
	final DoConsultHisAcitivity activity;
	ConsultHisComparator(DoConsultHisAcitivity activity){
		this.activity=activity;
	}
	@Override
	public int compare(ConsultItem lhs, ConsultItem rhs) {
		return compareByKey(lhs,rhs);
	}

/**
 * Relies on getCreatedDate never returning null for either item.
 */
public int compareByKey(ConsultItem lhs, ConsultItem rhs){
	return lhs.getCreatedDate().compareTo(rhs.getCreatedDate());
	
}
}

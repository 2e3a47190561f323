/*
 * Reads province rows from the Provinces.db table Medix_Common_Provinces through the
 * ProvinceDatabase from getInstance. Each method copies the needed columns out of a cursor and
 * closes it before returning.
 */
package cn.com.beltaren.util.dao.ifcImpl;

import android.content.Context;
import android.database.Cursor;

import cn.com.beltaren.util.dao.MallTagDao;
import cn.com.beltaren.util.dbhelp.ProvinceDatabase;
import cn.com.beltaren.vip.mall.model.Province;

import java.util.ArrayList;
import java.util.List;

public class ProvincesIfcImpl	 implements MallTagDao{
		ProvinceDatabase provinceDb = null;
		String tableName = "Medix_Common_Provinces";
		Context context;
		public ProvincesIfcImpl(Context mContext){
			provinceDb = ProvinceDatabase.getInstance(mContext,"Provinces.db");
			this.context = mContext;
		}
	/**
	 * Returns the Name of every row, in cursor order.
	 */
	@Override
	public List<String> getProvinceNames() {
		Cursor cursor = provinceDb.queryAll(tableName);
    	List<String> provinceNames = new ArrayList<String>();
    	while (cursor.moveToNext()) {
    		provinceNames.add(cursor.getString(cursor.getColumnIndexOrThrow("Name")));
    	} 
    	if(cursor !=null){
    		cursor.close();
    	}
        return provinceNames;
		
	}
	/**
	 * Fills only ID and Name. With no match, the Province is returned with unset fields; with
	 * several matches, the last row wins.
	 */
	@Override
	public Province getProvinceByName(String provinceName) {
		Cursor cursor = provinceDb.queryByString(tableName, "Name", provinceName);
    	Province p = new Province();
    	while (cursor.moveToNext()) {
    		p.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
    		p.setName(cursor.getString(cursor.getColumnIndexOrThrow("Name")));
    	}
    	if(cursor !=null){
    		cursor.close();
    	}
    	return p;
	}
	/**
	 * Returns null when no province has this id.
	 */
	@Override
	public String getProvinceName(int provinceID) {
    	String provinceName = null;
		Cursor  provinceCursor = provinceDb.queryById(tableName,provinceID);
        while(provinceCursor.moveToNext()){
        	provinceName = provinceCursor.getString(provinceCursor.getColumnIndexOrThrow("Name"));
		}
        if(provinceCursor !=null){
        	provinceCursor.close();
        }
		return provinceName;
	}

}

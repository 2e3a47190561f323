/*
 * Looks up cities in the Provinces.db table Medix_Common_Provinces_City through the
 * ProvinceDatabase from getInstance, by province id, by name, or by city and province id. Each
 * method copies the ID, Name and ProvinceID columns it needs out of a cursor and closes the cursor
 * before returning.
 */
package cn.com.beltaren.util.dao.ifcImpl;

import android.content.Context;
import android.database.Cursor;

import cn.com.beltaren.util.dao.MallFeatureDao;
import cn.com.beltaren.util.dbhelp.ProvinceDatabase;
import cn.com.beltaren.vip.mall.model.City;

import java.util.ArrayList;
import java.util.List;

public class ProvinceCityIfcImpl implements MallFeatureDao{
		ProvinceDatabase provinceDb = null;
		String tableName = "Medix_Common_Provinces_City";
		Context context;
		public ProvinceCityIfcImpl(Context mContext){
			provinceDb = ProvinceDatabase.getInstance(mContext,"Provinces.db");
			this.context = mContext;
		}
		/**
		 * Returns an empty list when the province has no city rows.
		 */
		@Override
		public List<City> getCities(int provinceID) {
			Cursor cursor = provinceDb.queryByInt(tableName, "ProvinceID", provinceID);
	    	List<City> cities = new ArrayList<City>();
	    	while (cursor.moveToNext()) {
	    		City c = new City();
	    		c.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
	    		c.setName(cursor.getString(cursor.getColumnIndexOrThrow("Name")));
	    		c.setProvinceId(cursor.getInt(cursor.getColumnIndexOrThrow("ProvinceID")));
	    		cities.add(c);
	    	}
	    	if(cursor !=null){
	    		cursor.close();
	    	}
	    	return cities;
		}
		/**
		 * Same filter as getCities, keeping only the Name column, in cursor order.
		 */
		@Override
		public List<String> getCityNames(int provinceID) {
			Cursor cursor = provinceDb.queryByInt(tableName, "ProvinceID", provinceID);
	    	List<String> cityNames = new ArrayList<String>();
	    	while (cursor.moveToNext()) {
	    		cityNames.add(cursor.getString(cursor.getColumnIndexOrThrow("Name")));
	    	}
	    	if(cursor !=null){
	    		cursor.close();
	    	}
	    	return cityNames;
		}
		/**
		 * With several rows of the same name the last one wins. With none, a City with unset
		 * fields is returned, never null.
		 */
		@Override
		public City getCityByName(String cityName) {
			Cursor cursor = provinceDb.queryByString(tableName, "Name", cityName);
	    	City c = new City();
	    	while (cursor.moveToNext()) {
	    		c.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ID")));
	    		c.setName(cursor.getString(cursor.getColumnIndexOrThrow("Name")));
	    		c.setProvinceId(cursor.getInt(cursor.getColumnIndexOrThrow("ProvinceID")));
	    	}
	    	if(cursor !=null){
	    		cursor.close();
	    	}
	    	return c;
		}

		/**
		 * Returns null when no row matches both ids; if several do, the last Name read is
		 * returned.
		 */
		@Override
		public String getCityName(int cityID, int provinceID) {
			String cityName = null;
			Cursor cursor = provinceDb.queryCity(tableName, cityID, provinceID);
	    	while(cursor.moveToNext()){
	    		cityName  = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
	    	}
	    	if(cursor !=null){
	    		cursor.close();
	    	}
			return cityName;
		}

}

/*
 * Looks up districts in the Provinces.db table Medix_Common_Provinces_District through the
 * ProvinceDatabase from getInstance. Lists are filtered on province and city together, while
 * single lookups go by name or by the full province, city and district id triple. Every method
 * copies the columns it needs out of a cursor and closes the cursor before returning.
 */
package cn.com.beltaren.util.dao.ifcImpl;

import android.content.Context;
import android.database.Cursor;

import cn.com.beltaren.util.dao.MallItemDao;
import cn.com.beltaren.util.dbhelp.ProvinceDatabase;
import cn.com.beltaren.vip.mall.model.District;

import java.util.ArrayList;
import java.util.List;

public class ProvinceDistrictIfcImpl implements MallItemDao{
		ProvinceDatabase provinceDb = null;
		String tableName = "Medix_Common_Provinces_District";
		Context context;
		public ProvinceDistrictIfcImpl(Context mContext){
			provinceDb = ProvinceDatabase.getInstance(mContext,"Provinces.db");
			this.context = mContext;
		}
		/**
		 * Takes cityID before provinceID, the reverse of getDistrictName's order. Returns an empty
		 * list when nothing matches.
		 */
		@Override
		public List<District> getDistricts(int cityID, int provinceID) {
			// Column names and values are paired by position, so both arrays must keep ProvinceID
			// before CityID.
			String tableField[] = {"ProvinceID","CityID"};
			int where[] ={provinceID,cityID};
	    	Cursor districtCursor = provinceDb.queryByColumns(tableName,tableField ,where);
	    	List<District> districts = new ArrayList<District>();
	    	District d;
	    	while (districtCursor.moveToNext()) {
	    		d = new District();
	    		d.setId(districtCursor.getInt(districtCursor.getColumnIndexOrThrow("ID")));
	    		d.setCityId(districtCursor.getInt(districtCursor.getColumnIndexOrThrow("CityID")));
	    		d.setProvinceId(districtCursor.getInt(districtCursor.getColumnIndexOrThrow("ProvinceID")));
	    		d.setName(districtCursor.getString(districtCursor.getColumnIndexOrThrow("Name")));
	    		districts.add(d);
	    	}
	    	if(districtCursor !=null){
	    		districtCursor.close();
	    	}
	    	return districts;
		}

		@Override
		public List<String> getDistrictNames(int cityID, int provinceID) {
			// Same pairing as in getDistricts, with ProvinceID first and CityID second; only the
			// Name column is kept.
			String columnNames[] = {"ProvinceID","CityID"};
			int where[] ={provinceID,cityID};
			Cursor districtCursor = provinceDb.queryByColumns(tableName,columnNames ,where);
	    	List<String> districtNames = new ArrayList<String>();
	    	while (districtCursor.moveToNext()) {
	    		districtNames.add(districtCursor.getString(districtCursor.getColumnIndexOrThrow("Name")));
	    	}
	    	if(districtCursor !=null){
	    		districtCursor.close();
	    	}
	    	return districtNames;
		}

		/**
		 * The last row with this name wins. With no match, a District with unset fields is
		 * returned rather than null.
		 */
		@Override
		public District getDistrictByName(String districtName) {
			Cursor districtCursor = provinceDb.queryByString(tableName, "Name", districtName);
	    	District d = new District();
	    	while (districtCursor.moveToNext()) {
	    		d.setId(districtCursor.getInt(districtCursor.getColumnIndexOrThrow("ID")));
	    		d.setName(districtCursor.getString(districtCursor.getColumnIndexOrThrow("Name")));
	    		d.setCityId(districtCursor.getInt(districtCursor.getColumnIndexOrThrow("CityID")));
	    		d.setProvinceId(districtCursor.getInt(districtCursor.getColumnIndexOrThrow("ProvinceID")));
	    	}
	    	if(districtCursor !=null){
	    		districtCursor.close();
	    	}
	    	return d;
		}

		/**
		 * Returns null when no district matches all three ids; if several do, the last Name read
		 * wins.
		 */
		@Override
		public String getDistrictName(int provinceID, int cityID, int districtID) {
			String districtName = null;
			Cursor districtCursor = provinceDb.queryDistrict(tableName, provinceID,cityID,districtID);
	    	while(districtCursor.moveToNext()){
	    		districtName=districtCursor.getString(districtCursor.getColumnIndexOrThrow("Name"));
	    	}
	    	if(districtCursor !=null){
	    		districtCursor.close();
	    	}
			return districtName;
		}

}

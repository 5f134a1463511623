/*
 * greenDAO data access object that maps Charge to the CHARGE table, which has seven TEXT columns
 * and no primary key. Properties fixes each field's ordinal, and that ordinal drives three places
 * that must stay in step: the column order in createTable, the 1-based binding index in
 * bindValues, and the cursor position in both readEntity methods. Because the key type is Void,
 * every key hook returns null.
 */
package com.syrotro.common.dao.charge;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.syrotro.common.dao.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHARGE".
*/
public class ChargeDao extends AbstractDao<Charge, Void> {

    public static final String TABLENAME = "CHARGE";

    /**
     * Properties of entity Charge.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the ordinal used for binding and cursor positions, and the last is
         * the column name used in SQL. false marks none of these properties as the primary key.
         */
        public final static Property CompanyNum = new Property(0, String.class, "companyNum", false, "COMPANY_NUM");
        public final static Property ChargerSN = new Property(1, String.class, "chargerSN", false, "CHARGER_SN");
        public final static Property GunId = new Property(2, String.class, "gunId", false, "GUN_ID");
        public final static Property OrderId = new Property(3, String.class, "orderId", false, "ORDER_ID");
        public final static Property StationInfo = new Property(4, String.class, "stationInfo", false, "STATION_INFO");
        public final static Property SiteNumber = new Property(5, String.class, "siteNumber", false, "SITE_NUMBER");
        public final static Property VoltsType = new Property(6, String.class, "voltsType", false, "VOLTS_TYPE");
    }


    public ChargeDao(DaoConfig config) {
        super(config);
    }
    
    public ChargeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "CHARGE" (...),
        // so it does nothing on a database that already has the table. With false, it fails if the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHARGE\" (" +
                "\"COMPANY_NUM\" TEXT," + // 0: companyNum
                "\"CHARGER_SN\" TEXT," + // 1: chargerSN
                "\"GUN_ID\" TEXT," + // 2: gunId
                "\"ORDER_ID\" TEXT," + // 3: orderId
                "\"STATION_INFO\" TEXT," + // 4: stationInfo
                "\"SITE_NUMBER\" TEXT," + // 5: siteNumber
                "\"VOLTS_TYPE\" TEXT);"); // 6: voltsType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHARGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Charge entity) {
        // Clearing first matters because compiled statements are reused. A null field is simply
        // not bound, so without this it would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        String companyNum = entity.getCompanyNum();
        if (companyNum != null) {
            // SQLite bindings are 1-based, so ordinal 0 (companyNum) binds at index 1, and each
            // later field binds at its ordinal plus one, up to voltsType at 7.
            stmt.bindString(1, companyNum);
        }
 
        String chargerSN = entity.getChargerSN();
        if (chargerSN != null) {
            stmt.bindString(2, chargerSN);
        }
 
        String gunId = entity.getGunId();
        if (gunId != null) {
            stmt.bindString(3, gunId);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(4, orderId);
        }
 
        String stationInfo = entity.getStationInfo();
        if (stationInfo != null) {
            stmt.bindString(5, stationInfo);
        }
 
        String siteNumber = entity.getSiteNumber();
        if (siteNumber != null) {
            stmt.bindString(6, siteNumber);
        }
 
        String voltsType = entity.getVoltsType();
        if (voltsType != null) {
            stmt.bindString(7, voltsType);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is no key to read.
        return null;
    }    

    @Override
    public Charge readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. With offset 0, gunId comes
        // from column 2, and with offset 3, it comes from column 5. NULL columns become null
        // instead of being passed to getString.
        Charge entity = new Charge(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // companyNum
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chargerSN
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gunId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orderId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stationInfo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // siteNumber
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // voltsType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Charge entity, int offset) {
        // Uses the same column mapping as the constructing variant, but overwrites the fields of
        // an existing instance.
        entity.setCompanyNum(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setChargerSN(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGunId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStationInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSiteNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVoltsType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected Void updateKeyAfterInsert(Charge entity, long rowId) {
        // Nothing is copied back after insert because there is no key field to hold the row id.
        return null;
    }
    
    @Override
    public Void getKey(Charge entity) {
        return null;
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}

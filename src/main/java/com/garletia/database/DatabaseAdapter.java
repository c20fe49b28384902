package com.garletia.database;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Column name constants must match the CREATE TABLE strings below character for character, because
 * queries built from the constants name columns by text. A rename has to change both places.
 */
public class DatabaseAdapter {

    public static final int DB_VERSION = 7;
    public static final String DB_NAME = "GarleTia.db";

    public static final String KEY_ID = "pkOrderId";//1
    public static final String KEY_OUTLET_ID = "outletId";//2
    public static final String KEY_CATEGORY = "category";//3
    public static final String KEY_SUBCATEGORY = "subcategory";//4
    public static final String KEY_SKU = "SKU";//5
    /**
     * The constant's value matches the column "quantitiy" in tbl_order; the constant and the DDL
     * must stay identical.
     */
    public static final String KEY_QUANTITY = "quantitiy";//6
    public static final String KEY_USER_ID_FK = "fkUserId";//7
    public static final String KEY_CATEGORYID = "categoryId";//8
    public static final String KEY_SUBCATEGORYID = "subcategoryId";//9
    public static final String KEY_SKUID = "SKUId";//10
    public static final String KEY_DATE = "date";//11
    public static final String KEY_IS_SEND_TO_SERVER = "sendtoserver";//12
    public static final String KEY_IS_EDITED = "isEdited";//13
    public static final String KEY_REMARK = "remark";//14
    public static final String KEY_SCHEME_ID = "scheme_id";//15

    public static final String KEY_DISTRITRIBUTOR_ID = "distributorId";
    public static final String KEY_SR_ID = "srid";
    public static final String KEY_OUTLET_NAME = "keyoutletname";
    public static final String KEYLOCAL_PK_OUTLET_ID = "keylocalpkoutletId";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";

    public static final String KEY_BROCHURE_ID = "brochureid";
    public static final String KEY_BROCHURE_PATH = "brochurepath";
    public static final String KEYLOCAL_PK_BROCHURE_ID = "pkbrochureidlocal";

    private SQLiteDatabase db;
    private DatabaseHelper dbh;
    Context context;

    /**
     * IF NOT EXISTS lets the same string run from onCreate and from the upgrade steps without
     * failing when the table is already there.
     */
    public static final String DB_TABLE_ORDER = "CREATE TABLE IF NOT EXISTS `tbl_order` (\n" +
            "pkOrderId INTEGER NOT NULL primary key,\n" +
            "outletId text,\n" +
            "category text,\n" +
            "subcategory text,\n" +
            "SKU text,\n" +
            "quantitiy text,\n" +
            "fkUserId text,\n" +
            "categoryId text,\n" +
            "subcategoryId text,\n" +
            "SKUId text,\n" +
            "date text,\n" +
            "sendtoserver text,\n" +
            "isEdited text,\n" +
            "remark text,\n" +
            "scheme_id text)";

    public static final String DB_TABLE_OUTLET = "CREATE TABLE IF NOT EXISTS `tbl_outlet` (\n" +
            "keylocalpkoutletId INTEGER NOT NULL primary key,\n" +
            "outletId text,\n" +
            "distributorId text,\n" +
            "keyoutletname text,\n" +
            "date text,\n" +
            "srid text,\n" +
            "latitude text,\n" +
            "longitude text)";

    public static final String DB_TABLE_BROCHURE = "CREATE TABLE IF NOT EXISTS `tbl_brochure` (\n" +
            "pkbrochureidlocal INTEGER NOT NULL primary key,\n" +
            "brochureid text,\n" +
            "brochurepath text)";

    /**
     * SQLiteOpenHelper calls onCreate for a new file, and onUpgrade when the version stored in the
     * file is below DB_VERSION.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DB_TABLE_ORDER);
            db.execSQL(DB_TABLE_OUTLET);
            db.execSQL(DB_TABLE_BROCHURE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // The steps are chosen by the version stored on the device. Version 1 takes the one
            // step that adds everything. Versions 2 to 6 start at the step for what they lack
            // (2 and 3 the remark column and both tables, 4 both tables, 5 tbl_brochure) and fall
            // through the later ones to upgradeto7, which adds the scheme_id column they all lack.
            switch (oldVersion) {
                case 1:
                    upgradeto2(sqLiteDatabase);
                    break;
                case 2:
                case 3:
                    upgradeto4(sqLiteDatabase);
                case 4:
                    upgradeto5(sqLiteDatabase);
                case 5:
                    upgradeto6(sqLiteDatabase);
                case 6:
                    upgradeto7(sqLiteDatabase);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        /***
         * This method is used to upgrade database from version 1
         *
         * @param db SQLite db
         */
        private void upgradeto2(SQLiteDatabase db) {
            // ADD COLUMN fails if the column already exists, so these lines may run only against a
            // tbl_order that lacks all five columns.
            db.execSQL("ALTER TABLE tbl_order ADD COLUMN date text");
            db.execSQL("ALTER TABLE tbl_order ADD COLUMN sendtoserver text");
            db.execSQL("ALTER TABLE tbl_order ADD COLUMN isEdited text");
            db.execSQL("ALTER TABLE tbl_order ADD COLUMN remark text");
            db.execSQL("ALTER TABLE tbl_order ADD COLUMN scheme_id text");
            // A version-1 file has only tbl_order, so the other two tables are created here.
            db.execSQL(DB_TABLE_OUTLET);
            db.execSQL(DB_TABLE_BROCHURE);
        }

        private void upgradeto7(SQLiteDatabase db) {
            db.execSQL("ALTER TABLE tbl_order ADD COLUMN scheme_id text");
        }

        private void upgradeto4(SQLiteDatabase db) {
            db.execSQL("ALTER TABLE tbl_order ADD COLUMN remark text");
            db.execSQL(DB_TABLE_OUTLET);
            db.execSQL(DB_TABLE_BROCHURE);
        }

        private void upgradeto5(SQLiteDatabase db) {
            db.execSQL(DB_TABLE_OUTLET);
            db.execSQL(DB_TABLE_BROCHURE);
        }

        private void upgradeto6(SQLiteDatabase db) {
            db.execSQL(DB_TABLE_BROCHURE);
        }

    }

    public DatabaseAdapter(Context cont) {
        try {
            this.context = cont;
            dbh = new DatabaseHelper(cont);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     * This method is used to open database
     */
    public DatabaseAdapter open() throws SQLException {
        // The first getWritableDatabase call creates or upgrades the file, so onCreate and
        // onUpgrade run here, not in the constructor.
        db = dbh.getWritableDatabase();

        return this;
    }

    public SQLiteDatabase openDatabase() throws SQLException {
        db = dbh.getWritableDatabase();
        return db;
    }

    /***
     * This method is used to close database
     */
    public void close() {
        // Closing the helper also closes the database handed out by open() and openDatabase();
        // call open() again before further use.
        dbh.close();
    }

    public void drop() {
        // The null where clause deletes every row of tbl_order; the table itself and the other
        // tables remain.
        db.delete("tbl_order", null, null);
    }

    /**
     * Returns a two-element list. Index 0 holds the result cursor, or null when the query returns
     * no rows or throws. Index 1 holds a one-column "mesage" cursor with "Success" or the
     * exception message. The caller owns both cursors.
     */
    public ArrayList<Cursor> getData(String Query) {
        //get writable database
        SQLiteDatabase sqlDB = dbh.getWritableDatabase();
        String[] columns = new String[]{"mesage"};
        //an array list of cursor to save two cursors one has results from the query
        //other cursor stores error message if any errors are triggered
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
        MatrixCursor Cursor2 = new MatrixCursor(columns);
        // Both slots are filled with null first so the set(0) and set(1) calls below work; a
        // capacity of 2 alone leaves the size at 0.
        alc.add(null);
        alc.add(null);


        try {
            //execute the query results will be save in Cursor c
            Cursor c = sqlDB.rawQuery(Query, null);


            //add value to cursor2
            Cursor2.addRow(new Object[]{"Success"});

            alc.set(1, Cursor2);
            // An empty result leaves slot 0 null even though the query succeeded, so "no rows" and
            // "failed" are told apart only by slot 1.
            if (null != c && c.getCount() > 0) {


                alc.set(0, c);
                // The returned cursor is already positioned on its first row.
                c.moveToFirst();

                return alc;
            }
            return alc;
        } catch (SQLException sqlEx) {
            Log.d("printing exception", sqlEx.getMessage());
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor2.addRow(new Object[]{"" + sqlEx.getMessage()});
            alc.set(1, Cursor2);
            return alc;
        } catch (Exception ex) {

            Log.d("printing exception", ex.getMessage());

            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor2.addRow(new Object[]{"" + ex.getMessage()});
            alc.set(1, Cursor2);
            return alc;
        }


    }


}

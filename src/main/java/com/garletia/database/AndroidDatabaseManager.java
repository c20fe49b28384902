/*
 * Runs one SQL statement per button press and rebuilds a TableLayout from the result. The trimmed
 * query text goes to DatabaseAdapter.getData, which returns a pair of cursors: the first holds the
 * rows, the second a status message. The table is cleared first, then a bold header row is built
 * from the column names, followed by one row per record. The activity owns its DatabaseAdapter and
 * closes it in onDestroy.
 */
package com.garletia.database;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garletia.R;

import java.util.ArrayList;

/**
 * Debug browser for the local database: runs the SQL typed in et_query through
 * DatabaseAdapter.getData and lists the column names and rows in table_result, with the
 * database's message ("Success" or the error) in tv_message. It opens on the list of tables.
 */
public class AndroidDatabaseManager extends Activity implements View.OnClickListener {

    EditText et_query;
    TextView tv_message;
    TableLayout table_result;
    DatabaseAdapter dbAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_database_manager);
        dbAdapter = new DatabaseAdapter(this);
        et_query = (EditText) findViewById(R.id.et_query);
        tv_message = (TextView) findViewById(R.id.tv_message);
        table_result = (TableLayout) findViewById(R.id.table_result);
        Button btn_run = (Button) findViewById(R.id.btn_run);
        btn_run.setOnClickListener(this);
        et_query.setText("SELECT name FROM sqlite_master WHERE type='table'");
        runQuery();
    }

    @Override
    public void onClick(View v) {
        runQuery();
    }

    @Override
    protected void onDestroy() {
        dbAdapter.close();
        super.onDestroy();
    }

    private void runQuery() {
        // Old results are removed before the query runs, so a failing query leaves an empty table
        // rather than stale rows.
        table_result.removeAllViews();
        ArrayList<Cursor> result = dbAdapter.getData(et_query.getText().toString().trim());
        // Index 0 is the result cursor and may be null; index 1 carries the message.
        Cursor rows = result.get(0);
        Cursor message = result.get(1);
        String text = "";
        if (message != null) {
            // The message is read from column 0 of the message cursor's last row; an empty message
            // cursor leaves the text blank.
            if (message.moveToLast()) {
                text = message.getString(0);
            }
            message.close();
        }
        // The count shows as 0 when no row cursor came back.
        tv_message.setText(getString(R.string.db_message, text, rows == null ? 0 : rows.getCount()));
        if (rows == null) {
            return;
        }
        // The header is added even when no records match, so an empty result still shows its
        // columns.
        addRow(rows.getColumnNames(), true);
        if (rows.moveToFirst()) {
            do {
                String[] cells = new String[rows.getColumnCount()];
                for (int i = 0; i < cells.length; i++) {
                    // Blob columns are shown as (blob) instead of being read as text.
                    cells[i] = rows.getType(i) == Cursor.FIELD_TYPE_BLOB ? "(blob)" : rows.getString(i);
                }
                addRow(cells, false);
            } while (rows.moveToNext());
        }
        rows.close();
    }

    private void addRow(String[] cells, boolean header) {
        TableRow row = new TableRow(this);
        // 6 dp converted to pixels; for example, a density of 2.0 gives 12 px left and right and 6
        // px top and bottom.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        for (String cell : cells) {
            TextView tv = new TextView(this);
            // SQL NULL arrives as a null String and is shown as NULL.
            tv.setText(cell == null ? "NULL" : cell);
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            if (header) {
                tv.setTypeface(Typeface.DEFAULT_BOLD);
            }
            row.addView(tv);
        }
        table_result.addView(row);
    }
}

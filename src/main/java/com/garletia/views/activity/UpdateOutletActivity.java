package com.garletia.views.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.garletia.R;
import com.garletia.views.fragment.AddOutletFragment;

/**
 * Edits a pending outlet: hosts AddOutletFragment with the outlet's extras (from
 * OutletListSRAdapter) as its arguments; the fragment posts update-outlet and finishes this.
 */
public class UpdateOutletActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.update_outlet);
        if (savedInstanceState == null) {
            Fragment fragment = new AddOutletFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}

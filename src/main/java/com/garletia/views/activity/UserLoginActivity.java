/*
 * Login screen that checks that both fields are filled, then posts the mobile and password to
 * LOGIN. On a true status it saves the token, user id, company id, first name and role in
 * Preferences, derives a sales type from the role, and starts HomeActivity. A false status shows
 * the server's result text as a warning toast, and network errors show an alert dialog. A
 * forgot-password dialog checks connectivity and a non-empty mobile number and answers each case
 * with a toast. Back asks for confirmation before sending the user to the device home screen
 * instead of closing this screen.
 */
package com.garletia.views.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.utility.utils.AlertManager;
import com.android.utility.utils.CheckConnection;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garletia.R;
import com.garletia.utils.Constants;
import com.garletia.utils.Preferences;
import com.garletia.volley.ApiRequest;
import com.garletia.volley.IApiResponse;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginActivity extends AppCompatActivity implements View.OnClickListener, IApiResponse {

    /**
     * Error text set on whichever field is empty.
     */
    private static final String REQUIRED = "Required";
    EditText et_email, et_otp;
    TextView tv_forgot_password;

    /**
     * Replaced with a new dialog each time forgotDialog runs; the cancel button dismisses the most
     * recent one.
     */
    Dialog dialogEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        inIt();
        inItActionBar();
    }


    private void inItActionBar()
    {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.Log_in));
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }

    }


    private void inIt() {
        et_email = (EditText) findViewById(R.id.et_email);
        et_otp = (EditText) findViewById(R.id.et_otp);
        Button btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        tv_forgot_password = (TextView) findViewById(R.id.tv_forgot_password);
        tv_forgot_password.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forgot_password:
                forgotDialog();
                break;
            case R.id.btn_login:
                validation();
                break;
        }
    }


    public void gotoHomeActivity() {

        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
    }

    /**
     * Fields are trimmed first, so whitespace alone counts as empty. The email field is checked
     * first, so each click flags at most one field, and its text is sent as mobile.
     */
    private void validation() {
        String email = et_email.getText().toString().trim();
        String getOtp = et_otp.getText().toString().trim();

        if (email.equals("")) {
            et_email.setError(REQUIRED);
        } else if (getOtp.equals("")) {
            et_otp.setError(REQUIRED);
        } else {

            Map<String, String> paramsReq = new HashMap<String, String>();
            paramsReq.put("mobile", email);
            paramsReq.put("password", getOtp);
            apiRequest(paramsReq);

        }

    }



    private void apiRequest(Map<String, String> paramsReq) {

        final ApiRequest apiRequest = new ApiRequest(this, this);
        // LOGIN is both the URL suffix and the tag; onResultReceived does not check the tag.
        apiRequest.postRequest(Constants.BASE_URL+Constants.LOGIN, Constants.LOGIN, paramsReq, Request.Method.POST);

    }


    @Override
    public void onResultReceived(String response, String tag_json_obj) {

        try {
            JSONObject responseJson = new JSONObject(response);
            boolean status = responseJson.getBoolean("status");
            if (status) {

                TastyToast.makeText(getApplicationContext(), getResources().getString(R.string.successfully), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                // result is parsed as an object, and each key is saved in order. If company_id is
                // missing, for example, the token and user id are already saved when the
                // JSONException ends the method, and HomeActivity is not started.
                JSONObject getresultJson = new JSONObject(responseJson.getString("result"));
                Preferences.save(this,Preferences.KEY_TOKEN,getresultJson.getString("api_token"));
                Preferences.save(this,Preferences.KEY_USER_ID,getresultJson.getString("user_id"));
                Preferences.save(this,Preferences.KEY_COMPANY_ID,getresultJson.getString("company_id"));
                Preferences.save(this,Preferences.KEY_NAME,getresultJson.getString("first_name"));
                Preferences.save(this,Preferences.KEY_USER_ROLE_ID,getresultJson.getString("user_role"));


                // Exact string matches on the role: "6" stores the server's sales_type, "5", "4"
                // or "3" store KEY_ASM, and any other value, for example "2", stores KEY_DB.
                if(getresultJson.getString("user_role").equals("6"))
                {
                    Preferences.save(this,Preferences.KEY_SALES_TYPE,getresultJson.getString("sales_type"));
                }
                else if(getresultJson.getString("user_role").equals("5")||
                        getresultJson.getString("user_role").equals("4")||getresultJson.getString("user_role").equals("3") )
                {
                    Preferences.save(this,Preferences.KEY_SALES_TYPE,Preferences.KEY_ASM);
                }
                else
                {
                    Preferences.save(this,Preferences.KEY_SALES_TYPE, Preferences.KEY_DB);
                }

                // This screen is not finished after HomeActivity starts, so it stays on the back
                // stack.
                gotoHomeActivity();
            }
            else
            {
                // A false status shows the result text itself as the warning; if result is
                // missing, the exception is only printed.
                TastyToast.makeText(getApplicationContext(), responseJson.getString("result"), TastyToast.LENGTH_LONG, TastyToast.WARNING);
            }

        } catch (JSONException e) {
            // Parse failures are only printed, so the user gets no feedback here.
            e.printStackTrace();
        }



    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // Any network error shows a fixed alert; the typed fields are kept.
        AlertManager.showAlertDialog(this, "Error", getResources().getString(R.string.somethingwentwrong));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }


    /**
     * Builds a title-less dialog from forgot_dialog, wires its two buttons and shows it.
     */
    public void forgotDialog() {

        dialogEdit = new Dialog(this);
        dialogEdit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogEdit.setContentView(R.layout.forgot_dialog);

        final EditText setmobileTxt =dialogEdit.findViewById(R.id.mobileTxt);
        Button tv_cancel = (Button) dialogEdit.findViewById(R.id.tv_dialogButtonCancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("forget passwor cancel click");
                dialogEdit.dismiss();
            }
        });

        Button tv_ok = (Button) dialogEdit.findViewById(R.id.tv_dialogButtonOk);
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Connectivity is checked before the field, so an offline device shows the
                // no-internet toast even when the field is empty.
                if (CheckConnection.isNetworkAvailable(UserLoginActivity.this))
                {

                    if (setmobileTxt.getText().toString().trim().equals(""))
                    {

                        Toast.makeText(UserLoginActivity.this,
                                UserLoginActivity.this.getString(R.string.Please_enter_your_mobile),
                                Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // A non-empty number leads only to this toast, and the dialog stays open.
                        Toast.makeText(UserLoginActivity.this,
                                "Web Service called",
                                Toast.LENGTH_LONG).show();

                    }


                } else {
                    Toast.makeText(UserLoginActivity.this,
                            UserLoginActivity.this.getString(R.string.No_internet_connection),
                            Toast.LENGTH_LONG).show();

                }
            }
        });

        dialogEdit.show();

    }

    /**
     * Back never calls super, so it never closes this screen; it always asks through the exit
     * dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog diaBox = AskOption();
        diaBox.show();
    }


    private AlertDialog AskOption() {
        return new AlertDialog.Builder(this)
                .setTitle("Exit")
                .setMessage("Do you want to exit from application?")

                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Send the user to the home screen
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        // Starting the launcher as a new task sends the app to the background;
                        // this activity is not finished.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                })



                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    // No only dismisses the dialog and stays on the login screen.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .create();

    }
}

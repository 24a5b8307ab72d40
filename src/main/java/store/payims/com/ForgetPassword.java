/*
 * Lets a user ask for a password reset by username. The button first checks that the field is not
 * empty, then starts a background task that sends the username to a web endpoint and reads a
 * RESPONSE value out of the returned XML. The task shows the progress bar before the request and
 * hides it on the UI thread afterwards, then shows the reply as a toast. A reply containing
 * "Invalid" keeps the screen open; any other reply closes it.
 */
package store.payims.com;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import info.hoang8f.widget.FButton;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.net.URLEncoder;

public class ForgetPassword extends AppCompatActivity {

    EditText username;
    FButton forgetPass;
    TextView back_to_login;
    ProgressBar forget_progressBar;
    TextInputLayout ti_forget_username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        username = (EditText) findViewById(R.id.forget_username);
        ti_forget_username = (TextInputLayout) findViewById(R.id.ti_forget_username);


        forgetPass = (FButton) findViewById(R.id.btn_forget_forgetpass);
        back_to_login = (TextView) findViewById(R.id.txt_backtologin);


        forget_progressBar = (ProgressBar) findViewById(R.id.forget_progressBar);

        forgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // chk stays true unless the username field is empty, and only a true chk lets the
                // request start.
                boolean chk = true;

                if (username.getText().toString().isEmpty()) {
                    ti_forget_username.setError("Please enter username.");
                    chk = false;
                } else {

                    // Replaces any message left on the layout by an earlier empty submit.
                    ti_forget_username.setError("");
                }


                if (chk == true) {

                    // AsyncTask allows each instance to execute only once, so every valid click
                    // builds a fresh task.
                    new ForgetWebservice().execute();

                }

            }
        });


        back_to_login.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                ForgetPassword.this.finish();

            }
        });


    }


    /**
     * Runs the request off the UI thread and hands its result to onPostExecute through the
     * response field.
     */
    private class ForgetWebservice extends AsyncTask<Void, Void, Void> {
        String response, data;
        int chk = 0;
        /**
         * Read when the task object is built on the UI thread, so the background thread works from
         * the text as it was at click time and never touches the EditText.
         */
        String usrn = username.getText().toString();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            forget_progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The username is URL-encoded as UTF-8 so spaces and symbols survive the query
                // string; for example "a b&c" is sent as "a+b%26c".
                data = InternetText.getText("https://recharge-portal.example/software/users/android_forgot?username=" + URLEncoder.encode(usrn, "UTF-8"));
                if (data != "Check Internet Connection...") {
                    XMLParser parser = new XMLParser();
                    String xml = data; // getting XML from URL
                    Document doc = parser.getDomElement(xml); // getting DOM
                    // The first MAINTAG element is passed with the tag name RESPONSE to the
                    // parser's getValue, and that result is the text shown in onPostExecute.
                    NodeList nl = doc.getElementsByTagName("MAINTAG");
                    Log.d("", "" + nl.getLength());

                    Element e = (Element) nl.item(0);
                    response = parser.getValue(e, "RESPONSE");
                }
            } catch (Exception e) {

            }


            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            // Hidden first so the spinner goes away whichever branch follows.
            forget_progressBar.setVisibility(View.GONE);

            // If the request or parsing threw, response is still null. The call below then throws
            // into the catch, which asks to check the connection, and the screen stays open.
            try {

                // Both branches show the server's own text; the "Invalid" check only decides
                // whether the screen stays open for another try.
                if (response.contains("Invalid")) {
                    Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
                    ForgetPassword.this.finish();
                }


            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }


        }
    }


}

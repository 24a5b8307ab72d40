/*
 * Keeps the app's local SQLite store of setup data sent by the server, along with user settings,
 * and adds UI, network and navigation helpers. Setup data arrives as XML strings. setInit fills
 * VMN numbers, plan codes, banks, the numbered web strings and a downloaded logo. setInit2 fills
 * operators and their extra input fields, setInit3 fills operator types, and setuserdetails stores
 * the logged-in profile. Each of these load methods deletes its tables before inserting, so every
 * call replaces the data rather than merging it. The getters read rows back by small integer idc
 * keys, which the string constants near the end mirror for ms_web.
 */
package store.payims.com.database;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import store.payims.com.R;
import store.payims.com.XMLParser;
import store.payims.com.info.Info_op_type;

/**
 * The framework calls onCreate when the database file is first opened, and onUpgrade when
 * DATABASE_VERSION is higher than the stored version. Every public method opens the database
 * itself through getWritableDatabase, so callers need no setup step before using them.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	/**
	 * Log tag used only by onUpgrade.
	 */
	String TAG = "Database Upgrade";
	/**
	 * Built and styled in the constructor. Nothing in this class shows or dismisses it, so callers
	 * own its lifecycle.
	 */
	public ProgressDialog progress;
	/**
	 * Public and not final, so a change made anywhere applies to every instance.
	 */
	public static int LOGO_HEIGHT = 44;
	public static int LOGO_WIDTH = 71;
	Vibrator vib;

	/**
	 * Raising this number makes the framework call onUpgrade, which drops every table. All cached
	 * data and stored settings are lost on that version change.
	 */
	private static final int DATABASE_VERSION = 2;
	 
	// Common variables
	private static final String TABLE_URLCODE = "ms_urlcode";
	/**
	 * Table names used by the methods below. onCreate writes the same names as literals rather
	 * than using these constants, so renaming a table needs a matching edit there.
	 */
	private static final String TABLE_USERPROFILE = "ms_userprofile";
	private static final String TABLE_USERID = "ms_userid";
	private static final String TABLE_OPERATOR = "ms_operator";
	private static final String TABLE_ADDITIONAL_INFO = "ms_additional_info";
	private static final String TABLE_OP_TYPE = "ms_op_type";
	private static final String TABLE_CACHE = "ms_cache";
	private static final String TABLE_VMN = "ms_vmn";
	private static final String TABLE_PLANCODE = "ms_plancode";
	private static final String TABLE_BANK = "ms_bank";
	private static final String TABLE_LOGO = "ms_logo";
	private static final String TABLE_WEB = "ms_web";
	
	 
	// Database Name
	private static final String DATABASE_NAME = "ms_table.db";
	/**
	 * The context given to the constructor. alert, alertdialog and isNetworkAvailable all use it.
	 */
	Context c;
	
	/**
	 * On Lollipop and later the context is cast to Activity to color the status and navigation
	 * bars. Passing a context that is not an Activity throws ClassCastException on those versions.
	 */
	public DatabaseHandler(Context context ) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.c=context;
		vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The dialog is given the holo light theme and spinner style once here, so every later
		// show looks the same.
		progress = new ProgressDialog(context, android.app.AlertDialog.THEME_HOLO_LIGHT);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			((Activity) context).getWindow().setNavigationBarColor(((Activity) context).getResources().getColor(R.color.colorPrimary));
			((Activity) context).getWindow().setStatusBarColor(((Activity) context).getResources().getColor(R.color.colorPrimary));
		}
	}

	/**
	 * Drops every table in the list and then rebuilds them through onCreate. Nothing is migrated,
	 * so the profile, app PIN, mode and VMN choice reset after a version change.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
		Log.i(TAG,"Database Version: OLD: "+oldVersion+" = NEW: "+newVersion);
		// This list must name every table that onCreate creates. A table left out would still
		// exist, and its CREATE TABLE in onCreate would then fail.
		for (String table : new String[]{TABLE_URLCODE, TABLE_USERPROFILE, TABLE_USERID, TABLE_OPERATOR, TABLE_ADDITIONAL_INFO, TABLE_OP_TYPE,
				TABLE_CACHE, TABLE_VMN, TABLE_PLANCODE, TABLE_BANK, TABLE_LOGO, TABLE_WEB})
			db.execSQL("DROP TABLE IF EXISTS " + table);
		onCreate(db);
		Log.i(TAG,"Database Recreated....");
		
	}
	/**
	 * Shows a short toast near the top centre, moved 100 pixels down, with 20 pixels of padding on
	 * each side and a background color from resources.
	 */
	public void alert(String ss){
		Toast toast = Toast.makeText(c, ss, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
		View view = toast.getView();
		view.setPadding(20, 20, 20, 20);
		view.setBackgroundColor(c.getResources().getColor(R.color.fbutton_color_CadetBlue_shadow_color));
		toast.show();
	}
	/**
	 * Shows a cancelable message dialog with a single Ok button. The button only dismisses the
	 * dialog, so the caller gets no callback.
	 */
	public void alertdialog(String result2){		
		AlertDialog.Builder builder1 = new AlertDialog.Builder(c);
	    builder1.setMessage(result2);
	    builder1.setCancelable(true);

	    builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	               @Override
			public void onClick(DialogInterface dialog, int id) {
	                dialog.dismiss();
	               }
	           });
	    AlertDialog alert11 = builder1.create();
	    alert11.show();
	}
	String[] color = {"#71cafd","#fb8fdb","#fd7171","#9e5e2e","#d89d2b","#58c463"};
	/**
	 * Picks one of the six hex colors uniformly. nextInt(color.length) gives 0 to 5, so the index
	 * always stays inside the array.
	 */
	public String getRandomList()
	{
		int rno =  random.nextInt(color.length);
		return color[rno];
	}
	/**
	 * Declared after getRandomList but initialized at construction. Field initializers run before
	 * any method can be called, so random is never null there.
	 */
	private Random random = new Random();

	/**
	 * Creates all twelve tables. Most ids autoincrement. ms_vmn has no key because setInit assigns
	 * its ids, and ms_logo holds a single column.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		String CREATE_TABLE = "CREATE TABLE ms_urlcode(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "_urlcode TEXT)";
		db.execSQL(CREATE_TABLE);
		
		// The idc column separates row roles. Row 1 is the logged-in profile from setuserdetails.
		// Row 2 keeps the app PIN in its userid column, written by changeApp_pin.
		CREATE_TABLE = "CREATE TABLE ms_userprofile(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "idc TEXT,"
				+ "userid TEXT,"
				+ "username TEXT,"
				+ "password TEXT,"
				+ "name TEXT,"
				+ "mobile TEXT,"
				+ "email TEXT)";
		db.execSQL(CREATE_TABLE);
		
		// Only the idc 3 row is used in this class. Its pass column holds the mode read by getMode
		// and written by setMode.
		CREATE_TABLE = "CREATE TABLE ms_userid(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "idc INTEGER,"
				+ "user TEXT,"
				+ "pass TEXT)";
		db.execSQL(CREATE_TABLE);
		
		// idc holds the recharge type that getOperator filters on. setInit2 writes RTYPE here,
		// except that postpaid type 1 is stored as 0.
		CREATE_TABLE = "CREATE TABLE ms_operator(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "idc INTEGER,"
				+ "opid TEXT,"
				+ "name TEXT,"
				+ "code TEXT," 
				+"logo TEXT,"
				+ "max TEXT)";
			db.execSQL(CREATE_TABLE);

		//Opertor additional info table
		CREATE_TABLE = "CREATE TABLE ms_additional_info(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+"opid TEXT,"
				+ "name TEXT," 
				+ "key_name TEXT," 
				+ "required TEXT," 
				+ "is_numeric TEXT," 
				+ "min_len TEXT," 
				+ "max_len TEXT)";
		// Each operator can have many rows here, linked by opid. getOperatorAdditionalInfo reads
		// them back in this column order.
		db.execSQL(CREATE_TABLE);
		
		// op_type is the numeric key and op_val its label. setInit3 also adds a fixed BillPAY row
		// with type 0.
		CREATE_TABLE = "CREATE TABLE ms_op_type(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "op_type INTEGER,"
				+ "op_val TEXT)";
		db.execSQL(CREATE_TABLE);
		
		// Each row maps the first ten characters of a number to a code, for one idc. setCache only
		// appends, and getCache takes the first match.
		CREATE_TABLE = "CREATE TABLE ms_cache(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "idc INTEGER,"
				+ "num TEXT,"
				+ "code TEXT)";
		db.execSQL(CREATE_TABLE);
		
		
		// This table has no primary key. setInit sets id to each number's 1-based position, and
		// idc to 1 for the selected number or 0 for the others.
		CREATE_TABLE = "CREATE TABLE ms_vmn(id INTEGER,"
				+ "idc INTEGER,"
				+ "name TEXT)";
		db.execSQL(CREATE_TABLE);
		
		CREATE_TABLE = "CREATE TABLE ms_plancode(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "code TEXT,"
				+ "name TEXT)";
		db.execSQL(CREATE_TABLE);
		
		CREATE_TABLE = "CREATE TABLE ms_bank(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "name TEXT,"
				+ "code TEXT,"
				+ "acno TEXT,"
				+ "ifsc TEXT)";
		db.execSQL(CREATE_TABLE);
		
		// Declared BLOB, but setInit stores the Base64 text from DownloadFromUrl here, and getLogo
		// reads it back as a string.
		CREATE_TABLE = "CREATE TABLE ms_logo(logo BLOB)";
		db.execSQL(CREATE_TABLE);
		
		// setInit fills this table with idc keys 1 to 17. getWeb reads one row by idc, and the
		// constants near the end give some of those keys.
		CREATE_TABLE = "CREATE TABLE ms_web(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "idc INTEGER,"
				+ "name TEXT)";
		db.execSQL(CREATE_TABLE);
				
	}
	 
	/**
	 * Parses the login response XML and stores one profile row per MAINTAG element. The password
	 * stored is the pass argument, not a value from the XML. Plan codes are then reloaded from any
	 * PLANCODE elements in the same document.
	 */
	public void setuserdetails(final String downdata,final String pass){
		
			SQLiteDatabase db = this.getWritableDatabase();
			XMLParser parser = new XMLParser();
			    String xml = downdata; 
			    
			    Document doc = parser.getDomElement(xml); 

			    	NodeList nl = doc.getElementsByTagName("MAINTAG");

			    	// This deletes every profile row, including the idc 2 row that holds the app
			    	// PIN, so getApp_pin returns its default until changeApp_pin runs again.
			    	db.delete(TABLE_USERPROFILE, null, null);
			        for (int i = 0; i < nl.getLength(); i++) {
			        	
			        	Element e = (Element) nl.item(i);
			            parser.getValue(e, "RESPONSE" ); 		
			            String USERID = parser.getValue(e, "USERID" ); 	
			            String USERNAME =parser.getValue(e, "USERNAME" );   
			            String NAME =parser.getValue(e, "NAME" );   
			            String MOBILE =parser.getValue(e, "MOBILE" );   
			            String EMAIL =parser.getValue(e, "EMAIL" );   
			            
				    	ContentValues values = new ContentValues();
				    	// The id and idc both count from 1. With several MAINTAG elements only the
				    	// first gets idc 1, and getUserDetails reads only that row.
				    	values.put("id",i+1);		      	
				    	values.put("idc",i+1);		      	
				    	values.put("userid",USERID);						
				    	values.put("username",USERNAME);						
				    	values.put("password",pass);						
				    	values.put("name",NAME);			      	
				    	values.put("mobile",MOBILE);	
				    	values.put("email",EMAIL);		 		    	
						db.insert(TABLE_USERPROFILE, null, values);	
			        
			        }
			        String KEY_PLANCODENAME = "NAME";
					String KEY_PLANCODECODE = "CODE";
					String KEY_PLANCODE = "PLANCODE";
			// Plan codes have their own try, so a bad PLANCODE section still leaves the profile
			// rows in place. The block matches the plan section of setInit.
			try{
				
				db.delete(TABLE_PLANCODE, null, null);
		    	nl = doc.getElementsByTagName(KEY_PLANCODE);
		        for (int i = 0; i < nl.getLength(); i++) {
		        	
		        	Element e = (Element) nl.item(i);
		            String name = parser.getValue(e, KEY_PLANCODENAME ); 		
		            String code = parser.getValue(e, KEY_PLANCODECODE ); 		
			    	ContentValues values = new ContentValues();
			    	values.put("name",name);		      	
			    	values.put("code",code);
			    	Log.i(""+code,"name gh=="+name);
					db.insert(TABLE_PLANCODE, null, values);	
		        
		        }
			}
			catch(Exception e){
				Log.i("","error in get xml plan=="+e);
				
			}
}
	
	/**
	 * Returns the eight columns of the idc 1 row in table order: id, idc, userid, username,
	 * password, name, mobile and email. If there is no row or any error, all eight entries stay
	 * empty strings.
	 */
	public String[] getUserDetails(){
		String[] ret={"","","","","","","",""};
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery="";
		 try
		 {
			selectQuery = "SELECT * FROM "+TABLE_USERPROFILE+ " where idc="+1;
			Cursor cursor = db.rawQuery(selectQuery, null);
			 if (cursor.moveToFirst()) {
					 if(!cursor.getString(0).equals("")){
						ret[0]=cursor.getString(0);
						ret[1]=cursor.getString(1);
						ret[2]=cursor.getString(2);
						ret[3]=cursor.getString(3);
						ret[4]=cursor.getString(4);
						ret[5]=cursor.getString(5);
						ret[6]=cursor.getString(6);
						ret[7]=cursor.getString(7);
						}}
			 cursor.close();
		 }
		 catch(Exception e)
		 {
	 			Log.d("chk", "getWeb_pin"+e);
		 }
		return ret;
	}
	
	/**
	 * Reads the ms_web value for an idc passed as a string. For example, getWeb(BALANCE) reads the
	 * idc 7 row that setInit filled from the BALANCE child. Returns an empty string when no row
	 * matches.
	 */
	public String getWeb(String idc){
		String ret="";
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery="";
		 try
		 {
			 selectQuery = "select "+"name"+" from "+TABLE_WEB+" where idc=?";
			Cursor cursor = db.rawQuery(selectQuery, new String[]{idc});
			 if (cursor.getCount()!=0 && cursor.moveToFirst()){
				 if(!cursor.getString(0).equals(""))
					 ret=cursor.getString(0);
			 }
			 cursor.close();
		 }
		 catch(Exception e)
		 {
	 			Log.d("chk", "getWeb"+e);
		 }
		Log.i("","check get web=="+ret);
		return ret;
	}
	
	/**
	 * Returns the logo text from the first ms_logo row. With no row, or an error, it returns an
	 * empty string.
	 */
	public String getLogo(){
		String ret="";
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery="";
		 try
		 {
			 selectQuery = "select "+"logo"+" from "+TABLE_LOGO;
			Cursor cursor = db.rawQuery(selectQuery, null);
			 if (cursor.getCount()!=0 && cursor.moveToFirst()){
				 if(!cursor.getString(0).equals(""))
					 ret=cursor.getString(0);
			 }
			 cursor.close();
		 }
		 catch(Exception e)
		 {
	 			Log.d("chk", "getLogo"+e);
		 }
		Log.i("","check get logo=="+ret);
		return ret;
	}
	/**
	 * Runs DownloadFromUrl on a background thread. setInit calls get() on it, so the thread that
	 * started it still waits until the download ends.
	 */
	class getDownloadBkg extends AsyncTask<String, Void, String> {
	    @Override
	    protected String doInBackground(String... param) {
	        return DownloadFromUrl(param[0]);
	    }
	}
	
	/**
	 * Fetches the URL with the Apache HTTP client and returns the body Base64-encoded without line
	 * breaks. Any failure leaves an empty array, so the result is an empty string. For example,
	 * with no Content-Length header the length is -1, the negative array size throws, and the
	 * catch gives the empty result.
	 */
	public String DownloadFromUrl(String imageURL) {  
	    byte[] imageBlob = new byte[1];
	    //DefaultHttpClient is the object responsible for establish a connection between the app on the device and a server identified by a URI   
	    DefaultHttpClient httpClient = new DefaultHttpClient();  
	    try {
	        HttpGet request = new HttpGet(imageURL);  
	        //HttpResponse is the main interface for getting the http response of a request
	        HttpResponse response = httpClient.execute(request);  
	          
	        //get the image's length
	         HttpEntity entity = response.getEntity();  
	        int imageLength = (int)(entity.getContentLength());  
	          
	        //creates an input stream for downloading the image in bytes
	        InputStream is = entity.getContent();   
	  
	        // read the image into raw memory from the InputStream
	        imageBlob = new byte[imageLength];            
	        int bytesRead = 0; 
	        // A single read may return fewer bytes than asked for, so the loop runs until
	        // imageLength bytes have arrived. A negative return means the stream ended early; it
	        // is turned into EOFException so the catch drops the partial data.
	        while (bytesRead < imageLength) {  
	            int n = is.read(imageBlob, bytesRead, imageLength - bytesRead);  
	            if (n < 0) throw new java.io.EOFException();
	            bytesRead += n;  
	        }  
	                
	    } catch (Exception e) {                 
	        imageBlob = new byte[0];
	    } finally {
	        // Each call creates its own client, so its connection manager is shut down on every
	        // path, after success and after failure.
	        httpClient.getConnectionManager().shutdown();
	    } 
	    // NO_WRAP keeps the text on one line. For example, three body bytes become four Base64
	    // characters, and an empty body becomes an empty string.
	    return Base64.encodeToString(imageBlob, Base64.NO_WRAP);
	}
	
	/**
	 * Deleting before inserting keeps at most one ms_urlcode row. The database is closed at the
	 * end, and the next getWritableDatabase call reopens it.
	 */
	public void setURLCode(String urlCode){
			SQLiteDatabase db = this.getWritableDatabase();
			Log.i("","inserturlcode=="+urlCode);
			db.delete(TABLE_URLCODE, null, null);
	    	ContentValues values = new ContentValues();		    				
		    values.put("_urlcode",urlCode);						
		    Log.i("","value in url code table=="+urlCode);
			db.insert(TABLE_URLCODE, null, values);			
			db.close(); 
	}
	
	/**
	 * Returns the stored code, or an empty string if setURLCode has not run or the value is empty.
	 */
	public String getUrlCode(){
		String ret="";
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery="";
		 try
		 {
			 selectQuery = "select "+"_urlcode"+" from "+TABLE_URLCODE;
			Cursor cursor = db.rawQuery(selectQuery, null);
			 if (cursor.getCount()!=0 && cursor.moveToFirst()){
				 if(!cursor.getString(0).equals(""))
					 ret=cursor.getString(cursor.getColumnIndexOrThrow("_urlcode"));
			 }
			 cursor.close();
		 }
		 catch(Exception e)
		 {
	 			Log.d("chk", "getWeb"+e);
		 }
		Log.i("","check get URL code=="+ret);
		return ret;
	}
	
	/**
	 * Deletes every profile row. This also removes the idc 2 PIN row, so getApp_pin falls back to
	 * its default afterwards.
	 */
	public void logout(){
		
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete(TABLE_USERPROFILE, null, null);
			
	   }
	
	
	/**
	 * Loads the setup XML into the VMN, plan, bank, web and logo tables. Each section has its own
	 * try, so a missing or bad section does not stop the others. The outer try catches failures
	 * outside those sections, such as opening the database.
	 */
	public void setInit(final String downdata)
	{ 
		Log.i("","vmn get xml=="+downdata);
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			
			// BASIC DETAILS
			String KEY_VMNNO = "VMNNO";
			String KEY_PLANCODENAME = "NAME";
			String KEY_PLANCODECODE = "CODE";
			String KEY_PLANCODE = "PLANCODE";
			String KEY_BANKCODESTR = "BANKCODE";
			String KEY_BANKNAME = "BANKNAME";
			String KEY_BANKACNO = "ACNO";
			String KEY_BANKIFSC = "IFSC";
			String KEY_BANKCODE = "BANKDETAILS";
			String KEY_WEB = "WEB";
			String KEY_LOGOURL = "LOGOURL";
			String KEY_TCURL = "TCURL";
			String KEY_FAQ = "FAQ";
			String KEY_SUPPORT = "SUPPORT";
			String KEY_FORWARDING = "FURL";
			String KEY_LONGCODE = "LONGCODE";
			String KEY_BALANCE = "BALANCE";
			String KEY_FUND_TRANSFER = "FUND_TRANSFER";
			String KEY_FUND_REQUEST = "FUND_REQUEST";
			String KEY_REGISTER = "REGISTER";
			String KEY_COMPLAINT = "COMPLAINT";
			String KEY_LAST5 = "LAST5";
			String KEY_RECHARGE = "RECHARGE";
			String KEY_SAPERATOR = "SAPERATOR";
			String KEY_MSGVAR = "MSGVAR";
			String KEY_MOBVAR = "MOBVAR";
			String KEY_PASS = "PASS";
			
			
			XMLParser parser = new XMLParser();
			String xml = downdata; 
			Document doc = parser.getDomElement(xml); 
			
			try{
				db.delete(TABLE_VMN, null, null);
		    	NodeList nl = doc.getElementsByTagName(KEY_VMNNO);
		        // looping through all VMNNO nodes; the first one is marked as selected
		        for (int i = 0; i < nl.getLength(); i++) {
		        	// getElementValueVMN reads the first child node, so the number text must be
		        	// the first child of each VMNNO element.
		        	String name = getElementValueVMN( nl.item(i) );		  		
			    	ContentValues values = new ContentValues();
			    	// setVmn later matches on this id. Only the first number gets idc 1, which
			    	// makes it the default until setVmn changes the choice.
			    	values.put("id",(i+1));		    	
			    	values.put("idc",((i==0)? 1:0));		    	
			    	values.put("name",name);
					Log.i(((i==0)? "1":"0")+"","value in vmn table=="+name);
					db.insert(TABLE_VMN, null, values);	        
		        }
			}
			catch(Exception e){
				Log.i("","error in get xml vmn=="+e);
				
			}
			try{
				db.delete(TABLE_PLANCODE, null, null);
		    	NodeList nl = doc.getElementsByTagName(KEY_PLANCODE);
		        for (int i = 0; i < nl.getLength(); i++) {
		        	
		        	Element e = (Element) nl.item(i);
		            String name = parser.getValue(e, KEY_PLANCODENAME ); 		
		            String code = parser.getValue(e, KEY_PLANCODECODE ); 		
			    	ContentValues values = new ContentValues();
			    	values.put("name",name);		      	
			    	values.put("code",code);
			    	Log.i(""+code,"name gh=="+name);
					db.insert(TABLE_PLANCODE, null, values);	
		        
		        }
			}
			catch(Exception e){
				Log.i("","error in get xml plan=="+e);
				
			}
			
			
			try{
				// Each BANKDETAILS element becomes one row. getBanks and getBanksList read columns
				// 1 to 4 as name, code, acno and ifsc, in that order.
				db.delete(TABLE_BANK, null, null);
		    	NodeList nl = doc.getElementsByTagName(KEY_BANKCODE);
		        for (int i = 0; i < nl.getLength(); i++) {
		        	
		        	Element e = (Element) nl.item(i);
		            String name = parser.getValue(e, KEY_BANKNAME ); 		
		            String code = parser.getValue(e, KEY_BANKCODESTR ); 	
		            String acno = parser.getValue(e, KEY_BANKACNO ); 	
		            String ifsc = parser.getValue(e, KEY_BANKIFSC ); 		
			    	ContentValues values = new ContentValues();
			    	values.put("name",name);		      	
			    	values.put("code",code);		      	
			    	values.put("acno",acno);	
			    	values.put("ifsc",ifsc);	
					db.insert(TABLE_BANK, null, values);	
		        
		        }
			}
			catch(Exception e){
				Log.i("","error in get xml==" + e);
				
			}

			try{
				// Only the first WEB element is read. Its child values are stored under fixed idc
				// keys 1 to 17, the keys that getWeb and the string constants use.
				db.delete(TABLE_WEB, null, null);
				db.delete(TABLE_LOGO, null, null);
		    	NodeList nl = doc.getElementsByTagName(KEY_WEB);
		        	Element e = (Element) nl.item(0);
		           
		            // Only logs the values. Its own catch keeps a failure here from skipping the
		            // inserts below.
		            try{
		            	Log.i("1", "check me=="+parser.getValue(e, KEY_LOGOURL ));
		            	Log.i("2", "check me=="+parser.getValue(e, KEY_TCURL ));
		            	Log.i("3", "check me=="+parser.getValue(e, KEY_FAQ ));
		            	Log.i("4", "check me=="+parser.getValue(e, KEY_SUPPORT ));
		            	Log.i("5", "check me=="+parser.getValue(e, KEY_FORWARDING ));
		            	Log.i("6", "check me=="+parser.getValue(e, KEY_LONGCODE ));
		            	Log.i("7", "check me=="+parser.getValue(e, KEY_BALANCE ));
		            	Log.i("8", "check me=="+parser.getValue(e, KEY_FUND_TRANSFER ));
		            	Log.i("9", "check me=="+parser.getValue(e, KEY_FUND_REQUEST ));
		            	Log.i("10", "check me=="+parser.getValue(e, KEY_REGISTER ));
		            	Log.i("11", "check me=="+parser.getValue(e, KEY_COMPLAINT ));
		            	Log.i("12", "check me=="+parser.getValue(e, KEY_LAST5 ));
		            	Log.i("13", "check me=="+parser.getValue(e, KEY_RECHARGE ));
		            }
		            catch(Exception ee){
		            	Log.i("", "error in get xml web===" + ee);
		            	ee.printStackTrace();
		            }
					// idc 1 keeps the logo URL as text, and the same URL is downloaded into
					// ms_logo at the end of this section.
					ContentValues values = new ContentValues();
					values.put("idc", 1);
					values.put("name", parser.getValue(e, KEY_LOGOURL));
					db.insert(TABLE_WEB, null, values);
		            
					ContentValues values1 = new ContentValues();
					values1.put("idc", 2);
					values1.put("name", parser.getValue(e, KEY_TCURL));
					db.insert(TABLE_WEB, null, values1);
		            
					ContentValues values2 = new ContentValues();
					values2.put("idc", 3);
					values2.put("name", parser.getValue(e, KEY_FAQ));
					db.insert(TABLE_WEB, null, values2);
					
					ContentValues values3 = new ContentValues();
					values3.put("idc", 4);
					values3.put("name", parser.getValue(e, KEY_SUPPORT));
					db.insert(TABLE_WEB, null, values3);
					
					ContentValues values4 = new ContentValues();
					values4.put("idc", 5);
					values4.put("name", parser.getValue(e, KEY_FORWARDING));
					db.insert(TABLE_WEB, null, values4);
					
					ContentValues values5 = new ContentValues();
					values5.put("idc", 6);
					values5.put("name", parser.getValue(e, KEY_LONGCODE));
					db.insert(TABLE_WEB, null, values5);
				
					ContentValues values6 = new ContentValues();
					values6.put("idc", 7);
					values6.put("name", parser.getValue(e, KEY_BALANCE));
					db.insert(TABLE_WEB, null, values6);
					
					ContentValues values7 = new ContentValues();
					values7.put("idc", 8);
					values7.put("name", parser.getValue(e, KEY_FUND_TRANSFER));
					db.insert(TABLE_WEB, null, values7);
					
					ContentValues values8 = new ContentValues();
					values8.put("idc", 9);
					values8.put("name", parser.getValue(e, KEY_FUND_REQUEST));
					db.insert(TABLE_WEB, null, values8);
					
					ContentValues values9 = new ContentValues();
					values9.put("idc", 10);
					values9.put("name", parser.getValue(e, KEY_REGISTER));
					db.insert(TABLE_WEB, null, values9);
					
					ContentValues values10 = new ContentValues();
					values10.put("idc", 11);
					values10.put("name", parser.getValue(e, KEY_COMPLAINT));
					db.insert(TABLE_WEB, null, values10);
					
					ContentValues values11 = new ContentValues();
					values11.put("idc", 12);
					values11.put("name", parser.getValue(e, KEY_LAST5));
					db.insert(TABLE_WEB, null, values11);
					
					ContentValues values12 = new ContentValues();
					values12.put("idc", 13);
					values12.put("name", parser.getValue(e, KEY_RECHARGE));
					db.insert(TABLE_WEB, null, values12);
					
					// idc 14 to 17 hold the separator and variable strings. The constants
					// SAPERATOR, MSGVAR, MOBVAR and PASS equal "14" to "17" to match these keys.
					ContentValues values13 = new ContentValues();
					values13.put("idc", 14);
					values13.put("name", parser.getValue(e, KEY_SAPERATOR));
					db.insert(TABLE_WEB, null, values13);
					
					ContentValues values14 = new ContentValues();
					values14.put("idc", 15);
					values14.put("name", parser.getValue(e, KEY_MSGVAR));
					db.insert(TABLE_WEB, null, values14);
					
					ContentValues values15 = new ContentValues();
					values15.put("idc", 16);
					values15.put("name", parser.getValue(e, KEY_MOBVAR));
					db.insert(TABLE_WEB, null, values15);
					
					ContentValues values16 = new ContentValues();
					values16.put("idc", 17);
					values16.put("name", parser.getValue(e, KEY_PASS));
					db.insert(TABLE_WEB, null, values16);
					//Logo Download Parse
					ContentValues values17 = new ContentValues();
					// Starts the download task and waits for it with get(). A failed download
					// stores an empty string, so the logo row is still written.
					values17.put("logo", new getDownloadBkg().execute(parser.getValue(e, KEY_LOGOURL)).get());
					db.insert(TABLE_LOGO, null, values17);
			}
			catch(Exception e){
				Log.i("","error in get xml web==" + e);
				
			}
		    // Closes the database after all sections. Later calls reopen it through
		    // getWritableDatabase.
		    db.close();
		}
		catch(Exception e){
			Log.d("chk","setInit:"+e);
			
		}
		
	}

	/**
	 * Rebuilds operators and their extra fields, first from PREPAIDMOBILE and then from
	 * POSTPAIDMOBILE. No try wraps the two loops, so a missing section or a prepaid RTYPE that is
	 * not a number throws to the caller after both tables were already cleared.
	 */
	public void setInit2(final String downdata)
	{
		Log.d("chk1",downdata);
		SQLiteDatabase db = this.getWritableDatabase();
		String KEY_OPERATOR = "OPERATOR";
		String KEY_OPERATORID = "OPID";
		String KEY_OPERATORNAME = "OPNAME";
		String KEY_OPERATORCODE = "OPCODE";
		String KEY_RTYPE = "RTYPE";
		String KEY_OPTYPE = "OPTYPE";
		String KEY_LOGO = "LOGO";
		String KEY_MAXLENGTH = "MAXLENGTH";
		String KEY_ADDITIONAL_ROW = "Additional_row";
		String KEY_ADDITIONAL_NAME = "addname";
		String KEY_ADDITIONAL_KEYNAME = "addkeyname";
		String KEY_ADDITIONAL_REQUIRED = "addrequired";
		String KEY_ADDITIONAL_NUMERIC = "addis_numeric";
		String KEY_ADDITIONAL_MIN_LEN = "addmin_len";
		String KEY_ADDITIONAL_MAX_LEN = "addmax_len";

		XMLParser parser = new XMLParser();
		String xml = downdata; 
		Document doc = parser.getDomElement(xml); 
		
		// Only the first PREPAIDMOBILE element is used. Operators are searched among all of its
		// descendants.
		NodeList pre = doc.getElementsByTagName("PREPAIDMOBILE");
		Element pre_e = (Element) pre.item(0);
    	NodeList nl = pre_e.getElementsByTagName(KEY_OPERATOR);
    	// Both tables are cleared only here, so the postpaid loop below appends to the prepaid
    	// rows.
    	db.delete(TABLE_OPERATOR, null, null);
		db.delete(TABLE_ADDITIONAL_INFO, null, null);
    	Log.i("OPERATOR SIZE","operatore size==="+nl.getLength());
        for (int i = 0; i < nl.getLength(); i++) {
        	
        	Element e = (Element) nl.item(i);
            String idc = parser.getValue(e, KEY_RTYPE ); 		
            String type = parser.getValue(e, KEY_OPTYPE ); 		
            String opid = parser.getValue(e, KEY_OPERATORID ); 		
            String name = parser.getValue(e, KEY_OPERATORNAME ); 		
            String code = parser.getValue(e, KEY_OPERATORCODE ); 	
            String logo = parser.getValue(e, KEY_LOGO ); 
            String max = parser.getValue(e, KEY_MAXLENGTH ); 

			try {
				// Looks for Additional_row among all descendants of this operator and links each
				// row back through opid. A failure skips only the remaining extra fields of this
				// operator.
				NodeList temp_nl = e.getElementsByTagName(KEY_ADDITIONAL_ROW);
				for (int k = 0; k < temp_nl.getLength(); k++) {
					Element temp_e = (Element) temp_nl.item(k);
					String addname = parser.getValue(temp_e, KEY_ADDITIONAL_NAME);
					String addkeyname = parser.getValue(temp_e, KEY_ADDITIONAL_KEYNAME);
					String addrequired = parser.getValue(temp_e, KEY_ADDITIONAL_REQUIRED);
					String addnumeric = parser.getValue(temp_e, KEY_ADDITIONAL_NUMERIC);
					String addminlen = parser.getValue(temp_e, KEY_ADDITIONAL_MIN_LEN);
					String addmaxlen = parser.getValue(temp_e, KEY_ADDITIONAL_MAX_LEN);

					ContentValues values = new ContentValues();
					values.put("opid", opid);
					values.put("name", addname);
					values.put("key_name", addkeyname);
					values.put("required", addrequired);
					values.put("is_numeric", addnumeric);
					values.put("min_len", addminlen);
					values.put("max_len", addmaxlen);
					db.insert(TABLE_ADDITIONAL_INFO, null, values);
				}
			} catch (Exception err) {
				Log.d("chk", "setInit2 additional info"+err);
			}

            
            Log.d("Values",idc+type+name+code+logo+"\n");
	    	ContentValues values = new ContentValues();
	    	// Prepaid RTYPE is parsed as an int, so a value that is not a number throws
	    	// NumberFormatException out of the method.
	    	values.put("idc",Integer.parseInt(idc));      	
	    	values.put("name",name);
	    	values.put("code",code);
	    	values.put("opid",opid);
	    	values.put("max",max);
			try 
			{
				values.put("logo",logo);

			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}    	
			db.insert(TABLE_OPERATOR, null, values);	
         
        
        }
		pre = doc.getElementsByTagName("POSTPAIDMOBILE");
		pre_e = (Element) pre.item(0);
    	nl = pre_e.getElementsByTagName(KEY_OPERATOR);
    	Log.i("OPERATOR SIZE","operatore size==="+nl.getLength());
        for (int i = 0; i < nl.getLength(); i++) {
        	
        	Element e = (Element) nl.item(i);
            String idc = parser.getValue(e, KEY_RTYPE ); 		
            String type = parser.getValue(e, KEY_OPTYPE ); 		
            String opid = parser.getValue(e, KEY_OPERATORID ); 		
            String name = parser.getValue(e, KEY_OPERATORNAME ); 		
            String code = parser.getValue(e, KEY_OPERATORCODE ); 	
            String logo = parser.getValue(e, KEY_LOGO ); 
            String max = parser.getValue(e, KEY_MAXLENGTH ); 

			try {
				NodeList temp_nl = e.getElementsByTagName(KEY_ADDITIONAL_ROW);
				for (int k = 0; k < temp_nl.getLength(); k++) {
					Element temp_e = (Element) temp_nl.item(k);
					String addname = parser.getValue(temp_e, KEY_ADDITIONAL_NAME);
					String addkeyname = parser.getValue(temp_e, KEY_ADDITIONAL_KEYNAME);
					String addrequired = parser.getValue(temp_e, KEY_ADDITIONAL_REQUIRED);
					String addnumeric = parser.getValue(temp_e, KEY_ADDITIONAL_NUMERIC);
					String addminlen = parser.getValue(temp_e, KEY_ADDITIONAL_MIN_LEN);
					String addmaxlen = parser.getValue(temp_e, KEY_ADDITIONAL_MAX_LEN);

					ContentValues values = new ContentValues();
					values.put("opid", opid);
					values.put("name", addname);
					values.put("key_name", addkeyname);
					values.put("required", addrequired);
					values.put("is_numeric", addnumeric);
					values.put("min_len", addminlen);
					values.put("max_len", addmaxlen);
					db.insert(TABLE_ADDITIONAL_INFO, null, values);
				}
			} catch (Exception err) {
				Log.d("chk", "setInit2 additional info"+err);
			}

            Log.d("Values",idc+type+name+code+logo+"\n");
	    	ContentValues values = new ContentValues();
	    	// Postpaid type 1 is stored as 0, and other values are kept as they are.
	    	// getOperator("0") therefore lists these operators apart from prepaid type 1. The text
	    	// goes into an INTEGER column, where SQLite stores numeric text as an integer.
	    	if(idc.equalsIgnoreCase("1")){idc="0";}
	    	values.put("idc", idc);      	
	    	values.put("name",name);
	    	values.put("code",code);
	    	values.put("opid",opid);
	    	values.put("max",max);
			try 
			{
				values.put("logo",logo);

			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
			}    	
			db.insert(TABLE_OPERATOR, null, values);	
         
        
        }
		
        
	}
	
	
	
	/**
	 * Replaces ms_op_type with one row per TYPE element, taking OP_ID as an integer and OP_VAL as
	 * the label. It then always adds a BillPAY row with type 0.
	 */
	public void setInit3(final String downdata)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String KEY_OP_TYPE = "TYPE";
		String KEY_OP_ID = "OP_ID";  
		String KEY_OP_VAL = "OP_VAL";  
		

		XMLParser parser = new XMLParser();
		String xml = downdata; 
		Document doc = parser.getDomElement(xml); 
		
		NodeList nl = doc.getElementsByTagName(KEY_OP_TYPE);
		
    	db.delete(TABLE_OP_TYPE, null, null);
    	Log.i("","operatore size==="+nl.getLength());
        for (int i = 0; i < nl.getLength(); i++) {
        	
        	Element e = (Element) nl.item(i);
            String idc = parser.getValue(e, KEY_OP_ID ); 		
            String name = parser.getValue(e, KEY_OP_VAL ); 		
            
	    	ContentValues values = new ContentValues();
	    	// A non-numeric OP_ID throws here. Rows already inserted stay, the BillPAY row is not
	    	// added, and the error reaches the caller.
	    	values.put("op_type",Integer.parseInt(idc));      	
	    	values.put("op_val",name);						
	    	Log.i(""+name,"Rtype of oppp==" + Integer.parseInt(idc));
			db.insert(TABLE_OP_TYPE, null, values);	
         
        
        }
//Manually add the bill payments
	    	ContentValues values = new ContentValues();
	    	values.put("op_type", "0");      	
	    	values.put("op_val","BillPAY");						
	    	Log.i(""+values.get("op_val"),"Rtype of oppp==" + values.get("op_type"));
			db.insert(TABLE_OP_TYPE, null, values);	
		
	}	
	
	
	/**
	 * Returns one list per field row for the operator. Each list holds eight strings in table
	 * order: id, opid, name, key_name, required, is_numeric, min_len and max_len. An unknown opid
	 * gives an empty list.
	 */
	public List<List<String>> getOperatorAdditionalInfo(String opid) {

		List<List<String>> ret = new ArrayList<>();

		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery="";
		try {
			selectQuery = "select * from "+TABLE_ADDITIONAL_INFO+" where opid = ?";
			Cursor cursor = db.rawQuery(selectQuery, new String[]{opid});

			if (cursor.getCount()!=0 && cursor.moveToFirst()){
				if(!cursor.getString(0).equals("")) {
					// The cursor already sits on the first row, so the loop reads the current row
					// and then advances, getCount times in total.
					for (int i = 0; i < cursor.getCount(); i++) {
						List<String> temp = new ArrayList<>();
						temp.add(cursor.getString(0));
						temp.add(cursor.getString(1));
						temp.add(cursor.getString(2));
						temp.add(cursor.getString(3));
						temp.add(cursor.getString(4));
						temp.add(cursor.getString(5));
						temp.add(cursor.getString(6));
						temp.add(cursor.getString(7));
						ret.add(temp);
						cursor.moveToNext();
					}
				}
			}

			cursor.close();
		} catch (Exception e) {
			Log.d("chk", "getWeb" + e);
		}
		Log.i("", "check get web==" + ret);
		return ret;
	}





	/**
	 * Returns the value of the first direct text child and skips other children before it. For
	 * example, <A><B/>5</A> gives "5". A null or childless node gives an empty string.
	 */
	public final String getElementValue( Node elem ) {
	    Node kid;
	    if( elem != null){
	        if (elem.hasChildNodes()){
	            for( kid = elem.getFirstChild(); kid != null; kid = kid.getNextSibling() ){
	                if( kid.getNodeType() == Node.TEXT_NODE  ){
		            	   return kid.getNodeValue();
	                }
	            }
	        }
	    }
	    return "";
	}

	/**
	 * Unlike getElementValue, this takes the first child whatever its type. If that child is an
	 * element, the DOM reports a null value, and that null is returned.
	 */
	public final String getElementValueVMN(Node elem) {
		String ret = "";

		if (elem != null) {
			if (elem.hasChildNodes()) {
				Node kid = elem.getFirstChild();
				if (kid != null) {
					ret = kid.getNodeValue();
				}
			}
		}

		return ret;
	}
	
	/**
	 * Finds the opid of the first operator row whose name matches exactly. Returns an empty string
	 * if none matches.
	 */
	public String getOpID(String op_name){
		String ret="";
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery="";
		 try
		 {
			 selectQuery = "select "+"opid"+" from "+TABLE_OPERATOR+" where name=?";
			Cursor cursor = db.rawQuery(selectQuery, new String[]{op_name});
			 if (cursor.getCount()!=0 &&cursor.moveToFirst()){
				 if(!cursor.getString(0).equals(""))
					 ret=cursor.getString(0);
			 }
			 cursor.close();
		 }
		 catch(Exception e)
		 {
	 			Log.d("chk", "getCache"+e);
		 }
		return ret;
	}

	/**
	 * Returns the MAXLENGTH text stored for the first operator row with this name. Returns an
	 * empty string if there is none.
	 */
	public String getOpMAX(String op_name){
		String ret="";
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			String selectQuery = "select "+"max"+" from "+TABLE_OPERATOR+" where name=?";
			Cursor cursor = db.rawQuery(selectQuery, new String[]{op_name});
			if (cursor.getCount()!=0 &&cursor.moveToFirst()){
				if(!cursor.getString(0).equals(""))
					ret=cursor.getString(0);
			}
			cursor.close();
		}
		catch(Exception e) {
			Log.d("chk", "getCache"+e);
		}
	return ret;
	}
	
	public String getAmountById(String id){
		String ret="";
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery="";
		 try
		 {
			 selectQuery = "select "+"pinamount"+" from "+TABLE_OPERATOR+" where name=?";
			Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
			 if (cursor.getCount()!=0 &&cursor.moveToFirst()){
				 if(!cursor.getString(0).equals(""))
					 ret=cursor.getString(0);
			 }
			 cursor.close();
		 }
		 catch(Exception e)
		 {
	 			Log.d("chk", "getCache"+e);
		 }
		return ret;
	}
	
	/**
	 * Returns the LOGO text for the operator name, or "N/A" when there is no row or the value is
	 * empty. A null logo makes equals throw; the exception is caught and "N/A" is returned.
	 */
	public String getOpLogo(String id){
		String ret="N/A";
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery="";
		 try
		 {
			 selectQuery = "select logo from "+TABLE_OPERATOR+" where name=?";
			Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
			 if (cursor.getCount()!=0 &&cursor.moveToFirst()){
				 if(!cursor.getString(cursor.getColumnIndex("logo")).equals(""))
				 {
					 ret=cursor.getString(cursor.getColumnIndex("logo"));
				 }
			 }
			 
			 cursor.close();
		 }
		 catch(Exception e)
		 {
	 			Log.d("chk", "getCache"+e);
		 }
		 Log.d("ret",""+ret);
		return ret;
	}
	
	/**
	 * Returns the operator code for the name, or "NL" when there is no match or the value is
	 * empty.
	 */
	public String getCode(String id){
		String ret="NL";
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery="";
		 try
		 {
			 selectQuery = "select "+"code"+" from "+TABLE_OPERATOR+" where name=?";
			Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
			 if (cursor.getCount()!=0 &&cursor.moveToFirst()){
				 if(!cursor.getString(0).equals(""))
					 ret=cursor.getString(0);
			 }
			 cursor.close();
		 }
		 catch(Exception e)
		 {
	 			Log.d("chk", "getCache"+e);
		 }
		return ret;
	}
	/**
	 * Looks up by the first ten characters only. For example, "12345678901" is looked up as
	 * "1234567890". A number shorter than ten characters throws in substring, which is caught, and
	 * "ERR" is returned.
	 */
	public String getCache(int codefor,String no){
		String ret="ERR";
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery="";
		 try
		 {
			 String num = no.substring(0, 10);
			 selectQuery = "select "+"code"+" from "+TABLE_CACHE+" where idc="+codefor+" and num=?";
			 Log.d("chk","select code from "+TABLE_CACHE+" where idc="+codefor+" and num='"+num+"'");
			Cursor cursor = db.rawQuery(selectQuery, new String[]{num});
			 if (cursor.getCount()!=0 &&cursor.moveToFirst()){
				 if(!cursor.getString(0).equals(""))
					 ret=cursor.getString(0);
			 }
			 cursor.close();
		 }
		 catch(Exception e)
		 {
	 			Log.d("chk", "getCache"+e);
		 }
		return ret;
	}
	
	/**
	 * Only appends, so calling it twice with the same number stores duplicate rows. A number
	 * shorter than ten characters throws in substring, which is caught, and nothing is stored.
	 */
	public void setCache(int codefor,String no,String code){
		try
		 {
			SQLiteDatabase db = this.getWritableDatabase();
		 	ContentValues values = new ContentValues();
		    values.put("idc", codefor);						
		    values.put("num", no.substring(0, 10));
		    values.put("code", code);
		    db.insert(TABLE_CACHE, null, values);
		 }
		 catch(Exception e)
		 {
	 			Log.d("chk", "setCache"+e);
		 }
	}
	
	/**
	 * Returns the pass of the idc 3 row. It returns "2" when the row is missing or empty.
	 */
	public String getMode(){
		String selectQuery ="";String mode="2";
		SQLiteDatabase db  = this.getWritableDatabase();
		try
		{  
			selectQuery = "SELECT pass FROM "+TABLE_USERID+ " where idc=3";
			Cursor cursor = db.rawQuery(selectQuery, null);
			if(cursor.moveToFirst())
			{
				if(!cursor.getString(0).equals("")){
					mode=cursor.getString(0);
				}
			}
			cursor.close();
		}
		catch(Exception e)
		{
			Log.d("chk", "getMode"+e);
		}
		return mode;
	}
	/**
	 * Deleting first keeps a single idc 3 row. The method returns true even when the write failed.
	 */
	public  Boolean setMode(String pass){
			try
			{  
				SQLiteDatabase db  = this.getWritableDatabase();
				db.delete(TABLE_USERID, "idc=3", null);
				ContentValues values = new ContentValues();
				values.put("idc", 3);
				values.put("user", "");	
				values.put("pass", pass);	
				db.insert(TABLE_USERID, null, values);
			}
			catch(Exception e)
			{
				Log.d("chk", "setMode"+e);
			}
			
			return true;
	}
	
	/**
	 * Returns the operator names with the given idc, in query order. The two-slot array holding
	 * "blank" is replaced once the query runs, so callers only see it if the query throws before
	 * that.
	 */
	public  String[] getOperator(String codefor){
		String selectQuery ="";
		String[] operators=new String[2];
		operators[0]="blank";
		SQLiteDatabase db  = this.getWritableDatabase();
		try
		{  
			selectQuery = "SELECT id,name FROM "+TABLE_OPERATOR+" where idc=?";
			Cursor cursor = db.rawQuery(selectQuery, new String[]{codefor});
			// The array is sized to the row count, so no slot is left null when the loop fills it.
			operators=new String[cursor.getCount()];
			if(cursor.moveToFirst()){

					for(int i=0;i<cursor.getCount();i++){
						operators[i]=cursor.getString(1);
						cursor.moveToNext();
					}
			}
			cursor.close();
		}
		catch(Exception e)
		{
			Log.d("chk", "getOperator"+e);
		}
		return operators;
	}

	/**
	 * Maps each operator name to its opid. When names repeat, the last row read overwrites the
	 * earlier opid.
	 */
	public HashMap<String, String> getAllOperatorList() {
		String selectQuery ="";
		HashMap<String, String> allOperator = new HashMap<>();
		SQLiteDatabase db  = this.getWritableDatabase();
		try
		{
			selectQuery = "SELECT opid,name FROM "+TABLE_OPERATOR;
			Cursor cursor = db.rawQuery(selectQuery, null);

			if(cursor.moveToFirst()){

				for(int i=0;i<cursor.getCount();i++){
					allOperator.put(cursor.getString(1), cursor.getString(0));
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		catch(Exception e)
		{
			Log.d("chk", "getOperator"+e);
		}
		return allOperator;
	}


	/**
	 * Builds one Info_op_type per row from column 1 (op_type) and column 2 (op_val). There is no
	 * try here, so database errors reach the caller.
	 */
	public  ArrayList<Info_op_type> getOptypearr(){
		ArrayList<Info_op_type> arrReceive = new ArrayList<Info_op_type>();
		SQLiteDatabase db  = this.getWritableDatabase();
		String query = "SELECT * FROM " + TABLE_OP_TYPE;
		Cursor csr = db.rawQuery(query, null);
		if (csr.moveToFirst()) {
			do {
				Info_op_type record = new Info_op_type();
				record.op_id(csr.getInt(1));
				record.op_val(csr.getString(2));
				arrReceive.add(record);
			} while (csr.moveToNext());
		}
		csr.close();
		return arrReceive;	
	}
	
	/**
	 * Returns the bank names in query order, with the same placeholder behavior as getOperator.
	 */
	public  String[] getFundRequest(){
		String selectQuery ="";
		String[] names=new String[2];
		names[0]="blank";
		SQLiteDatabase db  = this.getWritableDatabase();
		try
		{  
			selectQuery = "SELECT id,name FROM "+TABLE_BANK;
			Cursor cursor = db.rawQuery(selectQuery, null);
			names=new String[cursor.getCount()];
			if(cursor.moveToFirst()){

					for(int i=0;i<cursor.getCount();i++){
						names[i]=cursor.getString(1);
						cursor.moveToNext();
					}
			}
			cursor.close();
		}
		catch(Exception e)
		{
			Log.d("chk", "getFundRequest"+e);
		}
		return names;
	}
	
	/**
	 * Returns true only when the system reports an active network that is connected. It does not
	 * test whether a server can be reached.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Returns the bank code for the first matching name, or "NL" when there is none.
	 */
	public String getBankCodeByName(String id){
		String ret="NL";
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery="";
		 try
		 {
			 selectQuery = "select "+"code"+" from "+TABLE_BANK+" where name=?";
			Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
			 if (cursor.getCount()!=0 && cursor.moveToFirst()){
				 if(!cursor.getString(0).equals(""))
					 ret=cursor.getString(0);
			 }
			 cursor.close();
		 }
		 catch(Exception e)
		 {
	 			Log.d("chk", "getBankCodeByName" + e);
		 }
		return ret;
	}
	
	/**
	 * Formats each bank as four lines. For example, a row (1, X, Y, Z, W) becomes
	 * "Name:X\nCode:Y\nA/C no:Z\nIFSC:W".
	 */
	public  String[] getBanks(){
		String selectQuery ="";
		String[] banks=new String[2];
		banks[0]="blank";
		SQLiteDatabase db  = this.getWritableDatabase();
		try
		{  
			selectQuery = "SELECT * FROM "+TABLE_BANK;
			Cursor cursor = db.rawQuery(selectQuery, null);
			banks=new String[cursor.getCount()];
			if(cursor.moveToFirst()){

					for(int i=0;i<cursor.getCount();i++){
						banks[i]="Name:"+cursor.getString(1)+"\nCode:"+cursor.getString(2)+"\nA/C no:"+cursor.getString(3)+"\nIFSC:"+cursor.getString(4);
						cursor.moveToNext();
					}
			}
			cursor.close();
		}
		catch(Exception e)
		{
			Log.d("chk", "getPlanName"+e);
		}
		return banks;
	}

	/**
	 * Returns one list per bank holding name, code, acno and ifsc. The id column is left out.
	 */
	public List<List<String>> getBanksList() {

		List<List<String>> bank_list = new ArrayList<>();
		SQLiteDatabase db  = this.getWritableDatabase();
		try
		{
			String selectQuery = "SELECT * FROM "+TABLE_BANK;
			Cursor cursor = db.rawQuery(selectQuery, null);

			if(cursor.moveToFirst()){

				for(int i=0;i<cursor.getCount();i++){
					List<String> temp = new ArrayList<>();
					temp.add(cursor.getString(1));
					temp.add(cursor.getString(2));
					temp.add(cursor.getString(3));
					temp.add(cursor.getString(4));
					bank_list.add(temp);
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		catch(Exception e)
		{
			Log.d("chk", "getPlanName"+e);
		}

		return bank_list;
	}


	/**
	 * Returns the plan names in query order, with the same placeholder behavior as getOperator.
	 */
	public  String[] getPlanName(){
		String selectQuery ="";
		String[] names=new String[2];
		names[0]="blank";
		SQLiteDatabase db  = this.getWritableDatabase();
		try
		{  
			selectQuery = "SELECT id,name FROM "+TABLE_PLANCODE;
			Cursor cursor = db.rawQuery(selectQuery, null);
			names=new String[cursor.getCount()];
			if(cursor.moveToFirst()){

					for(int i=0;i<cursor.getCount();i++){
						names[i]=cursor.getString(1);
						cursor.moveToNext();
					}
			}
			cursor.close();
		}
		catch(Exception e)
		{
			Log.d("chk", "getPlanName"+e);
		}
		return names;
	}
	
	/**
	 * Returns the plan code for the first matching name, or "NL" when there is none.
	 */
	public String getPlanCodeByName(String id){
		String ret="NL";
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery="";
		 try
		 {
			 selectQuery = "select "+"code"+" from "+TABLE_PLANCODE+" where name=?";
			Cursor cursor = db.rawQuery(selectQuery, new String[]{id});
			 if (cursor.getCount()!=0 &&cursor.moveToFirst()){
				 if(!cursor.getString(0).equals(""))
					 ret=cursor.getString(0);
			 }
			 cursor.close();
		 }
		 catch(Exception e)
		 {
	 			Log.d("chk", "getPlanCodeByName"+e);
		 }
		return ret;
	}
	
	/**
	 * Reads the PIN from the userid column of the idc 2 row. It returns "1234" while that row is
	 * missing or empty.
	 */
	public String getApp_pin(){
		String selectQuery ="";String pin="1234";
		SQLiteDatabase db  = this.getWritableDatabase();
		try
		{  
			selectQuery = "SELECT userid FROM "+TABLE_USERPROFILE+ " where idc=2";
			Cursor cursor = db.rawQuery(selectQuery, null);
			if(cursor.moveToFirst())
			{
				if(!cursor.getString(0).equals("")){
					pin=cursor.getString(0);
				}
			}
			cursor.close();
		}
		catch(Exception e)
		{
			Log.d("chk", "getApp_pin"+e);
		}
		return pin;
	}

	/**
	 * Keeps the PIN in its own row with id and idc both 2. Deleting first frees id 2, so the
	 * insert does not clash with an earlier PIN row.
	 */
	public  void changeApp_pin(String pin){
		try
		{  
			SQLiteDatabase db  = this.getWritableDatabase();
			db.delete(TABLE_USERPROFILE, "idc=2", null);
			ContentValues values = new ContentValues();
			values.put("id",2);		      	
	    	values.put("idc",2);
	    	values.put("userid",pin);
	    	values.put("username","");
	    	values.put("password","");		      	
	    	values.put("name","");			      	
	    	values.put("mobile","");	
	    	values.put("email","");		      			    
			db.insert(TABLE_USERPROFILE, null, values);
		}
		catch(Exception e)
		{
			Log.d("chk", "changeApp_pin"+e);
		}
	}
	
	/**
	 * Fills a Point with the size of the default display in pixels.
	 */
	@SuppressWarnings("deprecation")
	public Point GetScreenSize(Activity activity) {
	    Point size = new Point();
	    Display display = activity.getWindowManager().getDefaultDisplay();
	    display.getSize(size);
	    return size;
	}
	
	/**
	 * Returns the name of the selected number (idc 1), or an empty string if there is none.
	 */
	public String getVmn(){
		String selectQuery ="";String vmn="";
		SQLiteDatabase db  = this.getWritableDatabase();
		try
		{  
			selectQuery = "SELECT name FROM "+TABLE_VMN+ " where idc=1";
			Cursor cursor = db.rawQuery(selectQuery, null);
			if(cursor.moveToFirst())
			{
				if(!cursor.getString(0).equals("")){
					vmn=cursor.getString(0);
				}
			}
			cursor.close();
		}
		catch(Exception e)
		{
			Log.d("chk", "getVmn"+e);
		}
		return vmn;
	}
	
	/**
	 * Returns all stored numbers in query order, with the same placeholder behavior as
	 * getOperator.
	 */
	public String[] getVmns(){
		String selectQuery ="";String[] vmns=new String[2];
		vmns[0]="blank";
		SQLiteDatabase db  = this.getWritableDatabase();
		try
		{  
			selectQuery = "SELECT name FROM "+TABLE_VMN;
			Cursor cursor = db.rawQuery(selectQuery, null);
			vmns=new String[cursor.getCount()];
			if(cursor.moveToFirst()){

					for(int i=0;i<cursor.getCount();i++){
						vmns[i]=cursor.getString(0);
						Log.w(i+"","my vmn no==="+vmns[i]);
						cursor.moveToNext();
					}
			}
			cursor.close();
		}
		catch(Exception e)
		{
			Log.d("chk", "getVmns"+e);
		}
		return vmns;
	}
	
	/**
	 * Returns the id of the selected number. It returns 1 when no row is selected.
	 */
	public int getVmnId(){
		String selectQuery ="";int i=1;
		SQLiteDatabase db  = this.getWritableDatabase();
		try
		{  
			selectQuery = "SELECT id FROM "+TABLE_VMN+ " where idc=1";
			Cursor cursor = db.rawQuery(selectQuery, null);
			if(cursor.moveToFirst()){

					i=cursor.getInt(0);
					cursor.moveToNext();
			}
			cursor.close();
		}
		catch(Exception e)
		{
			Log.d("chk", "getVmnId"+e);
		}
		return i;
	}
	
	/**
	 * Clears the selection on every row, then marks the row whose id matches. With an unknown id
	 * no row is selected, so getVmn returns an empty string and getVmnId returns 1.
	 */
	public  Boolean setVmn(String id){
			try
			{  
				SQLiteDatabase db  = this.getWritableDatabase();
				ContentValues args = new ContentValues();
				args.put("idc", "0");
				db.update(TABLE_VMN,args,null,null);
				ContentValues arg = new ContentValues();
				arg.put("idc", "1");
				db.update(TABLE_VMN,arg,"id=?",new String[]{id});
			}
			catch(Exception e)
			{
				Log.d("chk", "setMode"+e);
			}
			
			return true;
	}
	
	
	/**
	 * Updates the password only on the idc 1 row whose stored password equals oldp. A wrong oldp
	 * matches nothing, changes nothing, and the caller gets no signal.
	 */
	public  void changeWebPin(String oldp,String newp){
		try
		{  
			SQLiteDatabase db  = this.getWritableDatabase();
			ContentValues values = new ContentValues();
	    	values.put("password",newp);
			db.update(TABLE_USERPROFILE, values, "idc=1 and password=?", new String[]{oldp});
		}
		catch(Exception e)
		{  
			Log.d("chk", "changeWebPin"+e);
		}
	}
	
	/**
	 * Inserts an operator row with only idc, name and code, leaving opid, logo and max null.
	 * Returns false only when parsing codefor or the write throws.
	 */
	public  Boolean updateApp(String codefor,String name,String code){
		try
		{  
			SQLiteDatabase db  = this.getWritableDatabase();
		    ContentValues values = new ContentValues();
		    values.put("idc", Integer.parseInt(codefor));						
		    values.put("name", name);
		    values.put("code", code);
		    db.insert(TABLE_OPERATOR,null,values);
		}
		catch(Exception e)
		{
			Log.d("chk", "updateApp"+e);
			return false;
		}
		
		return true;
	}	
	
	/**
	 * Clears six tables and leaves operators, extra fields, cache, VMNs, banks and the logo in
	 * place.
	 */
	public  void  updateDlt(){
			SQLiteDatabase db  = this.getWritableDatabase();
			   db.delete(TABLE_OP_TYPE, null, null);
			   db.delete(TABLE_WEB, null, null);
			   db.delete(TABLE_USERID, null, null);
			   db.delete(TABLE_URLCODE, null, null);
			   db.delete(TABLE_USERPROFILE, null, null);
			   db.delete(TABLE_PLANCODE, null, null);
	}
	
	/**
	 * Writes the stored tables to the debug log in turn. Any error stops the dump at that point,
	 * and the catch logs it.
	 */
	public void getLog(){
        String selectQuery = "SELECT  * FROM "+TABLE_USERID;
        SQLiteDatabase db = this.getWritableDatabase();
		try
		{
        Cursor cursor = db.rawQuery("select * from "+TABLE_OPERATOR, null);
        if (cursor.moveToFirst()) {
            do {
               Log.d("chk", ""+cursor.getString(0));
            } while (cursor.moveToNext());
        }
        Log.d("chk", "--------------------------------------------");
        cursor.close();
        cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
               Log.d("chk", cursor.getString(0)+"  "+cursor.getString(1)+"  "+cursor.getString(2)+"  "+cursor.getString(3));
            } while (cursor.moveToNext());
        }
        Log.d("chk", "--------------------------------------------");
        cursor.close();
        cursor = db.rawQuery("SELECT  * FROM "+TABLE_VMN, null);
        if (cursor.moveToFirst()) {
            do {
               Log.d("chk", cursor.getString(0)+"  "+cursor.getString(1)+"  "+cursor.getString(2));
            } while (cursor.moveToNext());
        }
        Log.d("chk", "--------------------------------------------");
        cursor.close();
        cursor = db.rawQuery("SELECT  * FROM "+TABLE_BANK, null);
        if (cursor.moveToFirst()) {
            do {
               Log.d("chk", cursor.getString(0)+"  "+cursor.getString(1)+"  "+cursor.getString(2)+"  "+cursor.getString(3)+"  "+cursor.getString(4));
            } while (cursor.moveToNext());
        }
        Log.d("chk", "--------------------------------------------");
        cursor.close();
        cursor = db.rawQuery("SELECT  * FROM "+TABLE_PLANCODE, null);
        if (cursor.moveToFirst()) {
            do {
               Log.d("chk", cursor.getString(0)+"  "+cursor.getString(1)+"  "+cursor.getString(2));
            } while (cursor.moveToNext());
        }
        Log.d("chk", "--------------------------------------------");
        cursor.close();
        cursor = db.rawQuery("SELECT  * FROM "+TABLE_LOGO, null);
        if (cursor.moveToFirst()) {
            do {
               Log.d("chk", ""+cursor.getString(0));
            } while (cursor.moveToNext());
        }
        Log.d("chk", "--------------------------------------------");
        cursor.close();
        cursor = db.rawQuery("SELECT  * FROM "+TABLE_WEB, null);
        if (cursor.moveToFirst()) {
            do {
               Log.d("chk", cursor.getString(0)+"  "+cursor.getString(1)+"  "+cursor.getString(2));
            } while (cursor.moveToNext());
        }
        Log.d("chk", "--------------------------------------------");
        cursor.close();
        cursor = db.rawQuery("SELECT  * FROM "+TABLE_CACHE, null);
        if (cursor.moveToFirst()) {
            do {
               Log.d("chk", cursor.getString(0)+"  "+cursor.getString(1)+"  "+cursor.getString(2)+"  "+cursor.getString(3)+"  ");
            } while (cursor.moveToNext());
            // This separator is inside the if, so it is only logged when the cache has rows.
            Log.d("chk", "--------------------------------------------");
        }
        cursor.close();
		}
		catch(Exception e)
		{
			Log.d("db err1",""+e);
		}
	}
	
	/**
	 * Returns true only when a network is connected and a fixed URL answers HTTP 200 within a 3
	 * second connect timeout. It makes a network call, so on the main thread Android throws
	 * NetworkOnMainThreadException, which the catch turns into false.
	 */
	public static boolean isOnline(Context c) {
	    ConnectivityManager cm = (ConnectivityManager) c
	                                     .getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnected()) {
	        try {
	            URL url = new URL("http://www.google.com");
	            HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
	            urlc.setConnectTimeout(3000);
	            urlc.connect();
	            if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
	                return new Boolean(true);
	            }
	        } catch (MalformedURLException e1) {
	             e1.printStackTrace();
	        } catch (Exception e) {
	             e.printStackTrace();
	        }
	    }
	    return false;
	}
	
	/**
	 * Base for the endpoint constants below. Tokens such as #USER# mark where values go; nothing
	 * in this class replaces them.
	 */
	public static final String BASEURL ="http://recharge-portal.example/software";
	// Sends an SMS through the default SmsManager.
	public static void sendSMS(String phoneNumber, String message)
	{
		// Sends one text with no sent or delivery intents, so the outcome is not reported back.
		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(phoneNumber, null, message, null, null);
	}
	public static final String LOGIN_URL = BASEURL + "/users/android_login/";
	public static final String REGISTER_URL = BASEURL + "/users/android_registration/";
	public static final String URL_SUMMARY = BASEURL + "/transactions/get_summery_transactions/?username=#USER#";
	public static final String URL_WALLETSTATEMENT = BASEURL + "/wallet_statements/get_all_transactions/?username=#USER#&password=#PASS#&type=#TYPE#&consideras=#CONSI#&fromdate=#FDATE#&todate=#TDATE#&offset=#PAGE#";
	public static final String URL_TRANSFER = BASEURL + "/transactions/get_transfer_report/?username=#USER#&password=#PASS#&offset=#PAGE#&date=#DATE#";
	/**
	 * Holds only a query string with no host, unlike the constants around it.
	 */
	public static final String URL_VERIFY_OTP = "?ace_sender=#SENDER#&ace_msg=#KEYWORD# OTP&otp=#OTP#&password=#PASS#&username=#USER#&mode=GPRS";
	public static final String URL_TRANSACTION = BASEURL+"/transactions/get_all_transactions/?username=#USER#&password=#PASS#&offset=#PAGE#&date=#DATE#&reload_no=#RNUMBER#&maintype=#MAINTYPE#&opr=#OPID#&sts=#STATUS#&type=#TYPE#";
	public static final String URLCHANGE = BASEURL + "/users/android_change_password/";
	public static final String URL_GETID = BASEURL + "/users/get_user/";
	public static final String EXTRA_SEPRATOR = ".";
	public static final String GET_OPERATER_CIRCLE = BASEURL + "/operatorcircles/android_get_operator_circle?opid=#OPID#";
	public static final String GET_OPERATER_PLANS = BASEURL + "/operators/android_view_plans?serviceid=#OPTYPE#&opid=#OPID#&circleid=#CID#";
	public static final String GET_OPERATER_AND_CIRCLE = BASEURL + "/operators/android_get_op_circle_by_mobile?serviceid=#OPTYPE#&mobile=#NUMBER#";
	public static final String KEY_TRANSACTIONINFO = "TRANSACTIONINFO";
	public static final String KEY_SUMMERY = "ROW";
	public static final String CHKOPERATOR = "http://operator-check.example/selectoperator.php?num=";
	public static final String OPERATORCODE = "#OPCODE#";
	public static final String MOBILE = "#MOBILE#";
	public static final String OPERATOR_CIRCLE = "#OPCIRCLE#";
	public static final String NEWPASSWDCODE = "#NEWP#";
	public static final String OLDPASSWDCODE = "#OLDP#";
	public static final String FORGET_PASSWORD = BASEURL + "/users/android_forgot?username=";
	public static final String URLOP_TYPE = BASEURL+"/operators/get_op_types";
	public static final String URLOPTR = BASEURL+"/operators/get_operators";
	public static final String URLINIT = BASEURL+"/users/get_xml?un=";
	public static final String FILTER_MAINTYPE = BASEURL + "/transactions/android_get_maintype/";
	public static final String TXNID = "#TXNID#"; 
	public static final String AMOUNT = "#AMOUNT#";
	public static final String KEY_OPCIRCLE = "#OPCIRCLE#";
	public static final String MOBVAR = "16"; 
	public static final String MSGVAR = "15";
	public static final String BANKCODE = "#BANKCODE#"; 
	public static final String PASS = "17";
	public static final String EPINFORMATE = "18";
	
	public static final String SUPPORT = "";
	public static final String FAQ = "";
	public static final String TNC = "";
	/**
	 * LONGCODE through SAPERATOR are "6" to "14", matching the idc keys setInit uses for the same
	 * WEB children. getWeb(BALANCE) therefore returns the stored BALANCE value.
	 */
	public static final String LONGCODE = "6";
	public static final String BALANCE = "7";
	public static final String FUND_TRANSFER = "8";
	public static final String FUND_REQUEST = "9";
	public static final String REGISTER = "10";
	public static final String COMPLAINT = "11";
	public static final String LAST5 = "12";
	public static final String EXTRA_PARAMS = "#EXTRA_PARAMS_INFO#";
	public static final String RECHARGE = "13";
	public static final String SAPERATOR = "14";
	/*Function use for encode the URL*/
	public static String urlEncoding(String data)
	{
		String query = null;
		try {
			// URLEncoder uses form encoding, where a space becomes "+". A literal plus was already
			// encoded as %2B, so this replacement only changes spaces. For example, "a b+c"
			// becomes "a%20b%2Bc".
			query = URLEncoder.encode(data, "utf-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return query;
	}
	/**
	 * Starts gt with CLEAR_TOP, so if gt is already in the task, the activities above it are
	 * finished. dir 1 to 6 picks the transition, and any other value keeps the default animation.
	 */
	public static void intentcall(Activity act,Class<?> gt,int dir){
		Intent intent = new Intent(act, gt);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.startActivity(intent);
		//1 right anim 2 Left anim
		switch(dir){
			case 1:
				act.overridePendingTransition (R.anim.slide_in_left, R.anim.slide_out_right);
			break;
			case 2:
				act.overridePendingTransition (R.anim.slide_in_right, R.anim.slide_out_left);
			break;
			case 3:
				act.overridePendingTransition (R.anim.slide_in_top, R.anim.slide_out_bottom);
			break;
			case 4:
				act.overridePendingTransition (R.anim.slide_in_bottom, R.anim.slide_out_top);
			break;
			case 5:
				act.overridePendingTransition (R.anim.rotate_in, R.anim.rotate_out);
			break;
			case 6:
				act.overridePendingTransition (R.anim.rotate, R.anim.rotate);
			break;
		}
		
	}
	public static boolean isInternetConnection(Context mContext)
	{
		ConnectivityManager connMgr = (ConnectivityManager) mContext
		        .getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo wifi = connMgr
		        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		android.net.NetworkInfo mobile = connMgr
		        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Because && binds tighter than ||, each network's three checks form one group. Wi-Fi or
		// mobile alone can make the result true.
		if (wifi != null && wifi.isAvailable() && wifi.getState() == NetworkInfo.State.CONNECTED
		        || mobile != null && mobile.isAvailable()
		        && mobile.getState() == NetworkInfo.State.CONNECTED)
		{
		    return true;
		}
		    return false;
	}
	
}

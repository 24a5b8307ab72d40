/*
 * Shows the app's label and its version name on a screen with two text views, both read through
 * the package manager for this package.
 */
package store.payims.com;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

public class Version extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version);
		TextView txt_app_name=(TextView)findViewById(R.id.txt_app_name);
		TextView txt_version=(TextView)findViewById(R.id.txt_version);
		txt_app_name.setText(getApplicationInfo().loadLabel(getPackageManager()));
		try
		{
			txt_version.setText("Version "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		}
		catch(PackageManager.NameNotFoundException e)
		{
			// If the package info is not found, only the error is logged, and the version view
			// keeps whatever text the layout gives it.
			Log.d("chk", "Version"+e);
		}
	}
}

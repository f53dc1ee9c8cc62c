/*
 * Keeps a private SQLite database, "Setting.db", holding a CommonAllAppsMaster table of apps. The
 * database handle and context are static, so the latest constructor's context serves all instances
 * and must be set before either method runs. createTable and getAllApps each open the database, do
 * their work and close it.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;

public class SettingDatabase
{

	static SQLiteDatabase database;
	public static String databaseName="Setting.db";
	private static Context context;
	public SettingDatabase(Context context)
	{
		SettingDatabase.context = context;
	}

	public String tag="SettingDatabaseAdapter";
	public void createTable()
	{
		try {
			database = context.openOrCreateDatabase(databaseName,
					Context.MODE_PRIVATE, null);
			Log.e(tag, "Step 1");
			String qry="CREATE TABLE IF NOT EXISTS CommonAllAppsMaster(Id INTEGER,AppName Text,PackageName Text,PromoBanner Text,Logo Text, Icon Text);";
			database.execSQL(qry);
			database.close();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}


	public Collection<? extends AppItem> getAllApps() {
		ArrayList<AppItem> lstEntries =new ArrayList<>();
		try {
			database = context.openOrCreateDatabase(
					databaseName, Context.MODE_PRIVATE, null);
			// GROUP BY Id yields one row per Id. Columns are read by position in table order: Id,
			// AppName, PackageName, PromoBanner, Logo, Icon.
			String mySettings = "SELECT * FROM CommonAllAppsMaster group by Id";
			Cursor curSettings = database.rawQuery(mySettings, null);
			while (curSettings.moveToNext()) {
				lstEntries.add(new AppItem(curSettings.getString(0),curSettings.getString(1),curSettings.getString(2),curSettings.getString(3),curSettings.getString(4),curSettings.getString(5)));
			}
			curSettings.close();
			database.close();
		} catch (Exception e) {

			// On any exception, the rows gathered so far are returned, possibly none.
			e.printStackTrace();
		}
		return lstEntries;
	}


}

/*
 * Stores one high score in a private SQLite database whose HighScore table holds at most one row.
 * getValue opens the connection and reads the row. insertValue calls getValue first, so the
 * connection exists before it replaces the table with a higher score, and then closes it. Callers
 * that use getValue alone close the connection with disconnectFromDB. Every database error is
 * caught and ignored.
 */
package main.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {
	
	Context context;	
	Cursor c;
	
	SQLiteDatabase myDB;
			
	String DBName 	= "Jumper";
	String DBUser	= "root";
	
	public DatabaseManager(Context context)
	{
		this.context = context;
	}

	
	public void connectToDB()
	{		
			myDB = null;
			
	    	try
	    	{	    				    	
		    	myDB = context.openOrCreateDatabase(DBName, Context.MODE_PRIVATE, null);		    	
		    	myDB.execSQL("CREATE TABLE IF NOT EXISTS HighScore (Score INTEGER);");
	    	}
	    	catch (Exception e)
	    	{
	    	}
	}
	
	public void disconnectFromDB()
	{		
	    	try
	    	{
	    		c.close();
	    		myDB.close();
	    	}
	    	catch (Exception e)
	    	{
	    	}
	}
	
	
	public void insertValue(int score)
	{
		try
    	{	    		    		
    		// getValue also opens myDB, which the statements below need. Example: with 120 stored,
    		// a score of 150 drops the table and rewrites it with 150; a score of 100 leaves it
    		// unchanged.
    		if (score > getValue())
    		{
    			dropTable();
    	    	myDB.execSQL("CREATE TABLE IF NOT EXISTS HighScore (Score INT);");
    	    	myDB.execSQL("INSERT INTO HighScore (Score) VALUES " + "(" + String.valueOf(score) + ");");    	    	
    		}
    	}
    	catch (Exception e)
    	{
    	}
		
		disconnectFromDB();
	}
	
	
	private void dropTable()
	{
		try
		{
			myDB.execSQL("DROP TABLE HighScore;");		
		}
		catch (Exception e)
		{
		}
	}
	
	
	public int getValue()
	{
		// When the table is missing or empty, the read throws and the catch leaves 0, the same
		// value a stored score of 0 gives.
		int value	= 0;
		
		connectToDB();
		
		try
		{
		    	c = myDB.rawQuery("SELECT * FROM HighScore", null);	    	
		    	c.moveToFirst();	
		    	
		    	int scoreColumn = c.getColumnIndex("Score");

		    	
		    	    if (c != null)
		    	    {
		    	    	value = c.getInt(scoreColumn);
		    	    }	    	    	    	    	    
		}
		catch (Exception e)
		{
		}
		
		return value;
	}
}
